package com.bytedance.sdk.commonsdk.biz.proguard.a3

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bytedance.sdk.commonsdk.biz.proguard.h1.g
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

    /** MiscUtils.newBuilder: a StringBuilder holding text. */
    @JvmStatic
    fun D(text: String): StringBuilder = MiscUtils.newBuilder(text)

    /** The image loader for a view (the comment rows' avatars and the comic cover). */
    @JvmStatic
    fun p0(view: android.widget.ImageView, eventName: String): com.bytedance.sdk.commonsdk.biz.proguard.y0.g =
        com.bytedance.sdk.commonsdk.biz.proguard.y0.a.a(view.context)

    /** Loads the request into the view with the placeholder and error images. */
    @JvmStatic
    fun W(
        builder: com.bytedance.sdk.commonsdk.biz.proguard.h1.g, view: android.widget.ImageView,
        placeholderRes: Int, errorRes: Int, loader: com.bytedance.sdk.commonsdk.biz.proguard.y0.g
    ) {
        builder.d(view).c(placeholderRes).b(errorRes)
        loader.a(builder.a())
    }

    /** Inflates the row layout into the parent (not attached). */
    @JvmStatic
    fun e0(
        inflater: android.view.LayoutInflater, inflaterName: String, parent: android.view.ViewGroup, parentName: String,
        layoutId: Int, root: android.view.ViewGroup, attachToRoot: Boolean
    ): android.view.View = inflater.inflate(layoutId, root, attachToRoot)

    /** MiscUtils.dpToPx. */
    @JvmStatic
    fun b(vertical: String, unit: Int, dp: Float): Float = MiscUtils.dpToPx(vertical, unit, dp)

    /** MiscUtils.getImageLoader: the image loader of the view's context. */
    @JvmStatic
    fun o0(view: View, eventName: String): com.bytedance.sdk.commonsdk.biz.proguard.y0.g =
        com.bytedance.sdk.commonsdk.biz.proguard.y0.a.a(view.context)

    /** MiscUtils.loadImage: the request loads into the view. */
    @JvmStatic
    fun V(builder: g, view: ImageView, loader: com.bytedance.sdk.commonsdk.biz.proguard.y0.g) {
        builder.d(view)
        loader.a(builder.a())
    }

    /** MiscUtils.savePreference: writes value under key in the preferences file name. */
    @JvmStatic
    fun U(
        context: android.content.Context, science: String, version: String, model: String, carrier: String,
        aid: String, name: String, mode: Int, key: String, value: String
    ) = MiscUtils.savePreference(context, science, version, model, carrier, aid, name, mode, key, value)
}
