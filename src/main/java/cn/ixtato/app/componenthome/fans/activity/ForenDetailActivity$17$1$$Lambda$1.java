/*
 * Adapts a ForenDetailActivity$17$1 to BottomDialog.DismissDialog: the dialog's mOnClick callback
 * is forwarded, with its view, to that object's _lambda$onClick$0.
 */
package cn.ixtato.app.componenthome.fans.activity;

import android.view.View;

import cn.ixtato.app.componenthome.fans.view.BottomDialog;

import java.lang.invoke.LambdaForm$Hidden;

final class ForenDetailActivity$17$1$$Lambda$1 implements BottomDialog.DismissDialog {
    /**
     * Holds the ForenDetailActivity$17$1 so the dialog callback can reach it; the strong reference
     * keeps that object alive while this callback is referenced.
     */
    private final ForenDetailActivity$17$1 arg$1;

    private ForenDetailActivity$17$1$$Lambda$1(ForenDetailActivity$17$1 clickListener) {
        this.arg$1 = clickListener;
    }

    private static BottomDialog.DismissDialog get$Lambda(ForenDetailActivity$17$1 clickListener) {
        return new ForenDetailActivity$17$1$$Lambda$1(clickListener);
    }

    public static BottomDialog.DismissDialog lambdaFactory$(ForenDetailActivity$17$1 clickListener) {
        return new ForenDetailActivity$17$1$$Lambda$1(clickListener);
    }

    @Override
    @LambdaForm$Hidden
    public void mOnClick(View view) {
        this.arg$1._lambda$onClick$0(view);
    }
}
