/*
 * Implements IApplication with an empty onCreate and attachBaseContext, so neither hook does
 * anything for this module.
 */
package cn.ixtato.app.componenthome.base;

import android.content.Context;

import cn.ixtato.app.baselib.IApplication;

public class HomeApp implements IApplication {
    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void attachBaseContext(Context context) {

    }
}
