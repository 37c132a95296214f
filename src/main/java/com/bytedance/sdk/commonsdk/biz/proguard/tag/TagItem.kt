package com.bytedance.sdk.commonsdk.biz.proguard.tag

/**
 * One tag of a TagView: its text, text colour and background (0 = the view's defaults).
 */
open class TagItem @JvmOverloads constructor(
    var text: String?,
    var textColor: Int = 0,
    var backgroundResId: Int = 0
) {
    /** The text size resource (0 = the view's default), as the comment header sets it. */
    var textSize: Int = 0

    /** The text, under the name the search screen reads it by. */
    fun a(): String? = text

    /** The text colour under the name the list adapters set it by. */
    var color: Int
        get() = textColor
        set(value) {
            textColor = value
        }

    /** A small icon before the text (0 = none). */
    var iconRes: Int = 0
}
