/*
 * Keeps a centered loading sheet built with setCancelable(false, false) whose views switch between
 * a loading state and a failed state. Callers show or hide it through the public dialog field.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.dialog

import android.app.Activity
import android.view.Gravity
import android.view.View
import com.bytedance.sdk.commonsdk.biz.proguard.popup.BottomSheet
import com.lorvera.comicman.databinding.DialogLoadingBinding

class LoadingDialog(val activity: Activity) {
    private val binding: DialogLoadingBinding = DialogLoadingBinding.inflate(activity.layoutInflater)
    var dialog: BottomSheet = BottomSheet(activity, binding.root, Gravity.CENTER).apply {
        setCancelable(false, false)
        create()
    }

    /**
     * true shows the progress view with the loading text; false hides it, shows the icon and the
     * retry-later text; null changes nothing. Returns this for chaining.
     */
    fun updateLoadingState(isLoading: Boolean?): LoadingDialog {
        if (isLoading == true) {
            binding.pro.visibility = View.VISIBLE
            binding.ivIc.visibility = View.INVISIBLE
            binding.tvContent.text = "加载中"
        } else if (isLoading == false) {
            binding.pro.visibility = View.INVISIBLE
            binding.ivIc.visibility = View.VISIBLE
            binding.tvContent.text = "加载失败稍后重试"
        }
        return this
    }
}
