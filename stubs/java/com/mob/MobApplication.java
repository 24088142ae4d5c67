/* Stand-in for the MobSDK library (not served by the Maven registry here): the Application base
 * class ShareSDK apps extend. It adds nothing to android.app.Application. */
package com.mob;

import android.app.Application;

public class MobApplication extends Application {
}
