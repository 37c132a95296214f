package com.bytedance.sdk.commonsdk.biz.proguard.npth

import android.app.Application
import android.content.Context
import java.util.UUID

/**
 * The crash SDK's runtime: the app context it was started with, its settings, the common
 * parameters of its reports and the id of this run.
 */
object AlogConfig {
    /** The crash SDK's settings; upload addresses are empty until configured. */
    class Settings {
        @JvmField var debugMode = false
        @JvmField var logcatDumpCount = 500
        @JvmField var logcatLevel = 0
        @JvmField var fileUploadUrl: String? = null
        @JvmField var launchCrashUploadUrl: String? = null
        @JvmField var crashUploadUrl: String? = null
        @JvmField var alogUploadUrl: String? = null

        fun isDebugMode() = debugMode

        fun getLogcatDumpCount() = logcatDumpCount

        fun getLogcatLevel() = logcatLevel

        fun getFileUploadUrl() = fileUploadUrl

        fun getLaunchCrashUploadUrl() = launchCrashUploadUrl

        fun getAlogUploadUrl() = alogUploadUrl
    }

    /** The parameters every report carries. */
    class CommonParams {
        @JvmField var appId: String = ""

        fun appId() = appId
    }

    @JvmStatic
    lateinit var context: Context

    @JvmField
    val settings = Settings()

    /** The Application it was started with; the activity tracker registers its callbacks there. */
    @JvmField
    var application: Application? = null

    /** The level of the activity-lifecycle trace log; 0 writes no lines. */
    @JvmField
    var logLevel = 0

    @JvmField
    var dumpNativeInfo = false

    private val commonParams = CommonParams()
    private val sessionId = UUID.randomUUID().toString()

    @JvmStatic
    fun commonParams() = commonParams

    @JvmStatic
    fun sessionId() = sessionId
}
