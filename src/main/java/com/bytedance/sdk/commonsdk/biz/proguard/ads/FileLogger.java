/*
 * Appends text messages as lines to a fixed log file on external storage, creating the directory
 * and file first when they are missing. Every failure is caught and logged, so callers never see
 * an exception.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.ads;

import android.util.Log;

import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils;

import java.io.File;
import java.io.RandomAccessFile;

public class FileLogger {
    public static void writeLog(String logMsg) {
        try {
            // mkdir creates only this last directory level, so it does nothing unless its parent
            // already exists.
            File destDir = new File("/sdcard/aaaaaaaa/log");
            if (!destDir.exists()) {
                destDir.mkdir();
            }
        } catch (Exception error) {
            Log.i("error:", error + "");
        }

        try {
            File destFile = new File("/sdcard/aaaaaaaa/loglog.txt");
            if (!destFile.exists()) {
                destFile.createNewFile();
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
        String addLog;
        // Each message gets a trailing CRLF, so successive calls produce one line per message.
        addLog = MiscUtils.concatTwo(logMsg, "\r\n");
        try {
            File destFile = new File("/sdcard/aaaaaaaa/loglog.txt");
            if (!destFile.exists()) {
                Log.d("TestFile", "Create the file:" + "/sdcard/aaaaaaaa/loglog.txt");
                // mkdirs creates every missing parent, so the file can be created here even if the
                // earlier mkdir did nothing.
                destFile.getParentFile().mkdirs();
                destFile.createNewFile();
            }
            // The "rwd" mode writes each content update synchronously to storage; the finally
            // block closes the file even when the write fails.
            RandomAccessFile raf = new RandomAccessFile(destFile, "rwd");
            try {
                // Seeking to the current length makes the write an append instead of overwriting
                // existing lines.
                raf.seek(destFile.length());
                raf.write(addLog.getBytes());
            } finally {
                raf.close();
            }
        } catch (Exception error) {
            MiscUtils.logException("Error on write File:", error, "TestFile");
        }
    }
}
