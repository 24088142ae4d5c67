/*
 * Looks up three view fields and the mH object of InputMethodManager by reflection, then registers
 * activity lifecycle callbacks. While holding the monitor of the mH object, the destroy handler
 * nulls each field that points at a view of the destroyed activity. Only onActivityDestroyed does
 * work; the other callbacks are empty.
 */
package cn.ixtato.app.baselib.utils.leak;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Older platforms keep the last focused view of a closed activity inside the InputMethodManager,
 * which holds on to the whole activity. After each activity is destroyed, the views that belong
 * to it are cleared from the manager.
 */
public class IMMLeaks {
    /**
     * Each name is looked up separately, and if any one is missing on the running platform,
     * nothing is installed.
     */
    private static final String[] VIEW_FIELDS = {"mServedView", "mNextServedView", "mCurRootView"};
    private static boolean installed;

    /**
     * Installs the clean-up once per process. From Android 10 these hidden fields can no longer be
     * reached by reflection, so nothing is installed there.
     */
    public static synchronized void fixFocusedViewLeak(Application application) {
        if (installed || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return;
        }
        final InputMethodManager inputMethodManager = (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        final Field[] fields = new Field[VIEW_FIELDS.length];
        final Object lock;
        try {
            for (int i = 0; i < VIEW_FIELDS.length; i++) {
                fields[i] = InputMethodManager.class.getDeclaredField(VIEW_FIELDS[i]);
                fields[i].setAccessible(true);
            }
            Field lockField = InputMethodManager.class.getDeclaredField("mH");
            lockField.setAccessible(true);
            lock = lockField.get(inputMethodManager);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Set only after every lookup has succeeded, so a failed attempt leaves it false and a
        // later call tries again.
        installed = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                // Holds the monitor of the manager's mH object, so these writes do not interleave
                // with other code synchronizing on that object.
                synchronized (lock) {
                    for (Field field : fields) {
                        try {
                            Object value = field.get(inputMethodManager);
                            // Only views of the destroyed activity are cleared; a field holding
                            // another activity's view is left as it is.
                            if (value instanceof View && belongsTo((View) value, activity)) {
                                field.set(inputMethodManager, null);
                            }
                        } catch (IllegalAccessException e) {
                            // A failed read or write of one field is logged, and the remaining
                            // fields are still checked.
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * Walks the chain of base contexts, starting from the view's context. For example, a view
     * inflated with a ContextThemeWrapper around the activity fails the first test, then matches
     * on the wrapper's base. The walk stops at the first context that is not a ContextWrapper and
     * returns false.
     */
    private static boolean belongsTo(View view, Activity activity) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context == activity) {
                return true;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return false;
    }
}
