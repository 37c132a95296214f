package com.bytedance.sdk.commonsdk.biz.proguard

/** The download reader's brightness / night toggles under the short name it uses. */
typealias y = ReadSettingClickListener
