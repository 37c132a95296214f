/*
 * Each handled callback reads the activity's class name and the current wall-clock time once,
 * stores them as the latest of that step on the shared ActivityTracker, and passes them to
 * ActivityTracker.recordEvent with the step's label. Creation and destruction also append to
 * paired name/time lists, and resume and pause move a running count.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.anr;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps an ActivityTracker up to date: the last activity of each lifecycle step and when, the
 * created and destroyed activities in order, how many are resumed, and a line in the ring log for
 * every step.
 */
public class TrackerLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * The one tracker every callback writes to; these callbacks only write its fields and never
     * read them back.
     */
    public final ActivityTracker tracker;

    public TrackerLifecycleCallbacks(ActivityTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        String name = activity.getClass().getName();
        long now = System.currentTimeMillis();
        // Only the newest creation is kept in these two fields, while startNames and startTimes
        // grow by one entry on every creation, so equal indexes pair a name with its time.
        tracker.createdName = name;
        tracker.createdTime = now;
        tracker.startNames.add(name);
        tracker.startTimes.add(now);
        ActivityTracker.recordEvent(tracker, name, now, "onCreate");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        String name = activity.getClass().getName();
        long now = System.currentTimeMillis();
        tracker.startedName = name;
        tracker.startedTime = now;
        ActivityTracker.recordEvent(tracker, name, now, "onStart");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        String name = activity.getClass().getName();
        long now = System.currentTimeMillis();
        tracker.resumedName = name;
        tracker.resumedTime = now;
        // Up on resume and down on pause, so after A resumes, A pauses and B resumes it is 1;
        // nothing here keeps it from going below zero.
        tracker.resumeCount++;
        ActivityTracker.recordEvent(tracker, name, now, "onResume");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        String name = activity.getClass().getName();
        long now = System.currentTimeMillis();
        tracker.pausedName = name;
        tracker.pausedTime = now;
        tracker.resumeCount--;
        ActivityTracker.recordEvent(tracker, name, now, "onPause");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        String name = activity.getClass().getName();
        long now = System.currentTimeMillis();
        tracker.stoppedName = name;
        tracker.stoppedTime = now;
        ActivityTracker.recordEvent(tracker, name, now, "onStop");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        String name = activity.getClass().getName();
        long now = System.currentTimeMillis();
        // Destruction has no latest-name field; it only appends to stopNames and stopTimes, which
        // pair by index like the start lists.
        tracker.stopNames.add(name);
        tracker.stopTimes.add(now);
        ActivityTracker.recordEvent(tracker, name, now, "onDestroy");
    }
}
