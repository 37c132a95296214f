package com.bytedance.sdk.commonsdk.biz.proguard.p5;

/** The unify-pay plugin's result listener: status "0000" paid, "1000" cancelled, anything else failed. */
public interface a {
    void a(String status, String desc);
}
