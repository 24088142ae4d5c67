/*
 * Turns a ForenDetailActivity into a View.OnClickListener: lambdaFactory$ wraps the activity, and
 * each click is forwarded with the clicked view to the activity's _lambda$listener$0.
 */
package cn.ixtato.app.componenthome.fans.activity;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class ForenDetailActivity$$Lambda$1 implements android.view.View.OnClickListener {
    /**
     * Strong reference, so any view holding this listener also keeps the activity reachable.
     */
    private final ForenDetailActivity arg$1;

    private ForenDetailActivity$$Lambda$1(ForenDetailActivity forenDetailActivity) {
        this.arg$1 = forenDetailActivity;
    }

    private static android.view.View.OnClickListener get$Lambda(ForenDetailActivity forenDetailActivity) {
        return new ForenDetailActivity$$Lambda$1(forenDetailActivity);
    }

    public static android.view.View.OnClickListener lambdaFactory$(ForenDetailActivity forenDetailActivity) {
        return new ForenDetailActivity$$Lambda$1(forenDetailActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        this.arg$1._lambda$listener$0(view);
    }
}
