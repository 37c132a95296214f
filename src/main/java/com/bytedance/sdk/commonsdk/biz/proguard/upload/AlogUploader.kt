package com.bytedance.sdk.commonsdk.biz.proguard.upload

import com.bytedance.sdk.commonsdk.biz.proguard.npth.AlogConfig
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Sends crash files to the crash SDK's upload address: one multipart POST with the crash id and
 * each file. Without an address nothing is sent.
 */
object AlogUploader {
    private val client by lazy { OkHttpClient() }

    @JvmStatic
    fun crashUploadUrl(): String? = AlogConfig.settings.crashUploadUrl

    @JvmStatic
    fun uploadFiles(url: String?, crashId: String?, files: Array<File>): Boolean {
        if (url.isNullOrEmpty() || files.isEmpty()) return false
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
        body.addFormDataPart("crash_id", crashId ?: "")
        for (file in files) {
            body.addFormDataPart("file", file.name, file.asRequestBody("application/octet-stream".toMediaTypeOrNull()))
        }
        return try {
            client.newCall(Request.Builder().url(url).post(body.build()).build()).execute().use { it.isSuccessful }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Sends ALog files: one multipart POST with the app id, device id, process name and each file
     * that exists. Without an address, or with no file left, nothing is sent.
     */
    @JvmStatic
    fun uploadAlogFiles(url: String?, appId: String, deviceId: String, processName: String, logFiles: List<String>): Boolean {
        val files = logFiles.map { File(it) }.filter { it.isFile }
        if (url.isNullOrEmpty() || files.isEmpty()) return false
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
        body.addFormDataPart("aid", appId)
        body.addFormDataPart("device_id", deviceId)
        body.addFormDataPart("process_name", processName)
        for (file in files) {
            body.addFormDataPart("file", file.name, file.asRequestBody("application/octet-stream".toMediaTypeOrNull()))
        }
        return try {
            client.newCall(Request.Builder().url(url).post(body.build()).build()).execute().use { it.isSuccessful }
        } catch (e: Exception) {
            false
        }
    }
}
