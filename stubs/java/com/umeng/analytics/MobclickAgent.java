/* Stand-in for the Umeng analytics SDK (not served by the Maven registry here): nothing is sent;
 * events and page pauses are kept in memory, in call order, and can be read with
 * getRecordedEvents(). PageManager (com.umeng.umeng4aplus.ext) reaches onEventObjectMap by
 * reflection, so its name and (Context, String, Map) signature must stay. */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public enum EScenarioType {
        E_UM_NORMAL
    }

    /** One recorded call: kind "event" (name = event id) or "pause" (name = context class name). */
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
            return kind + ":" + name + values;
        }
    }

    private static final List<Record> RECORDS = new ArrayList<>();

    /** Session settings only shape server-side statistics, so these two have nothing to do here. */
    public static void setSessionContinueMillis(long millis) {
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void onPause(Context context) {
        String page = context == null ? "" : context.getClass().getName();
        add(new Record("pause", page, Collections.<String, Object>emptyMap()));
    }

    public static void onEventObjectMap(Context context, String eventId, Map<String, Object> map) {
        Map<String, Object> copy = map == null ? new HashMap<String, Object>() : new HashMap<>(map);
        add(new Record("event", eventId, Collections.unmodifiableMap(copy)));
    }

    /** Snapshot of everything recorded so far, oldest first. */
    public static List<Record> getRecordedEvents() {
        synchronized (RECORDS) {
            return new ArrayList<>(RECORDS);
        }
    }

    private static void add(Record record) {
        synchronized (RECORDS) {
            RECORDS.add(record);
        }
    }
}
