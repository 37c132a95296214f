/*
 * Stacks two full-size, center-cropped image layers: front shows the current image and back shows
 * the one after it. Lowering front's alpha as the banner scrolls lets back show through. The urls
 * are kept in a private copy, and the layers reload only when the wrapped index changes.
 */
package com.melvitix.tools.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.commonsdk.biz.proguard.banner.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture behind a banner: the image of the banner's page, fading into the next one as the
 * banner scrolls.
 */
public class BannerBackdropView extends FrameLayout {
    private final ImageView front;
    private final ImageView back;
    private ImageLoader imageLoader;
    private List<?> urls = new ArrayList<>();
    /**
     * The wrapped index now loaded into front; -1 means none, so the next call to show always
     * loads.
     */
    private int shown = -1;

    public BannerBackdropView(Context context) {
        this(context, null);
    }

    public BannerBackdropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        back = new ImageView(context);
        front = new ImageView(context);
        back.setScaleType(ImageView.ScaleType.CENTER_CROP);
        front.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(back, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(front, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    public void setImageUrls(List<?> list) {
        urls = list == null ? new ArrayList<>() : new ArrayList<>(list);
        shown = -1;
        show(0, 0f);
    }

    /** Shows image index, with the next one showing through by offset (0..1). */
    public void show(int index, float offset) {
        // With no images or no loader, nothing is drawn and nothing is remembered.
        if (urls.isEmpty() || imageLoader == null) {
            return;
        }
        int current = index % urls.size();
        if (current != shown) {
            shown = current;
            imageLoader.load(getContext(), urls.get(current), front);
            imageLoader.load(getContext(), urls.get((current + 1) % urls.size()), back);
        }
        // Example: with three urls, show(2, 0.25f) loads image 2 in front and image 0 behind, then
        // sets front's alpha to 0.75.
        front.setAlpha(1f - offset);
    }
}
