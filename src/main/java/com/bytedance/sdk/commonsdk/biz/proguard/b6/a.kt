package com.bytedance.sdk.commonsdk.biz.proguard.b6

import android.graphics.Bitmap
import android.os.Bundle

/**
 * The open-book event: MainActivity's OpenBookView opens the cover [a] from the point ([b], [c]),
 * then the reader starts with the extras [d] (ComicReadNavigator).
 */
class a(@JvmField val a: Bitmap?, @JvmField val b: Int, @JvmField val c: Int, @JvmField val d: Bundle?)
