/*
 * Handles the two buttons of an unfavorite confirmation dialog. Mode 0 just dismisses it. Mode 1
 * unfollows the details activity's followTargetId through its view model when that id is non-null,
 * then dismisses. Other modes throw.
 */
package com.bytedance.sdk.commonsdk.biz.proguard

import android.view.View
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.UnfavoriteDialogBinder

class DismissingClickListener(
    val mode: Int,
    val target: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                (target as UnfavoriteDialogBinder).fragment.dismiss()
            }

            1 -> {
                target as UnfavoriteDialogBinder
                val detailsActivity = target.activity
                val id = detailsActivity.followTargetId
                if (id != null) {
                    detailsActivity.followViewModel.unfollow(id)
                }
                (target as UnfavoriteDialogBinder).fragment.dismiss()
            }

            else -> throw NullPointerException()
        }
    }
}
