/*
 * Plays a video from a URL with a MediaPlayer that draws into a full-size TextureView, both
 * created when the view is built. prepare() makes a new Surface from the surfaceTexture field each
 * time it runs, so playback can only be set up once that field holds a texture. start and pause
 * drive the player, notify onPlayListener and toggle keep-screen-on on the host activity's window.
 * Position and duration come straight from the player and are 0 when it is null.
 */
package com.lorvera.comicman.mvvm.view.widget.player

import android.app.Activity
import android.content.Context
import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.view.Surface
import android.view.TextureView
import android.view.WindowManager
import android.widget.FrameLayout
import com.bytedance.sdk.commonsdk.biz.proguard.e7.o
import com.bytedance.sdk.commonsdk.biz.proguard.video.a
import com.bytedance.sdk.commonsdk.biz.proguard.video.b
import com.bytedance.sdk.commonsdk.biz.proguard.video.c
import com.bytedance.sdk.commonsdk.biz.proguard.video.d
import com.bytedance.sdk.commonsdk.biz.proguard.video.e

class MPVV(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    var viewContext: Context? = null
    var activity: Activity? = null

    @JvmField var textureView: TextureView? = null
    var mediaPlayer: MediaPlayer? = null
    var surfaceTexture: SurfaceTexture? = null
    /**
     * Only one Surface is held at a time, because prepare releases the old one before wrapping the
     * texture again.
     */
    private var surface: Surface? = null
    var playHandler: Handler? = null
    var dataUrl: String? = null
    var state = 0
    var bufferState = 0
    var speed = 0f
    var onPlayListener: PlayListener? = null
    var onProgressListener: ProgressListener? = null
    @JvmField var scaleType = 101
    @JvmField var videoWidth = 0
    @JvmField var videoHeight = 0
    @JvmField var aspectRatio = 0f

    init {
        this.viewContext = context
        activity = o.a.b(context)
        //使用textureview设置surface
        textureView = TextureView(context)
        textureView?.surfaceTextureListener = a(this)
        textureView?.layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        )
        addView(textureView)
        mediaPlayer = MediaPlayer()
        mediaPlayer?.setOnVideoSizeChangedListener(b(this))
        mediaPlayer?.setOnPreparedListener(c(this))
        mediaPlayer?.setOnCompletionListener(d(this))
        playHandler = e(this)
        playHandler?.sendEmptyMessage(0)
    }

    fun prepare() {

        mediaPlayer?.run {
            // With no texture there is nothing to draw into, so the call does nothing and has to
            // be repeated once surfaceTexture is set.
            if (surfaceTexture != null) {
                try {
                    // Reset puts the player back to idle, which MediaPlayer requires before
                    // setDataSource when an earlier source was loaded.
                    reset()
                    setAudioStreamType(AudioManager.STREAM_MUSIC)
                    surface?.release()
                    val s = Surface(surfaceTexture)
                    surface = s
                    setSurface(s)
                    setDataSource(dataUrl)
                    // This returns at once and readiness arrives later through the prepared
                    // listener, so onLoad fires before the media can play.
                    prepareAsync()
                    Log.d("mpvv", "prepareAsync")
                    onPlayListener?.onLoad()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun pause() {
        mediaPlayer?.let {
            onPlayListener?.onPause()
            it.pause()
            // activity must be non-null here or this throws.
            activity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

    }

    fun start() {
        mediaPlayer?.run {
            onPlayListener?.onStart()
            start()
            activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    fun getCurrentPosition() = mediaPlayer?.currentPosition ?: 0

    fun getDuration() = mediaPlayer?.duration ?: 0

    /**
     * Preparation starts at once, so the URL only loads if surfaceTexture is already set.
     */
    fun setUrl(url: String?) {
        dataUrl = url
        prepare()
    }

    interface PlayListener {
        fun onStop()
        fun onComplete()
        fun onLoad()
        fun onPause()
        fun onStart()
    }

    interface ProgressListener {
        fun onProgress(progress: Int)
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }


}
