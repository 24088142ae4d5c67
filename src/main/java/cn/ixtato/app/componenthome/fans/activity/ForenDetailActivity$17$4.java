package cn.ixtato.app.componenthome.fans.activity;

/**
 * Runs 1000 ms after an empty page, after the footer has been marked.
 */
class ForenDetailActivity$17$4 implements Runnable {
    final ForenDetailActivity$17 this$1;

    ForenDetailActivity$17$4(ForenDetailActivity$17 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        this.this$1.this$0.mTwinklingRefreshLayout.finishLoadmore();
    }
}
