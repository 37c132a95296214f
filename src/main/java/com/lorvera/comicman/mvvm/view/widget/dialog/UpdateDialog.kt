/*
 * Shows an update prompt built from the stored config's version info, downloads the APK into the
 * app's external Downloads directory and passes it to the system installer. initView picks the
 * starting layout from the version type and from whether a complete file already exists; clicks
 * then drive downloadApk, whose listener callbacks switch the visible groups through setUiState.
 * The version, the file name and the size check all come from one version object read when the
 * dialog is constructed, so a null version means the dialog is never shown.
 */
package com.lorvera.comicman.mvvm.view.widget.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.bytedance.sdk.commonsdk.biz.proguard.ads.asEncrypt
import com.bytedance.sdk.commonsdk.biz.proguard.download.DownloadListener
import com.bytedance.sdk.commonsdk.biz.proguard.download.download
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.e7.FileCleaner
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.DialogVersionBinding
import com.melvitix.tools.base.BaseDialogFragment
import java.io.File

class UpdateDialog : BaseDialogFragment<DialogVersionBinding>() {
    override fun createBindingInflater(): (LayoutInflater) -> DialogVersionBinding = DialogVersionBinding::inflate
    /**
     * Read once per dialog instance; later config changes are not seen by an open dialog.
     */
    val version =
        AppStore.config.version
    /**
     * For versionName "1.2.0" this is "/comic-1.2.0.apk"; a null versionName yields
     * "/comic-null.apk".
     */
    val apkFileName = "/comic-${version?.versionName}.apk"

    override fun initData() {
        binding.tvUpgrade.setOnClickListener(this)
        binding.tvLater.setOnClickListener(this)
        binding.tvDownload.setOnClickListener(this)
        binding.tvLink.setOnClickListener(this)
    }

    override fun showIfNotAdded(manager: FragmentManager) {
        if (version != null) {
            super.showIfNotAdded(manager)
        }
    }

    /**
     * A file counts as downloaded only if its byte length equals apkSize exactly, so a partial
     * file or a file of a different size fails; a null apkSize also makes this false.
     */
    fun isApkDownloaded(): Boolean {
        return getApkFile().exists() && getApkFile().length() == version?.apkSize
    }

    fun downloadApk(url: String) {
        val file = getApkFile()
        // The listener callbacks below update the binding as the download moves from prepare
        // through progress to success or error.
        lifecycleScope.download(url, file, object : DownloadListener {

            override fun onPrepare() {
                binding.gUpdating.visibility = View.VISIBLE
                binding.gForceUpdate.visibility = View.GONE
                binding.gPromptUpdate.visibility = View.GONE
            }

            // Percent uses integer division, e.g. 2,500,000 of 10,000,000 bytes gives 25; nothing
            // is drawn when apkSize is null.
            override fun onProgress(downloaded: Long) {
                version?.apkSize?.let {
                    setUiState(UI_STATE_UPDATING)
                    binding.progressView.setPosition((downloaded * 100 / it).toInt())
                    binding.tvProgress.text = "${(downloaded * 100 / it).toInt()}%"
                }
            }

            override fun onSuccess(path: String) {
                setUiState(UI_STATE_DOWNLOADED)
                val context = requiredActivity
                val apkFile = getApkFile()
                val intent = Intent(Intent.ACTION_VIEW)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    intent.setDataAndType(
                        FileProvider.getUriForFile(context, context.packageName + ".fileprovider", apkFile),
                        "application/vnd.android.package-archive"
                    )
                } else {
                    intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive")
                }
                context.startActivity(intent)
                // A forced update (type 2) keeps the dialog open
                if (version?.type != 2) dismiss()
            }

            // Returns to the starting layout for the update type and shows the error message, or
            // an empty string when there is none.
            override fun onError(throwable: Throwable) {
                setUiState(if (version?.type == 2) UI_STATE_FORCE else UI_STATE_PROMPT)
                ToastHelper.showInfoToast(requiredActivity, throwable.message ?: "")
            }
        })
    }

    fun getApkFile() =
        File(requiredContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath, apkFileName)

    /**
     * Each state shows exactly one of the four groups; only the downloaded state switches the
     * button label to its install text. Values outside the four constants change nothing.
     */
    fun setUiState(status: Int) {
        when (status) {
            UI_STATE_FORCE -> {
                binding.gForceUpdate.visibility = View.VISIBLE
                binding.gPromptUpdate.visibility = View.GONE
                binding.gUpdating.visibility = View.GONE
                binding.gDownloaded.visibility = View.GONE
                binding.tvUpgrade.text = "立即升级"
            }
            UI_STATE_PROMPT -> {
                binding.gForceUpdate.visibility = View.GONE
                binding.gPromptUpdate.visibility = View.VISIBLE
                binding.gUpdating.visibility = View.GONE
                binding.gDownloaded.visibility = View.GONE
                binding.tvUpgrade.text = "立即升级"
            }
            UI_STATE_UPDATING -> {
                binding.gForceUpdate.visibility = View.GONE
                binding.gPromptUpdate.visibility = View.GONE
                binding.gUpdating.visibility = View.VISIBLE
                binding.gDownloaded.visibility = View.GONE
                binding.tvUpgrade.text = "立即升级"
            }
            UI_STATE_DOWNLOADED -> {
                binding.gForceUpdate.visibility = View.GONE
                binding.gPromptUpdate.visibility = View.GONE
                binding.gUpdating.visibility = View.GONE
                binding.gDownloaded.visibility = View.VISIBLE
                binding.tvUpgrade.text = "立即安装"
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_upgrade -> {
                // With a complete file present the button installs it at once; otherwise any
                // leftover file is deleted so the download starts from an empty file.
                if (isApkDownloaded()) {
                    val context = requiredActivity
                    val apkFile = getApkFile()
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        intent.setDataAndType(
                            FileProvider.getUriForFile(context, context.packageName + ".fileprovider", apkFile),
                            "application/vnd.android.package-archive"
                        )
                    } else {
                        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive")
                    }
                    context.startActivity(intent)
                } else {
                    FileCleaner.delete(getApkFile().absolutePath)
                    binding.tvUpgrade.text = requiredActivity.getString(R.string.update_cancel)
                    setUiState(UI_STATE_UPDATING)
                    version?.url?.let { downloadApk(it) }
                }
            }
            R.id.tv_later -> {
                dismiss()
            }
            R.id.tv_link -> {
                // Copies the link to the clipboard through the top activity, if there is one, and
                // shows a toast whose text comes from asEncrypt; the link is then opened with
                // ACTION_VIEW either way.
                ActivityStack.getTopActivity()?.run {
                    val clipboard: ClipboardManager = getSystemService(
                        Context.CLIPBOARD_SERVICE
                    ) as ClipboardManager
                    val clip = ClipData.newPlainText(
                        "Label",
                        "https://at.umtrack.com/imGDma"
                    )
                    clipboard.setPrimaryClip(clip)
                    ToastHelper.showInfoToast(this, resources.getString(R.string.copy_group)?.asEncrypt("lf") ?: "")
                }
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://at.umtrack.com/imGDma")
                    )
                )
            }
            // Unlike the upgrade button, this starts the download without deleting an existing
            // file first.
            R.id.tv_download -> {
                setUiState(UI_STATE_UPDATING)
                version?.url?.let { downloadApk(it) }
            }
        }
    }

    override fun initView() {
        version?.apply {
            binding.tvTitle.text = title
            binding.tvTitleSub.text = subtitle
            binding.tvContent.text = content
            // Type 2 is a forced update that cannot be cancelled
            if (type != 2) {
                setUiState(UI_STATE_PROMPT)
            } else {
                // A forced update cannot be closed by back or by touching outside; only a
                // successful install path or the later button dismisses it.
                isCancelable = false
                cancelableOnTouchOutside = false
                setUiState(UI_STATE_FORCE)
            }

            // Checked after the type branch so a complete file overrides both the force and the
            // prompt layouts.
            if (isApkDownloaded()) setUiState(UI_STATE_DOWNLOADED)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Values accepted by setUiState; each picks which group of views is visible.
         */
        const val UI_STATE_FORCE = 0;
        const val UI_STATE_PROMPT = 1;
        const val UI_STATE_UPDATING = 2;
        const val UI_STATE_DOWNLOADED = 3;
    }
}
