package com.bytedance.sdk.commonsdk.biz.proguard.n6

import com.lorvera.comicman.mvvm.view.fragment.ShelfCollectionFragment

/**
 * The shelf's "delete" confirmation for followed comics: unfollows every checked comic in one
 * comic/batch_unfollow request (ids joined by commas); the fragment's onUnfollowResult then removes
 * the rows.
 */
class c(val fragment: ShelfCollectionFragment) : () -> Unit {
    override fun invoke() {
        val adapter = fragment.adapter
        val ids = adapter.items.filterIndexed { index, _ -> adapter.checkedStates.getOrElse(index) { false } }
            .mapNotNull { it.id }
        if (ids.isNotEmpty()) fragment.viewModel.loadUnfollowList(ids.joinToString(","))
    }
}
