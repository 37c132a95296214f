package com.bytedance.sdk.commonsdk.biz.proguard.video;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.lorvera.comicman.mvvm.view.widget.player.MPVV;

/**
 * The player view's surface: once the texture exists it is kept on the view and a url set
 * earlier is prepared on it; when the texture goes, the view has no surface again.
 */
public final class a implements TextureView.SurfaceTextureListener {
    public final MPVV view;

    public a(MPVV view) {
        this.view = view;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        view.setSurfaceTexture(surface);
        if (view.getDataUrl() != null) {
            view.prepare();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        view.setSurfaceTexture(null);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
