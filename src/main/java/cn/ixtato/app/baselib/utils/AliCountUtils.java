/*
 * Sends page views and events to the Aliyun ATM analytics library through static calls. All
 * onResume overloads end in the map form, which marks the page as shown on the shared page tracker
 * and then sets its name, spm and properties; onPause marks it gone. Event methods build an
 * ATMEvent and send it through the default tracker. Video models become maps through a JSON round
 * trip, and every map is turned into strings before it leaves this class.
 */
package cn.ixtato.app.baselib.utils;

import android.app.Activity;
import android.content.Context;

import cn.ixtato.app.baselib.bean.AliLiveVideoModel;
import cn.ixtato.app.baselib.bean.AliVideoModel;

import com.aliyun.atm.analytics.ATMAnalytics;
import com.aliyun.atm.analytics.ATMEvent;
import com.aliyun.atm.analytics.ATMPageTracker;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Page and event statistics: each screen reports its page name and spm on resume and leaves the
 * page on pause; custom, video and live events go out as events with their parameters.
 */
public class AliCountUtils {

    /**
     * The on-demand video being played, reported with the video events.
     */
    public static AliVideoModel aliVm = new AliVideoModel();

    public static void onResume(Context context, String pageName, String spm) {
        // Starts with an empty property map, although toStrings also accepts null.
        onResume(context, pageName, spm, new HashMap<String, Object>());
    }

    public static void onResume(Context context, String pageName, String spm, String title) {
        Map<String, Object> properties = new HashMap<>();
        // The title is the page's only property.
        properties.put("title", title);
        onResume(context, pageName, spm, properties);
    }

    public static void onResume(Context context, String pageName, String spm, Map<String, ?> properties) {
        ATMPageTracker tracker = ATMPageTracker.getInstance();
        // Marks the page as shown before its name, spm and properties are set on the tracker.
        tracker.pageAppear(context);
        tracker.updatePageName(context, pageName);
        tracker.updateCurrentSpm(context, spm);
        tracker.updatePageProperties(context, toStrings(properties));
    }

    public static void onFragmentResume(Activity activity, String pageName, String spm, String title) {
        // Reported the same way as an activity's page, with the activity as the tracker's context.
        onResume(activity, pageName, spm, title);
    }

    public static void onPause(Context context) {
        ATMPageTracker.getInstance().pageDisAppear(context);
    }

    /**
     * Detail properties of the page being shown.
     */
    public static void setPageDetail(Context context, String pageName, Map<String, ?> properties) {
        ATMPageTracker.getInstance().updatePageProperties(context, toStrings(properties));
    }

    public static void setCustomEvent(Context context, String eventCode, Map<String, ?> args) {
        ATMEvent event = new ATMEvent();
        event.setEventCode(eventCode);
        // Arguments are sent as strings, so a value of 3 goes out as "3".
        event.setEventArgs(toStrings(args));
        ATMAnalytics.getDefaultTracker().sendEvent(event);
    }

    /**
     * A button event: the button name with its value.
     */
    public static void setCustomEvent(Context context, String eventCode, String name, int value) {
        Map<String, Object> args = new HashMap<>();
        // Example: name "play" with value 1 gives the args {play=1}, which is sent as "1".
        args.put(name, value);
        setCustomEvent(context, eventCode, args);
    }

    public static void setVideoEvent(Context context, String eventCode, AliVideoModel model) {
        setCustomEvent(context, eventCode, toMap(model));
    }

    public static void setLiveVideoEvent(Context context, String eventCode, AliLiveVideoModel model) {
        setCustomEvent(context, eventCode, toMap(model));
    }

    private static Map<String, Object> toMap(Object model) {
        // Gson writes the model's fields as JSON and reads them back as a map. By default it
        // leaves out null fields and reads numbers as Double, so an int field of 5 arrives as 5.0
        // and is sent as "5.0".
        return AppUtils.gson.fromJson(AppUtils.gson.toJson(model), new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    private static Map<String, String> toStrings(Map<String, ?> values) {
        Map<String, String> result = new HashMap<>();
        // A null map gives an empty result.
        if (values != null) {
            for (Map.Entry<String, ?> entry : values.entrySet()) {
                // String.valueOf turns a null value into the text "null" instead of dropping its
                // key.
                result.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return result;
    }
}
