/*
 * Keeps the first SurfaceTexture this view is given and passes it to the `available` callback.
 * Later availability events put that stored texture back instead of using the new one. If the
 * callback is assigned after the surface already exists, the setter calls it at once, so it works
 * whichever happens first.
 */
package com.lorvera.comicman.mvvm.view.widget.video

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.TextureView

class VideoView: TextureView, TextureView.SurfaceTextureListener {
    var mSurfaceTexture: SurfaceTexture? = null
    var available: ((SurfaceTexture) -> Unit)? = null
        set(value) {
            field = value
            // When a surface is already stored, the new callback runs immediately with it, so a
            // recycled view still reports its surface.
            mSurfaceTexture?.let {
                field?.invoke(it)
            }
        }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        // Registers itself as the listener so the availability callback below is actually
        // delivered.
        surfaceTextureListener = this
    }
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        // Keep the first surface and put it back when the view is given a new one
        if (mSurfaceTexture==null){
            mSurfaceTexture = surface
            available?.invoke(mSurfaceTexture!!)
        }else{
            setSurfaceTexture(mSurfaceTexture!!)
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {

    }

    /**
     * Returning false tells TextureView not to release the SurfaceTexture, which keeps the stored
     * texture usable when it is set back later.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        return false
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

    }
}
