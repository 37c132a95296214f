package com.bytedance.sdk.commonsdk.biz.proguard.runtime;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * A background thread of the crash SDK with a handler to post work to it.
 */
public class WorkerThread {
    public final Handler handler;

    public WorkerThread(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public boolean sendMessage(Message message, long delayMillis) {
        return handler.sendMessageDelayed(message, delayMillis);
    }
}
