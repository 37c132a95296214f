/*
 * Uploads the ALog files listed in an UploadRecord as a Runnable, then deletes the path given as
 * logId once the upload reports success. run reads the app id, device id and process name from the
 * record and passes them to uploadAllLogFiles. It logs the file list whatever the outcome, so a
 * failed upload leaves the files and the path in place.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.d3;

import android.text.TextUtils;

import com.apm.insight.CrashType;
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.npth.AlogConfig;
import com.bytedance.sdk.commonsdk.biz.proguard.entity.UploadRecord;
import com.bytedance.sdk.commonsdk.biz.proguard.crash.NpthUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.upload.AlogUploader;
import com.bytedance.sdk.commonsdk.biz.proguard.s3.LogRuntime;

import java.util.List;

public class AlogUploadTask implements Runnable {

    public final UploadRecord uploadRecord;

    public final CrashType crashType;

    public final String logId;

    public AlogUploadTask(AlogUploadManager manager, UploadRecord uploadRecord,
                          CrashType crashType, String logId) {
        this.uploadRecord = uploadRecord;
        this.crashType = crashType;
        this.logId = logId;
    }

    @Override
    public void run() {
        // The record's process name is passed as the token argument of the upload.
        boolean isUploadSuccess = uploadAllLogFiles(uploadRecord.appId,
                uploadRecord.deviceId, uploadRecord.processName, uploadRecord.alogFiles);

        NpthUtils.logInfo(MiscUtils.newBuilder("upload ALog ")
                .append(uploadRecord.alogFiles)
                .toString());

        // Deleting only on success keeps the logs available when the upload fails.
        if (isUploadSuccess) {
            NpthUtils.deletePath(logId);
        }
    }

    /**
     * Returns false without calling the uploader when any identifier is empty or the list is null
     * or empty. A Throwable from the uploader is printed and also yields false, so run never
     * deletes in that case.
     */
    private boolean uploadAllLogFiles(
            String appId,
            String deviceId,
            String token,
            List<String> logFiles) {
        LogRuntime.getInstance();
        boolean uploaded = false;
        // upload only when all identifiers and at least one file are present
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(token)
                && logFiles != null && logFiles.size() != 0) {
            try {
                uploaded = AlogUploader.uploadAlogFiles(AlogConfig.settings.getAlogUploadUrl(),
                        appId, deviceId, token, logFiles);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return uploaded;
    }
}
