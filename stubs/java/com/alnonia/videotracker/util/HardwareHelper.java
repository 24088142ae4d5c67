/* Stand-in for the video tracker SDK's device helper (not served by the Maven registry here): the
 * device id is Settings.Secure.ANDROID_ID, or a random UUID when the system has none. */
package com.alnonia.videotracker.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class HardwareHelper {
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
        }
        return id;
    }
}
