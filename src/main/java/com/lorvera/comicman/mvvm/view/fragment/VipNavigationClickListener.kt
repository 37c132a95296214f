/*
 * Sends taps on the VIP entry to one of two activities, chosen by the stored user's isvip value.
 * One shared instance is offered so screens can attach it without creating new listeners.
 */
package com.lorvera.comicman.mvvm.view.fragment

import android.view.View
import com.bytedance.sdk.commonsdk.biz.proguard.stack.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.lorvera.comicman.mvvm.view.activity.Vip2Activity
import com.lorvera.comicman.mvvm.view.activity.VipUpdateActivity

open class VipNavigationClickListener : View.OnClickListener {
    companion object {
        @JvmStatic
        val instance : VipNavigationClickListener = VipNavigationClickListener()
    }
    @Override
    open override fun onClick(v: View) {

        val isvip = AppStore.userInfo?.isvip
        // isvip 2, 3, 4, 5 or 10 opens VipUpdateActivity. Null user info or any other value, for
        // example 7, opens Vip2Activity.
        if(isvip == 2|| isvip == 3 || isvip == 4 || isvip == 5 || isvip == 10) {
            ActivityStack.startActivity(VipUpdateActivity::class.java)
        }else {
            ActivityStack.startActivity(Vip2Activity::class.java)
        }

    }
}
