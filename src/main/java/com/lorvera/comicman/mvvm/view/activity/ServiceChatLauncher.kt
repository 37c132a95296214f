package com.lorvera.comicman.mvvm.view.activity

import com.bytedance.sdk.commonsdk.biz.proguard.e7.a

/**
 * This shared action opens ServiceChatActivity and serves as the floating icon's click handler.
 */
val ServiceChatLauncher: () -> Unit = {
    a.b.startActivity(ServiceChatActivity::class.java)
}
