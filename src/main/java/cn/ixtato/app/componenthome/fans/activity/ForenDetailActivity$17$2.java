package cn.ixtato.app.componenthome.fans.activity;

/**
 * Closes the loading dialog once the comment list has been rebuilt.
 */
class ForenDetailActivity$17$2 implements Runnable {
    final ForenDetailActivity$17 this$1;

    ForenDetailActivity$17$2(ForenDetailActivity$17 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        this.this$1.this$0.dismissLoadDialog();
    }
}
