/*
 * Opens the service chat screen through ActivityStack; WalletActivity uses it as the floating
 * icon's click action.
 */
package com.lorvera.comicman.mvvm.view.activity

import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack

val ServiceChatLauncher: () -> Unit = {
    ActivityStack.startActivity(ServiceChatActivity::class.java)
}
