package com.bytedance.sdk.commonsdk.biz.proguard.d3;

/**
 * The crash SDK's ALog upload manager, which AlogUploadTask is made for; the task needs nothing from it.
 */
public class AlogUploadManager {
}
