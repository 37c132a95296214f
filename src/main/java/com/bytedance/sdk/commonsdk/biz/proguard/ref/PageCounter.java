package com.bytedance.sdk.commonsdk.biz.proguard.ref;

/**
 * A mutable int box, so a value computed before a posted Runnable runs can still be changed until
 * it runs.
 */
public final class PageCounter {
    public int value;
}
