/*
 * Binds a video list item to a MediaPlayer taken from the shared pool in VideoSizeState.playlist
 * and shows it on the item's TextureView once that view's SurfaceTexture is available. On that
 * callback the holder claims a pooled or new player. If progress was saved and playing is set, it
 * restarts that player on the new surface. Otherwise it sets the data source and prepares
 * asynchronously, with listeners that hide the loading indicator, set surfaceAvailable and call
 * resume. resume starts playback only when playing and surfaceAvailable are both true, and release
 * resets the player and gives it back to the pool.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.videoholder

import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.media.MediaPlayer
import android.view.Surface
import android.view.TextureView
import android.view.View

import androidx.core.view.isVisible

import kotlinx.coroutines.CoroutineScope as createScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers as CoroutineDispatchers
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseBindingHolder
import com.bytedance.sdk.commonsdk.biz.proguard.video.LoopPlaybackListener
import com.bytedance.sdk.commonsdk.biz.proguard.video.NoopErrorListener
import com.bytedance.sdk.commonsdk.biz.proguard.video.PreparedListener
import com.bytedance.sdk.commonsdk.biz.proguard.video.VideoLayoutListener
import com.bytedance.sdk.commonsdk.biz.proguard.video.VideoSizeState
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ItemVideoV2Binding
import com.lorvera.comicman.mvvm.model.bean.PlayerBean
import com.lorvera.comicman.mvvm.model.bean.VideoInfoBean

class VideoHolder(val videoInfo: VideoInfoBean?) : BaseBindingHolder<ItemVideoV2Binding, VideoInfoBean>(videoInfo) {

    /**
     * Set when the texture becomes available and cleared on destroy only if it is the same
     * instance; resume does nothing while it is null.
     */
    var surfaceTexture: SurfaceTexture? = null
    /**
     * The pooled entry this holder owns; its isUser flag marks it as taken so other holders skip
     * it during the pool search.
     */
    var playerBean: PlayerBean? = null
    /**
     * Set only by the prepared and size listener callbacks; together with playing it gates resume.
     */
    var surfaceAvailable = false
    /**
     * A public flag for outside callers to request playback; within this class only pauseVideo
     * clears it.
     */
    var playing = false
    /**
     * The last Surface given to the player by resume, kept so it can be released once a newer one
     * replaces it.
     */
    private var videoSurface: Surface? = null

    override val layoutId = R.layout.item_video_v2

    override fun bind(view: View) = ItemVideoV2Binding.bind(view)

    override fun bindData() {
        with(binding) {

            surfaceView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {

                override fun onSurfaceTextureAvailable(availableTexture: SurfaceTexture, width: Int, height: Int) {
                    surfaceTexture = availableTexture
                    // A holder that already owns a player keeps it, so a texture recreated for the
                    // same item reuses the same entry.
                    if (playerBean == null) {
                        val players = VideoSizeState.playlist
                        var bean: PlayerBean? = null
                        // Reuse an idle player from the shared pool once it holds four or more
                        if (players.size >= 4) {
                            // Takes the first entry whose isUser is false and resets it for a new
                            // data source; with three idle entries the search is skipped and a
                            // fourth player is created.
                            for (index in 0 until players.size) {
                                if (!players[index].isUser) {
                                    bean = players[index]
                                    bean.mediaPlayer?.reset()
                                    bean.isUser = true
                                    break
                                }
                            }
                        }
                        // No idle entry was found, so a looping player marked in use is added, and
                        // the pool grows past four only when every entry is busy.
                        if (bean == null) {
                            val player = MediaPlayer()
                            player.setOnCompletionListener(LoopPlaybackListener(player))
                            bean = PlayerBean(player, true)
                            players.add(bean)
                        }
                        playerBean = bean
                    }
                    playerBean?.isUser = true

                    videoInfo?.let {
                        // A positive progress means pause saved a position, so the player already
                        // has its source and only needs the new surface; no seek is made here.
                        if (it.progress > 0) {
                            if (playing) {
                                val mediaPlayer = playerBean?.mediaPlayer
                                val surface = Surface(surfaceTexture)
                                if (mediaPlayer == null) {
                                    // This returns from onSurfaceTextureAvailable only; no
                                    // preparation is attempted.
                                    return
                                } else {
                                    mediaPlayer.setSurface(surface)
                                    mediaPlayer.start()
                                }
                            }
                        } else {
                            // A progress of zero means a first start or a start after release, so
                            // the player is set up from the data source.
                            surfaceTexture?.let { texture ->
                                val mediaPlayer = playerBean?.mediaPlayer
                                val surface = Surface(texture)
                                mediaPlayer?.run {
                                    try {
                                        setAudioStreamType(AudioManager.STREAM_MUSIC)
                                        setSurface(surface)
                                        setDataSource(it.videoUrl)
                                        // Both listeners get the same pair of callbacks: the first
                                        // hides the indicator, sets surfaceAvailable and calls
                                        // resume, and the second shows the indicator.
                                        setOnPreparedListener(
                                            PreparedListener(
                                                surface,
                                                it,
                                                {
                                                    pro.isVisible = false
                                                    surfaceAvailable = true
                                                    resume()
                                                },
                                                surfaceView,
                                                {
                                                    pro.isVisible = true
                                                }
                                            )
                                        )
                                        setOnErrorListener(NoopErrorListener.INSTANCE)
                                        setOnVideoSizeChangedListener(
                                            VideoLayoutListener(
                                                surface,
                                                it,
                                                {
                                                    pro.isVisible = false
                                                    surfaceAvailable = true
                                                    resume()
                                                },
                                                surfaceView,
                                                {
                                                    pro.isVisible = true
                                                }
                                            )
                                        )
                                        // prepareAsync returns at once, so the indicator stays
                                        // visible until a listener callback hides it.
                                        prepareAsync()
                                        pro.isVisible = true
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }

                        }
                    }

                }

                override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {

                }

                override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
                    // Returning true lets TextureView release the SurfaceTexture itself.
                    if (surfaceTexture === texture) surfaceTexture = null
                    return true
                }

                override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {

                }

            }

            // Toggles on the player's own isPlaying state rather than the playing field, and
            // leaves playing unchanged.
            view.setOnClickListener {
                playerBean?.mediaPlayer?.let {
                    if (it.isPlaying) {
                        pause()
                    } else {
                        play()
                    }
                }
            }
        }
    }

    /**
     * Saves currentPosition into progress so that a later texture recreation takes the restart
     * path instead of preparing again.
     */
    fun pause() {
        playerBean?.mediaPlayer?.run {
            videoInfo?.progress = currentPosition
            pause()
            binding.ivPause.isVisible = true
        }
    }

    /**
     * Runs on the main dispatcher and clears playing. It touches no views, so ivPause is left
     * unchanged.
     */
    fun pauseVideo() {
        // A new scope is created on every call, so the launched job is not tied to the holder's
        // lifetime.
        createScope(CoroutineDispatchers.Main).launch {
            playerBean?.mediaPlayer?.run {
                videoInfo?.progress = currentPosition
                pause()
            }
            playing = false
        }
    }

    /**
     * Resetting the player and clearing isUser make the entry free for the next holder's pool
     * search, and zeroing progress makes this item prepare from the start next time.
     */
    fun release() {
        playerBean?.apply {
            mediaPlayer?.reset()
            isUser = false
            playerBean = null
            videoInfo?.progress = 0
        }
    }

    fun resume() {
        // Both flags are required: for example, with playing true but preparation unfinished,
        // surfaceAvailable is still false and nothing starts.
        if (playing && surfaceAvailable) {
            playerBean?.mediaPlayer?.run {
                // Wraps the current texture in a new Surface; resume returns early if the texture
                // has already been destroyed.
                val surface = Surface(surfaceTexture ?: return)
                setSurface(surface)
                // The old surface is released only after the player has switched to the new one.
                videoSurface?.release()
                videoSurface = surface
                start()
                binding.ivPause.isVisible = false
            }
        }
    }

    /**
     * Starts the player without checking playing or the prepare state, then hides the pause icon.
     */
    fun play() {
        playerBean?.mediaPlayer?.run {
            start()
            binding.ivPause.isVisible = false
        }
    }
}
