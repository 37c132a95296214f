/*
 * Declares posting a Kotlin no-argument function returning Unit for later execution.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.d4;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface MainThreadRunner {
    void post(Function0<Unit> function0);
}
