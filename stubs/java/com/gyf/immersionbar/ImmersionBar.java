/* Stand-in for ImmersionBar (com.gyf.immersionbar): the served 3.2.2 class cannot be loaded here
 * because it refers to androidx.fragment, which is not on the class path, so this class shadows it
 * with the two static helpers the app calls. Hiding the status bar sets the window's fullscreen
 * flag; showing it clears the flag again. */
package com.gyf.immersionbar;

import android.view.Window;
import android.view.WindowManager;

public final class ImmersionBar {
    private ImmersionBar() {
    }

    public static void hideStatusBar(Window window) {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void showStatusBar(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
