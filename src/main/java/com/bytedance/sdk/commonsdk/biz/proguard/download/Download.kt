package com.bytedance.sdk.commonsdk.biz.proguard.download

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.File

/**
 * Downloads [url] into [file] on the IO dispatcher of this scope (a DownloadTask), so the
 * download ends with the scope.
 */
fun CoroutineScope.download(url: String, file: File, listener: DownloadListener?): Job =
    launch(Dispatchers.IO) {
        val task = DownloadTask(file, url, listener)
        task.scope = this
        task.download()
    }
