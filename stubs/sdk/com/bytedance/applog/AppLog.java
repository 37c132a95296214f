// Stand-in for the ByteDance AppLog analytics SDK (com.bytedance.applog): records every call in
// memory instead of uploading. Events can be read back with getRecordedEvents(), all calls with
// getRecordedCalls(). getSsid() is empty until init() has run, then a stable id kept in the
// app's preferences.
package com.bytedance.applog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class AppLog {

    /** One recorded call: the method name, the event name (if any) and a copy of its params. */
    public static final class Record {
        public final String method;
        public final String event;
        public final JSONObject params;

        Record(String method, String event, JSONObject params) {
            this.method = method;
            this.event = event;
            this.params = params;
        }

        @Override
        public String toString() {
            return method + (event != null ? "(" + event + ")" : "") + (params != null ? " " + params : "");
        }
    }

    private static final String PREFS = "stand_in_applog";
    private static final List<Record> CALLS = new ArrayList<>();
    private static final List<IDataObserver> OBSERVERS = new ArrayList<>();
    private static final Map<String, Object> HEADER = new HashMap<>();
    private static volatile InitConfig config;
    private static volatile String ssid = "";
    private static volatile String did = "";

    private AppLog() {
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String savedSsid = sp.getString("ssid", null);
        String savedDid = sp.getString("did", null);
        if (savedSsid == null || savedDid == null) {
            savedSsid = UUID.randomUUID().toString();
            savedDid = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits()));
            sp.edit().putString("ssid", savedSsid).putString("did", savedDid).apply();
        }
        did = savedDid;
        ssid = savedSsid;
        record("init", initConfig != null ? initConfig.getAid() : null, null);
        notifyObservers();
    }

    public static void onEventV3(String event, JSONObject params) {
        JSONObject copy = null;
        if (params != null) {
            try {
                copy = new JSONObject(params.toString());
            } catch (Exception e) {
                copy = params;
            }
        }
        record("onEventV3", event, copy);
    }

    public static void setHeaderInfo(Map<String, ?> header) {
        synchronized (HEADER) {
            if (header != null) {
                HEADER.putAll(header);
            }
        }
        record("setHeaderInfo", null, header != null ? new JSONObject(header) : null);
    }

    public static void addDataObserver(IDataObserver observer) {
        synchronized (OBSERVERS) {
            OBSERVERS.add(observer);
        }
        record("addDataObserver", null, null);
        if (!ssid.isEmpty()) {
            notifyObservers();
        }
    }

    /** Empty before init(); afterwards a stable id. */
    public static String getSsid() {
        return ssid;
    }

    /** onEventV3 calls, in order. */
    public static List<Record> getRecordedEvents() {
        List<Record> out = new ArrayList<>();
        synchronized (CALLS) {
            for (Record r : CALLS) {
                if ("onEventV3".equals(r.method)) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    /** Every recorded call (init, setHeaderInfo, addDataObserver, onEventV3), in order. */
    public static List<Record> getRecordedCalls() {
        synchronized (CALLS) {
            return Collections.unmodifiableList(new ArrayList<>(CALLS));
        }
    }

    /** Header values set so far. */
    public static Map<String, Object> getHeaderInfo() {
        synchronized (HEADER) {
            return new HashMap<>(HEADER);
        }
    }

    public static void clearRecords() {
        synchronized (CALLS) {
            CALLS.clear();
        }
    }

    private static void record(String method, String event, JSONObject params) {
        synchronized (CALLS) {
            CALLS.add(new Record(method, event, params));
        }
    }

    private static void notifyObservers() {
        final List<IDataObserver> copy;
        synchronized (OBSERVERS) {
            copy = new ArrayList<>(OBSERVERS);
        }
        if (copy.isEmpty()) {
            return;
        }
        final String d = did;
        final String s = ssid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (IDataObserver o : copy) {
                    // The install id is always passed as an empty string here, whereas the real
                    // AppLog passes the install id it got from device registration.
                    o.onIdLoaded(d, "", s);
                }
            }
        });
    }
}
