package com.bytedance.sdk.commonsdk.biz.proguard.n6

import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.bytedance.sdk.commonsdk.biz.proguard.download.DownloadListener
import com.lorvera.comicman.mvvm.view.fragment.JoIntFragment
import java.io.File

/**
 * The joint membership page's novel-app download: the page counts as downloading from the first
 * good response until the end; a finished file is handed to the installer.
 */
class b(private val fragment: JoIntFragment, private val file: File) : DownloadListener {
    override fun onPrepare() {
        fragment.downloading = true
    }

    override fun onProgress(downloaded: Long) {
    }

    override fun onSuccess(path: String) {
        fragment.downloading = false
        val context = fragment.activity ?: return
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
        }
        context.startActivity(intent)
    }

    override fun onError(throwable: Throwable) {
        fragment.downloading = false
    }
}
