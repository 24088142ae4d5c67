/*
 * Captures a ForenDetailActivity and a HashMap so that a later run invokes the activity's
 * _lambda$null$4 with that map and nothing more.
 */
package cn.ixtato.app.componenthome.fans.activity;

import java.lang.invoke.LambdaForm$Hidden;
import java.util.HashMap;

final class ForenDetailActivity$$Lambda$7 implements Runnable {
    private final ForenDetailActivity arg$1;
    private final HashMap arg$2;

    private ForenDetailActivity$$Lambda$7(ForenDetailActivity forenDetailActivity, HashMap hashMap) {
        this.arg$1 = forenDetailActivity;
        this.arg$2 = hashMap;
    }

    private static Runnable get$Lambda(ForenDetailActivity forenDetailActivity, HashMap hashMap) {
        return new ForenDetailActivity$$Lambda$7(forenDetailActivity, hashMap);
    }

    /**
     * Returns a new Runnable per call; both arguments are stored as given, so a null map is passed
     * through unchanged to _lambda$null$4.
     */
    public static Runnable lambdaFactory$(ForenDetailActivity forenDetailActivity, HashMap hashMap) {
        return new ForenDetailActivity$$Lambda$7(forenDetailActivity, hashMap);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        this.arg$1._lambda$null$4(this.arg$2);
    }
}
