package com.bytedance.sdk.commonsdk.biz.proguard.e7

import android.os.Vibrator
import com.bytedance.sdk.commonsdk.biz.proguard.util.VibratorHolder

/** The app's vibrator (VibratorHolder's), as the comment screen reaches it: m.a. */
object m {
    val a: Vibrator
        get() = VibratorHolder.vibrator
}
