/*
 * Shows a VIP update dialog over the comic reader after a short pause. The suspend extension
 * builds a dialog fragment from VipUpdateBindingInflater, attaches VipUpdateDialogBinder as its
 * binding callback, and shows it through the activity's fragment manager. The binder places the
 * dialog at the bottom and fills a three-column grid with six placeholder items. It also gives
 * three views click listeners, each tagged with its own index.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import android.view.Gravity
import androidx.recyclerview.widget.GridLayoutManager
import com.bytedance.sdk.commonsdk.biz.proguard.VipUpdateClickListener
import com.bytedance.sdk.commonsdk.biz.proguard.x5.j
import com.lorvera.comicman.databinding.DialogVipUpdateBinding
import com.lorvera.comicman.mvvm.view.activity.ComicReadActivity
import com.lorvera.comicman.mvvm.view.adapter.VipUpdateViewAdapter
import com.melvitix.tools.base.FastDialogFragment

suspend fun ComicReadActivity.showVipUpdateDialog() {
    // 等待0.5秒
    j.T(500L)

    // 创建 DialogFragment
    val dialogFragment = j.U(VipUpdateBindingInflater)

    // The binder is registered before showIfNotAdded, so it is already attached when the fragment
    // is shown.
    dialogFragment.setOnBinding(VipUpdateDialogBinder(dialogFragment, this))
    dialogFragment.showIfNotAdded(supportFragmentManager)
}

class VipUpdateDialogBinder(
    val dialogFragment: FastDialogFragment<*>,
    val activity: ComicReadActivity
) : (DialogVipUpdateBinding) -> Unit {
    override fun invoke(binding: DialogVipUpdateBinding) {
        dialogFragment.gravity = Gravity.BOTTOM
        dialogFragment.windowAnimations = 2131755761
        val adapter = VipUpdateViewAdapter(dialogFragment.requiredContext)
        binding.rv.adapter = adapter
        binding.rv.layoutManager = GridLayoutManager(dialogFragment.requiredContext, 3)
        binding.rv.isNestedScrollingEnabled = false
        // Six empty strings in a three-column grid give two rows of three placeholder cells.
        adapter.setItems(ArrayList<String>().also {
            for (index in 0..5) {
                it.add("")
            }
        })

        // Indexes 0, 1 and 2 go to the close icon, the spring layout and the title, and each
        // listener also receives this binder.
        for (index: Int in 0..2) {
            when (index) {
                0 -> binding.ivClose.setOnClickListener(VipUpdateClickListener(index, this))
                1 -> binding.springLayout.setOnClickListener(VipUpdateClickListener(index, this))
                2 -> binding.title.setOnClickListener(VipUpdateClickListener(index, this))
            }
        }
    }
}
