package com.bytedance.sdk.commonsdk.biz.proguard.util

import android.os.Vibrator

/** The vibrator that App looks up once; likes vibrate through it. */
object VibratorHolder {
    lateinit var vibrator: Vibrator
}
