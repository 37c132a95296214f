/*
 * Declares an empty interface with no methods to implement.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.d3;

public interface AlogUploadCallback {

}
