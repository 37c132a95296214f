package com.bytedance.sdk.commonsdk.biz.proguard

import android.content.Context
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.p6.b
import com.lorvera.comicman.mvvm.view.fragment.download.DownloadFragment
import com.melvitix.tools.base.AbstractDialogFragment
import org.greenrobot.eventbus.EventBus

/* What DownloadDeleteClickListener (the download page's delete confirmation) calls under its own names. */

/** Reloads the page from the stored download queue (event 102), which also updates its empty view. */
fun DownloadFragment.refreshList() = EventBus.getDefault().post(EventMessage<Any>(102, null))

/** Brings the check-all and delete buttons in line with the rows left, staying in the current mode. */
fun DownloadFragment.resetEditMode() = setEditMode(adapter.editMode)

/** Tells the shelf that rows were deleted, so its edit button follows. */
fun DownloadFragment.refreshToolbar() = refreshListener?.a()

/** Edit mode on or off (off once no row is left). */
fun DownloadFragment.setEmptyState(editing: Boolean) = setEditMode(editing)

val DownloadFragment.refreshCallback: b?
    get() = refreshListener

fun AbstractDialogFragment<*>.obtainContext(): Context = requiredContext

fun ToastHelper.show(context: Context, message: String?) = showToast(context, message)
