/*
 * Keeps a process-wide weak reference to a Context, so holding it does not stop that Context from
 * being collected, plus one eagerly created instance.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.ads;

import android.content.Context;

import java.lang.ref.WeakReference;

public final class ContextHolder {
    public static WeakReference<Context> appContext;
    public static final ContextHolder instance;
    static {
        instance = new ContextHolder();
    }

}
