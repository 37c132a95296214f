package com.bytedance.sdk.commonsdk.biz.proguard.a3

import android.widget.FrameLayout
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils
import com.melvitix.tools.base.BaseActivity

/**
 * The merged helper the screens call by its short names; each member is MiscUtils' own.
 */
object a {
    /** MiscUtils.appendClassName: the class name followed by text (a preference key). */
    @JvmStatic
    fun h(clazz: Class<*>, name: StringBuilder, text: String): String =
        MiscUtils.appendClassName(clazz, name, text)

    /** MiscUtils.getResourceId. */
    @JvmStatic
    fun m(
        command: FrameLayout, lifecycleOwner: String, activity: BaseActivity<*>, objectName: String,
        scale: FrameLayout, time: String, context: BaseActivity<*>, appId: String,
        name: String, type: String, packageName: String
    ): Int = MiscUtils.getResourceId(
        command, lifecycleOwner, activity, objectName, scale, time, context, appId, name, type, packageName
    )

    /** MiscUtils.pairMap: an event map of secondKey to secondValue. */
    @JvmStatic
    fun N(firstKey: String, firstValue: String, secondKey: String, secondValue: String): LinkedHashMap<String, String> =
        MiscUtils.pairMap(firstKey, firstValue, secondKey, secondValue)

    /** MiscUtils.dpToPx. */
    @JvmStatic
    fun b(vertical: String, unit: Int, dp: Float): Float = MiscUtils.dpToPx(vertical, unit, dp)

    /** MiscUtils.imageLoaderOf: the image loader of the view's context. */
    @JvmStatic
    fun o0(view: android.view.View, eventName: String): com.bytedance.sdk.commonsdk.biz.proguard.y0.g =
        MiscUtils.imageLoaderOf(view, eventName)

    /** Loads the request into the view with the loader. */
    @JvmStatic
    fun V(request: com.bytedance.sdk.commonsdk.biz.proguard.h1.g, view: android.widget.ImageView, loader: com.bytedance.sdk.commonsdk.biz.proguard.y0.g) {
        loader.a(request.d(view).a())
    }
}
