package com.bytedance.sdk.commonsdk.biz.proguard.p5;

import android.content.Context;

import java.lang.ref.WeakReference;

/** Holds the screen that started a mini-program pay, for WXEntryActivity to find the plugin again. */
public final class d {
    public WeakReference<Context> a = new WeakReference<>(null);
}
