package com.bytedance.sdk.commonsdk.biz.proguard.download

import com.lorvera.comicman.mvvm.view.fragment.download.DownloadFragment
import com.melvitix.tools.base.FastDialogFragment

/** The download page's delete confirmation as its buttons see it: the dialog and the page it deletes from. */
class DownloadDialogHolder(
    val dialog: FastDialogFragment<*>,
    val fragment: DownloadFragment
)
