package com.bytedance.sdk.commonsdk.biz.proguard.f7

import com.bytedance.sdk.commonsdk.biz.proguard.download.DownloadListener
import com.bytedance.sdk.commonsdk.biz.proguard.download.DownloadTask
import kotlinx.coroutines.CoroutineScope
import java.io.File

/** Downloads [url] into [file] in the coroutine it is launched as, reporting to [listener]. */
fun b(file: File, url: String, listener: DownloadListener?, completion: Any?): suspend CoroutineScope.() -> Unit = {
    val task = DownloadTask(file, url, listener)
    task.scope = this
    task.download()
}
