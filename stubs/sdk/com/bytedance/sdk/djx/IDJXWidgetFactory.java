// Stand-in for the ByteDance short-drama SDK (com.bytedance.sdk.djx): makes drama widgets.
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.params.DJXWidgetDrawParams;

public interface IDJXWidgetFactory {
    IDJXWidget createDraw(DJXWidgetDrawParams params);
}
