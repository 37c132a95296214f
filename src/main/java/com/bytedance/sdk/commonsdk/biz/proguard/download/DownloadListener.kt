package com.bytedance.sdk.commonsdk.biz.proguard.download

/**
 * What DownloadTask reports on the main thread: the response is good ([onPrepare]), the bytes
 * written so far ([onProgress]), then either the file's path ([onSuccess]) or the failure.
 */
interface DownloadListener {
    fun onPrepare()
    fun onProgress(downloaded: Long)
    fun onSuccess(path: String)
    fun onError(throwable: Throwable)
}
