/*
 * Tracks activity lifecycle events for the application through one shared tracker, which
 * getInstance creates lazily from AlogConfig.application. The constructor registers lifecycle
 * callbacks that hold this tracker. recordEvent hands each event to the default worker as an
 * ActivityLifecycleLogTask, and that task updates the bounded records list on the worker thread.
 * Separate name and time lists for start and stop events can be exported as JSON arrays.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.anr;

import android.app.Application;
import android.os.Message;

import androidx.annotation.NonNull;

import com.bytedance.sdk.commonsdk.biz.proguard.runtime.WorkerThread;
import com.bytedance.sdk.commonsdk.biz.proguard.runtime.Workers;
import com.bytedance.sdk.commonsdk.biz.proguard.util.TimeFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity生命周期追踪器
 * 记录Activity生命周期事件
 */
public class ActivityTracker {

    /**
     * The field is volatile so that the double-checked locking in getInstance never hands out a
     * reference to a tracker that is only partly built.
     */
    public static volatile ActivityTracker instance;

    public static int mode = 1;
    public static boolean modeOverride = false;
    public static boolean enabled = true;
    public static boolean debug = false;
    public static boolean started = false;
    public static long lastEventTime = -1;
    public Application application;
    public int resumeCount;
    public String createdName;
    public long createdTime;
    public String startedName;
    public long startedTime;
    public String resumedName;
    public long resumedTime;
    public String pausedName;
    public long pausedTime;
    public String stoppedName;
    public long stoppedTime;
    /**
     * startNames and startTimes are parallel lists, so index i of one pairs with index i of the
     * other; stopNames and stopTimes follow the same rule.
     */
    public List<String> startNames = new ArrayList();
    public List<Long> startTimes = new ArrayList();
    public List<String> stopNames = new ArrayList();
    public List<Long> stopTimes = new ArrayList();
    /**
     * ActivityLifecycleLogTask uses this list as a ring of at most maxRecords entries and recycles
     * the oldest entry once it is full.
     */
    public LinkedList<TimedEvent> records;
    public boolean pendingFlush = false;
    public long lastFlushTime = -1;
    public int maxRecords = 50;

    public ActivityTracker(@NonNull Application application) {
        records = new LinkedList<>();
        this.application = application;
        if (this.application != null) {
            try {
                // If registration throws, the tracker is still built but receives no callbacks.
                this.application.registerActivityLifecycleCallbacks(new TrackerLifecycleCallbacks(this));
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * 生命周期事件记录方法，交给工作线程处理
     */
    public static void recordEvent(ActivityTracker tracker, String activityName, long timestamp, String eventName) {

        WorkerThread worker = Workers.getDefault();
        ActivityLifecycleLogTask task = new ActivityLifecycleLogTask(tracker, activityName, eventName, timestamp);
        // Message.obtain with a Runnable makes the handler run the task itself, so the caller
        // returns without waiting for the record to be stored.
        worker.sendMessage(Message.obtain(worker.handler, task), 0L);
    }

    /**
     * The first call builds the tracker from AlogConfig.application, and later calls return that
     * same instance whatever that field holds by then.
     */
    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker(com.bytedance.sdk.commonsdk.biz.proguard.npth.AlogConfig.application);
                }
            }
        }
        return instance;
    }

    /**
     * 解析当前模式
     */
    public static int resolveMode() {
        // Any mode other than 1 is returned as it is; for example, mode 3 gives 3. Mode 1 turns
        // into 2 only when modeOverride is set.
        int i = mode;
        if (i != 1) {
            return i;
        }
        return modeOverride ? 2 : 1;
    }

    //构造一个json类型的事件
    public final JSONObject buildEventJson(String name, long time) {
        // A JSONException is swallowed, so the caller can receive an object that lacks one or both
        // keys.
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("time", time);
        } catch (JSONException ignored) {
        }
        return json;
    }

    public final JSONArray toStartJson() {
        JSONArray array = new JSONArray();
        List<String> start_names = this.startNames;
        if (start_names == null || start_names.isEmpty()) {
            return array;
        }
        try {
            // The loop is driven by the size of the names list. If the times list is shorter, the
            // exception is caught and the array built so far is returned.
            for (int i = 0; i < this.startNames.size(); i++) {
                array.put(buildEventJson(this.startNames.get(i), this.startTimes.get(i).longValue()));
            }
        } catch (Throwable ignored) {
        }
        return array;
    }

    public final JSONArray toStopJson() {
        JSONArray array = new JSONArray();
        List<String> stop_names = this.stopNames;
        if (stop_names == null || stop_names.isEmpty()) {
            return array;
        }

        try {
            for (int i = 0; i < this.stopNames.size(); i++) {
                array.put(buildEventJson(this.stopNames.get(i), this.stopTimes.get(i).longValue()));
            }
        } catch (Throwable ignored) {
        }
        return array;

    }

    /**
     * The fields are mutable so that a full history can overwrite its oldest entry in place
     * instead of allocating a new one; toString renders the entry as formatted time, " : ", name,
     * a space, then detail.
     */
    public static class TimedEvent {
        public String detail;
        public long timestamp;
        public String name;

        public TimedEvent(String name, String detail, long timestamp) {
            this.detail = detail;
            this.timestamp = timestamp;
            this.name = name;
        }

        @Override
        public String toString() {
            return TimeFormatter.getDateFormat().format(new Date(this.timestamp)) + " : " + name + " " + detail;
        }
    }
}
