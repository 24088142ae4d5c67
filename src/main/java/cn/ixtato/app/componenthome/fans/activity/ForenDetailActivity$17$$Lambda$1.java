/*
 * Click listener that keeps a ForenDetailActivity$17 instance and forwards each clicked view to
 * that instance's _lambda$handlerMessage$0.
 */
package cn.ixtato.app.componenthome.fans.activity;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class ForenDetailActivity$17$$Lambda$1 implements android.view.View.OnClickListener {
    /**
     * The target instance is fixed at construction; a listener built for one
     * ForenDetailActivity$17 never reaches another.
     */
    private final ForenDetailActivity$17 arg$1;

    private ForenDetailActivity$17$$Lambda$1(ForenDetailActivity$17 handlerListener) {
        this.arg$1 = handlerListener;
    }

    private static android.view.View.OnClickListener get$Lambda(ForenDetailActivity$17 handlerListener) {
        return new ForenDetailActivity$17$$Lambda$1(handlerListener);
    }

    /**
     * Allocates a new listener on every call.
     */
    public static android.view.View.OnClickListener lambdaFactory$(ForenDetailActivity$17 handlerListener) {
        return new ForenDetailActivity$17$$Lambda$1(handlerListener);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        this.arg$1._lambda$handlerMessage$0(view);
    }
}
