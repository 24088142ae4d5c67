/* Stand-in for the Aliyun ATM analytics SDK (not served by the Maven registry here): nothing is
 * sent. Every event and page report is appended to an in-memory list that tests read with
 * getRecords() and empty with clearRecords(). */
package com.aliyun.atm.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ATMAnalytics {
    /** One recorded report: kind is "event", "internalEvent", "page" or "spmCall". */
    public static class Record {
        public final String kind;
        public final String name;
        public final Map<String, String> args;

        public Record(String kind, String name, Map<String, String> args) {
            this.kind = kind;
            this.name = name;
            this.args = args == null ? new HashMap<String, String>() : new HashMap<>(args);
        }

        @Override
        public String toString() {
            return kind + " " + name + " " + args;
        }
    }

    private static final ATMAnalytics DEFAULT = new ATMAnalytics();
    private static final List<Record> RECORDS = new ArrayList<>();

    public static ATMAnalytics getDefaultTracker() {
        return DEFAULT;
    }

    public void sendEvent(ATMEvent event) {
        if (event != null) {
            record(new Record("event", event.getEventCode(), event.getEventArgs()));
        }
    }

    public static void record(Record record) {
        synchronized (RECORDS) {
            RECORDS.add(record);
        }
    }

    public static List<Record> getRecords() {
        synchronized (RECORDS) {
            return Collections.unmodifiableList(new ArrayList<>(RECORDS));
        }
    }

    public static void clearRecords() {
        synchronized (RECORDS) {
            RECORDS.clear();
        }
    }
}
