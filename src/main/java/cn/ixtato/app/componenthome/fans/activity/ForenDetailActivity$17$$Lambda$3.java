/*
 * Stateless click listener that sends each clicked view to the static
 * ForenDetailActivity$17._lambda$handlerMessage$2.
 */
package cn.ixtato.app.componenthome.fans.activity;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class ForenDetailActivity$17$$Lambda$3 implements android.view.View.OnClickListener {
    private static final ForenDetailActivity$17$$Lambda$3 instance = new ForenDetailActivity$17$$Lambda$3();

    private ForenDetailActivity$17$$Lambda$3() {
    }

    /**
     * Always returns the single preallocated instance, so listeners from separate calls are the
     * same object.
     */
    public static android.view.View.OnClickListener lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        ForenDetailActivity$17._lambda$handlerMessage$2(view);
    }
}
