/*
 * Callback that binds an Android View using the given Context.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.callback;

import android.content.Context;
import android.view.View;

public interface ViewBinder {

    void bind(Context context, View view);
}
