package com.lorvera.comicman.mvvm.view.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Loads the pay lists of types 2 and 5 side by side; both jobs are kept in chapterPreList.
 */
fun ComicReadActivity.InitPagesCoroutine(): suspend CoroutineScope.() -> Unit = {
    chapterPreList.add(launch {
        payViewModel.selectPage(2)
    })
    chapterPreList.add(launch {
        payViewModel.selectPage(5)
    })
}

/** The pay list of a type (PayViewModelImpl's j0). */
private fun com.bytedance.sdk.commonsdk.biz.proguard.f6.n1.selectPage(type: Int) = j0(type)
