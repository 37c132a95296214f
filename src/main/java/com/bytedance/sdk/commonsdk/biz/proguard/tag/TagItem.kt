package com.bytedance.sdk.commonsdk.biz.proguard.tag

/**
 * One tag of a TagView: its text, text colour and background (0 = the view's defaults).
 */
open class TagItem @JvmOverloads constructor(
    var text: String?,
    var textColor: Int = 0,
    var backgroundResId: Int = 0
)
