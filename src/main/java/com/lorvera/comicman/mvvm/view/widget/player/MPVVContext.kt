package com.lorvera.comicman.mvvm.view.widget.player

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.bytedance.sdk.commonsdk.biz.proguard.e7.o

/** The helper object itself, as the player view reaches it (o.a.b(context)). */
val o.a: o
    get() = this

/** The activity a view's context stands for, unwrapping context wrappers; null if none. */
fun o.b(context: Context): Activity? {
    var current: Context? = context
    while (current is ContextWrapper) {
        if (current is Activity) return current
        current = current.baseContext
    }
    return null
}
