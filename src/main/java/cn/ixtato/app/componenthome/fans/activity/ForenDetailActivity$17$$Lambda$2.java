/*
 * Stateless click listener that passes each clicked view to the static
 * ForenDetailActivity$17._lambda$handlerMessage$1.
 */
package cn.ixtato.app.componenthome.fans.activity;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class ForenDetailActivity$17$$Lambda$2 implements android.view.View.OnClickListener {
    /**
     * With nothing captured, one shared instance serves every lambdaFactory$ caller.
     */
    private static final ForenDetailActivity$17$$Lambda$2 instance = new ForenDetailActivity$17$$Lambda$2();

    private ForenDetailActivity$17$$Lambda$2() {
    }

    public static android.view.View.OnClickListener lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        ForenDetailActivity$17._lambda$handlerMessage$1(view);
    }
}
