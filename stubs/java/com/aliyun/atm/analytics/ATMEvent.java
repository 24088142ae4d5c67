/* Stand-in for the Aliyun ATM analytics SDK (not served by the Maven registry here): a custom event
 * (code plus arguments) handed to ATMAnalytics.getDefaultTracker().sendEvent. */
package com.aliyun.atm.analytics;

import java.util.HashMap;
import java.util.Map;

public class ATMEvent {
    private String eventCode;
    private final Map<String, String> eventArgs = new HashMap<>();

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public Map<String, String> getEventArgs() {
        return new HashMap<>(eventArgs);
    }

    public void setEventArgs(Map<String, String> args) {
        eventArgs.clear();
        if (args != null) {
            eventArgs.putAll(args);
        }
    }
}
