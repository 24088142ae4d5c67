package cn.ixtato.app.componenthome.fans.activity;

/**
 * Runs 300 ms after the delete result has been set, then closes the screen.
 */
class ForenDetailActivity$17$5 implements Runnable {
    final ForenDetailActivity$17 this$1;

    ForenDetailActivity$17$5(ForenDetailActivity$17 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        this.this$1.this$0.onFinish();
    }
}
