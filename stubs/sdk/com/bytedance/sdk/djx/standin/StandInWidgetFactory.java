// Stand-in for the ByteDance short-drama SDK (com.bytedance.sdk.djx): the factory behind
// DJXSdk.factory(); every widget is a placeholder fragment.
package com.bytedance.sdk.djx.standin;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.IDJXWidgetFactory;
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams;

public final class StandInWidgetFactory implements IDJXWidgetFactory {
    @Override
    public IDJXWidget createDraw(DJXWidgetDrawParams params) {
        final Fragment fragment = new DramaPlaceholderFragment();
        return new IDJXWidget() {
            @Override
            public Fragment getFragment() {
                return fragment;
            }
        };
    }
}
