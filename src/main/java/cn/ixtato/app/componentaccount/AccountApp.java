/*
 * Implements the account component's IApplication hooks; both attachBaseContext and onCreate do
 * nothing.
 */
package cn.ixtato.app.componentaccount;

import android.content.Context;

import cn.ixtato.app.baselib.IApplication;

public class AccountApp implements IApplication {
    @Override
    public void attachBaseContext(Context base) {

    }

    @Override
    public void onCreate(Context context) {

    }
}
