package com.bytedance.sdk.commonsdk.biz.proguard.l7

import com.bytedance.sdk.commonsdk.biz.proguard.tag.TagItem

/** A tag of a TagView as the adapters build it: b the text colour, c the background. */
class a(text: String?) : TagItem(text) {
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
