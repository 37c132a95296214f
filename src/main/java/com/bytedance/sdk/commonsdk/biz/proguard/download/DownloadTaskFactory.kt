package com.bytedance.sdk.commonsdk.biz.proguard.download

import kotlinx.coroutines.CoroutineScope
import java.io.File

/**
 * The body of a coroutine that downloads [url] into [file], reporting to [listener] (the welfare and
 * joint membership pages' novel app); the continuation slot is unused.
 */
fun DownloadTask(file: File, url: String, listener: DownloadListener?, continuation: Any?): suspend CoroutineScope.() -> Unit = {
    val task = DownloadTask(file, url, listener)
    task.scope = this
    task.download()
}
