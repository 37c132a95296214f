package com.bytedance.sdk.commonsdk.biz.proguard.l7

import com.bytedance.sdk.commonsdk.biz.proguard.tag.TagItem

/** A tag of a TagView as the adapters build it: b the text colour, c the background. */
class a(text: String?) : TagItem(text) {
    /** A history tag of the search screen: its text colour and background. */
    constructor(text: String?, textColor: Int, backgroundResId: Int) : this(text) {
        this.textColor = textColor
        this.backgroundResId = backgroundResId
    }

    var b: Int
        get() = textColor
        set(value) {
            textColor = value
        }

    var c: Int
        get() = backgroundResId
        set(value) {
            backgroundResId = value
        }
}
