/*
 * Two lifecycle-style callbacks that implementers receive with an Android Context.
 */
package cn.ixtato.app.baselib;

import android.content.Context;

public interface IApplication {

    void onCreate(Context context);

    void attachBaseContext(Context baseContext);
}
