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

    /** MiscUtils.savePreference: writes value under key in the preferences file name. */
    @JvmStatic
    fun U(
        context: android.content.Context, science: String, version: String, model: String, carrier: String,
        aid: String, name: String, mode: Int, key: String, value: String
    ) = MiscUtils.savePreference(context, science, version, model, carrier, aid, name, mode, key, value)
}
