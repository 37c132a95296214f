/*
 * Declares an empty interface, used as the type accepted by CrashLogStore.register.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.d4;

public interface LogEntryMarker {
}
