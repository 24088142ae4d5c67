/* Stand-in for the Aliyun ATM analytics SDK (not served by the Maven registry here): a raw event
 * whose send() records it (kind "internalEvent") in ATMAnalytics.getRecords(); nothing is sent. */
package com.aliyun.atm.analytics.internal;

import com.aliyun.atm.analytics.ATMAnalytics;

import java.util.HashMap;
import java.util.Map;

public class ATMEventInternal {
    private String eventCode;
    private final Map<String, String> eventArgs = new HashMap<>();

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventArgs(Map<String, String> args) {
        eventArgs.clear();
        if (args != null) {
            eventArgs.putAll(args);
        }
    }

    public Map<String, String> getEventArgs() {
        return new HashMap<>(eventArgs);
    }

    public void send() {
        ATMAnalytics.record(new ATMAnalytics.Record("internalEvent", eventCode, eventArgs));
    }
}
