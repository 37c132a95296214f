package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import com.lorvera.comicman.mvvm.view.activity.Vip2Activity

/** The VIP page's pay-dialog listener: [host] is the page whose plan list it updates. */
class VipDialogListener(val host: Vip2Activity)
