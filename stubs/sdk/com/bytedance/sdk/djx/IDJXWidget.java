// Stand-in for the ByteDance short-drama SDK (com.bytedance.sdk.djx): an embeddable drama
// widget, shown through its fragment.
package com.bytedance.sdk.djx;

import androidx.fragment.app.Fragment;

public interface IDJXWidget {
    Fragment getFragment();
}
