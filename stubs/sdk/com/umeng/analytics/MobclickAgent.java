// Stand-in for the Umeng analytics SDK (com.umeng.analytics): records events and profile
// sign-in/out in memory instead of uploading; read them back with getRecordedEvents().
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MobclickAgent {

    public enum PageMode {
        AUTO,
        MANUAL
    }

    /** One recorded call: its kind ("event", "signIn", "signOff"), a name and its values. */
    public static final class Record {
        public final String kind;
        public final String name;
        public final Map<String, Object> values;

        Record(String kind, String name, Map<String, Object> values) {
            this.kind = kind;
            this.name = name;
            this.values = values;
        }

        @Override
        public String toString() {
            return kind + ":" + name + " " + values;
        }
    }

    private static final List<Record> RECORDS = new ArrayList<>();
    private static volatile PageMode pageMode = PageMode.AUTO;

    private MobclickAgent() {
    }

    /**
     * Only stores the mode; nothing here collects pages, whereas Umeng uses it to choose automatic
     * or manual page tracking.
     */
    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static PageMode getPageCollectionMode() {
        return pageMode;
    }

    public static void onEventObject(Context context, String eventId, Map<String, ?> map) {
        record("event", eventId, map != null ? new HashMap<String, Object>(map) : new HashMap<String, Object>());
    }

    public static void onProfileSignIn(String provider, String puid) {
        Map<String, Object> values = new HashMap<>();
        values.put("provider", provider);
        values.put("puid", puid);
        record("signIn", puid, values);
    }

    public static void onProfileSignOff() {
        record("signOff", null, new HashMap<String, Object>());
    }

    public static List<Record> getRecordedEvents() {
        synchronized (RECORDS) {
            return Collections.unmodifiableList(new ArrayList<>(RECORDS));
        }
    }

    public static void clearRecords() {
        synchronized (RECORDS) {
            RECORDS.clear();
        }
    }

    private static void record(String kind, String name, Map<String, Object> values) {
        synchronized (RECORDS) {
            RECORDS.add(new Record(kind, name, values));
        }
    }
}
