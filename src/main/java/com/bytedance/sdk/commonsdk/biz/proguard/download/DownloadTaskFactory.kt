package com.bytedance.sdk.commonsdk.biz.proguard.download

import java.io.File

/**
 * A DownloadTask as the welfare page makes it, with the continuation slot of a coroutine body;
 * the slot is unused, the task runs through helpers.CoroutineUtils.launch.
 */
fun DownloadTask(file: File, url: String, listener: DownloadListener?, continuation: Any?): DownloadTask =
    DownloadTask(file, url, listener)
