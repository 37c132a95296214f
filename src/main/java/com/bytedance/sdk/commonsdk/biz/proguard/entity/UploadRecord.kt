package com.bytedance.sdk.commonsdk.biz.proguard.entity

import org.json.JSONObject

/**
 * A crash report or log upload waiting to be sent: where to, what, and for which app/device.
 */
class UploadRecord {
    @JvmField var url: String? = null
    @JvmField var body: JSONObject? = null
    @JvmField var dumpFile: String? = null
    @JvmField var appId: String? = null
    @JvmField var deviceId: String? = null
    @JvmField var processName: String? = null
    @JvmField var alogFiles: List<String>? = null
}
