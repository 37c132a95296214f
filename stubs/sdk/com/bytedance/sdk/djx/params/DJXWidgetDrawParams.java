// Stand-in for the ByteDance short-drama SDK (com.bytedance.sdk.djx): options of the immersive
// drama feed widget, held by the placeholder widget.
package com.bytedance.sdk.djx.params;

import android.view.View;

import com.bytedance.sdk.djx.IDJXAdListener;
import com.bytedance.sdk.djx.IDJXDrawListener;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;

public final class DJXWidgetDrawParams {
    private int adOffset;
    private int drawContentType;
    private int drawChannelType;
    private boolean hideClose;
    private View.OnClickListener closeListener;
    private boolean hideChannelName;
    private DJXDramaDetailConfig detailConfig;
    private IDJXDrawListener listener;
    private IDJXAdListener adListener;

    private DJXWidgetDrawParams() {
    }

    public static DJXWidgetDrawParams obtain() {
        return new DJXWidgetDrawParams();
    }

    public DJXWidgetDrawParams adOffset(int value) {
        adOffset = value;
        return this;
    }

    public DJXWidgetDrawParams drawContentType(int value) {
        drawContentType = value;
        return this;
    }

    public DJXWidgetDrawParams drawChannelType(int value) {
        drawChannelType = value;
        return this;
    }

    public DJXWidgetDrawParams hideClose(boolean hide, View.OnClickListener onClose) {
        hideClose = hide;
        closeListener = onClose;
        return this;
    }

    public DJXWidgetDrawParams hideChannelName(boolean hide) {
        hideChannelName = hide;
        return this;
    }

    public DJXWidgetDrawParams detailConfig(DJXDramaDetailConfig value) {
        detailConfig = value;
        return this;
    }

    public DJXWidgetDrawParams listener(IDJXDrawListener value) {
        listener = value;
        return this;
    }

    public DJXWidgetDrawParams adListener(IDJXAdListener value) {
        adListener = value;
        return this;
    }

    public DJXDramaDetailConfig getDetailConfig() {
        return detailConfig;
    }
}
