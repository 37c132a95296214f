package com.bytedance.sdk.commonsdk.biz.proguard.f7

import com.bytedance.sdk.commonsdk.biz.proguard.download.DownloadListener
import com.bytedance.sdk.commonsdk.biz.proguard.download.DownloadTask
import kotlinx.coroutines.CoroutineScope
import java.io.File

/** The body of a coroutine that downloads [url] into [file], reporting to [listener] (the joint membership page's novel app). */
fun b(file: File, url: String, listener: DownloadListener?, completion: Any?): suspend CoroutineScope.() -> Unit = {
    val task = DownloadTask(file, url, listener)
    task.scope = this
    task.download()
}
