package com.bytedance.sdk.commonsdk.biz.proguard.p5;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

/**
 * The unify-pay plugin: one per process. It keeps the screen that started the pay weakly (d, and e for
 * WXEntryActivity) and the listener f that gets the mini program's result.
 */
public final class b {
    private static b instance;

    public WeakReference<Context> d = new WeakReference<>(null);
    public final d e = new d();
    public a f;

    public static synchronized b b(Context context) {
        if (instance == null) {
            instance = new b();
        }
        if (context != null) {
            instance.d = new WeakReference<>(context);
            instance.e.a = instance.d;
        }
        return instance;
    }

    /** A pay that could not start: the listener, if any, gets status "9999". */
    public void c(String msg) {
        if (f != null) {
            f.a("9999", c.a(msg, null, null));
        }
    }

    /** The pay request as the value of the mini program's appPayRequest query parameter. */
    public String a(String request) {
        try {
            return URLEncoder.encode(request == null ? "" : request, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
