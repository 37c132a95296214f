package com.bytedance.sdk.commonsdk.biz.proguard.config

import com.bytedance.sdk.commonsdk.biz.proguard.crash.NpthUtils
import org.json.JSONObject

/**
 * The crash SDK's server settings: a JSON tree read by path. Until settings arrive every
 * switch reads 0, so file upload is off.
 */
object ConfigReader {
    @JvmField
    var settings: JSONObject? = null

    @JvmStatic
    fun getIntSetting(vararg keys: String?): Int = NpthUtils.getJsonInt(settings, 0, *keys)

    @JvmStatic
    fun isFileUploadEnabled(): Boolean =
        getIntSetting("custom_event_settings", "npth_simple_setting", "upload_crash_files") == 1
}
