package com.bytedance.sdk.commonsdk.biz.proguard.cache;

import android.content.Context;

import com.bytedance.sdk.commonsdk.biz.proguard.authlogin.DeviceRecord;
import com.bytedance.sdk.commonsdk.biz.proguard.authlogin.ReportEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * AuthReporter's cache of events not yet sent, oldest first, and of the devices they came from
 * (one row per device id). It is kept in memory for the life of the process.
 */
public class ReportCache {
    /** The ids of the events the last queryEvents() returned. */
    public List<Long> queriedIds = new ArrayList<>();
    private final LinkedHashMap<Long, ReportEvent> events = new LinkedHashMap<>();
    private final LinkedHashMap<String, DeviceRecord> devices = new LinkedHashMap<>();
    private long nextId = 1;

    /** The cache keeps nothing on disk, so it needs nothing of the context. */
    public ReportCache(Context context) {
    }

    /** isCacheTicket is not kept: the columns sendBatch() sends have no place for it. */
    public synchronized void insertEvent(ReportEvent event, boolean isCacheTicket) {
        events.put(nextId++, event);
    }

    public synchronized void insertDevice(DeviceRecord device) {
        devices.put(String.valueOf(device.did), device);
    }

    public synchronized long count() {
        return events.size();
    }

    public synchronized boolean isFull(int limit) {
        return events.size() >= limit;
    }

    /** The oldest events, at most limit (a number as text) of them; their ids go to queriedIds. */
    public synchronized List<ReportEvent> queryEvents(String limit) {
        int max = Integer.parseInt(limit);
        List<ReportEvent> result = new ArrayList<>();
        List<Long> ids = new ArrayList<>();
        for (Map.Entry<Long, ReportEvent> entry : events.entrySet()) {
            if (result.size() >= max) {
                break;
            }
            ids.add(entry.getKey());
            result.add(entry.getValue());
        }
        queriedIds = ids;
        return result;
    }

    public synchronized List<DeviceRecord> queryDevices() {
        return new ArrayList<>(devices.values());
    }

    public synchronized void deleteEvents(List<Long> ids) {
        for (Long id : ids) {
            events.remove(id);
        }
    }
}
