/*
 * Variants for letting an activity's layout extend under the status bar. Each pairs verify, which
 * reports whether the variant applies on the running device, with expandLayoutToStatusBar, which
 * changes the activity's window and returns true when it did. Base changes nothing, returns false
 * and always verifies. Kitkat makes the status bar translucent from API 19. Lollipop builds on
 * Kitkat but instead draws its own transparent bar from API 21. EMUI3_1 keeps Kitkat's window
 * change but verifies through a Utils check.
 */
package cn.ixtato.app.baselib.bar;

import cn.ixtato.app.baselib.utils.Utils;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

interface IStatusBar {
    boolean expandLayoutToStatusBar(Activity activity);

    boolean verify();

    class Base implements IStatusBar {

        @Override
        public boolean expandLayoutToStatusBar(Activity activity) {
            // Returning false reports that the window was left alone, so content stays below the
            // status bar.
            return false;
        }

        @Override
        public boolean verify() {
            return true;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    class Kitkat extends Base {
        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        public boolean expandLayoutToStatusBar(Activity activity) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            return true;
        }

        @Override
        public boolean verify() {
            return Build.VERSION.SDK_INT >= 19;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    class Lollipop extends Kitkat {

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean expandLayoutToStatusBar(Activity activity) {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            // LAYOUT_FULLSCREEN places content under the status bar and LAYOUT_STABLE keeps insets
            // fixed as bars show or hide; ORing with the current visibility keeps flags already
            // set.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | option);
            // setStatusBarColor only takes effect when FLAG_TRANSLUCENT_STATUS is clear and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so the Kitkat flag is removed before the
            // window paints the bar itself.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            return true;
        }

        @Override
        public boolean verify() {
            return Build.VERSION.SDK_INT >= 21;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    class EMUI3_1 extends Kitkat {
        @Override
        public boolean verify() {
            // Whether this variant applies depends only on the Utils check, not on the SDK level,
            // while the window change is inherited unchanged from Kitkat.
            return Utils.isEMUI3_1();
        }
    }
}
