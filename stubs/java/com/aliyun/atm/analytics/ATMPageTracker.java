/* Stand-in for the Aliyun ATM analytics SDK (not served by the Maven registry here): tracks the
 * page that appeared (name, spm, properties) and, when it disappears, records one page view (kind
 * "page", name = page name, args = properties plus "spm-cnt" and "duration") in
 * ATMAnalytics.getRecords(); nothing is sent. */
package com.aliyun.atm.analytics;

import android.content.Context;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class ATMPageTracker {
    private static final ATMPageTracker INSTANCE = new ATMPageTracker();

    private boolean mShown;
    private String mPageName;
    private String mSpm;
    private long mAppearedAt;
    private final Map<String, String> mProperties = new HashMap<>();

    public static ATMPageTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void pageAppear(Context context) {
        mShown = true;
        mPageName = context == null ? null : context.getClass().getName();
        mSpm = null;
        mProperties.clear();
        mAppearedAt = SystemClock.elapsedRealtime();
    }

    public synchronized void updatePageName(Context context, String pageName) {
        mPageName = pageName;
    }

    public synchronized void updateCurrentSpm(Context context, String spm) {
        mSpm = spm;
    }

    public synchronized void updatePageProperties(Context context, Map<String, String> properties) {
        if (properties != null) {
            mProperties.putAll(properties);
        }
    }

    public synchronized void pageDisAppear(Context context) {
        if (!mShown) {
            return;
        }
        mShown = false;
        Map<String, String> args = new HashMap<>(mProperties);
        if (mSpm != null) {
            args.put("spm-cnt", mSpm);
        }
        args.put("duration", String.valueOf(SystemClock.elapsedRealtime() - mAppearedAt));
        ATMAnalytics.record(new ATMAnalytics.Record("page", mPageName, args));
        mProperties.clear();
    }

}
