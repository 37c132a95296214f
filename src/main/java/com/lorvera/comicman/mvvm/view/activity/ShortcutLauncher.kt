/*
 * Reads the "shortcut" extra and, if it is non-empty, stores it in AppStore.shortcut and starts
 * LauncherActivity; it finishes either way, so a missing or empty extra simply closes it.
 */
package com.lorvera.comicman.mvvm.view.activity

import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.melvitix.tools.base.BaseLauncherActivity

class ShortcutLauncher : BaseLauncherActivity() {

    override fun initData() {
        val id: String? = intent?.getStringExtra("shortcut")
        if (!id.isNullOrEmpty()) {
            AppStore.shortcut = id
            ActivityStack.startActivity(LauncherActivity::class.java)
        }
        finish()
    }
}
