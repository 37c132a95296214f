package com.lorvera.comicman.mvvm.view.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Loads the pay lists of types 2 and 5 side by side; both jobs are kept in chapterPreList.
 */
fun ComicReadActivity.InitPagesCoroutine(): suspend CoroutineScope.() -> Unit = {
    chapterPreList.add(launch {
        payViewModel.j0(2)
    })
    chapterPreList.add(launch {
        payViewModel.j0(5)
    })
}
