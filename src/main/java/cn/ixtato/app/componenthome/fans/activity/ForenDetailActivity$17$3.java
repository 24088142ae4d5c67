package cn.ixtato.app.componenthome.fans.activity;

/**
 * Runs 500 ms after an empty load-more page and marks the footer.
 */
class ForenDetailActivity$17$3 implements Runnable {
    final ForenDetailActivity$17 this$1;

    ForenDetailActivity$17$3(ForenDetailActivity$17 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        this.this$1.this$0.footerView.notMoreData();
    }
}
