package cn.ixtato.app.componenthome.fans.activity;

import android.view.View;

import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.view.BottomDialog;

/**
 * Opens the post owner's bottom menu from the right-hand button.
 */
class ForenDetailActivity$17$1 implements View.OnClickListener {
    final ForenDetailActivity$17 this$1;

    ForenDetailActivity$17$1(ForenDetailActivity$17 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onClick(View v) {
        BottomDialog dialog = new BottomDialog(this.this$1.this$0, ForenDetailActivity$17$1$$Lambda$1.lambdaFactory$(this));
        // A myTop of zero picks the first label and any other value picks the second. A null myTop
        // throws on unboxing.
        dialog.showBottomDialog(this.this$1.this$0.forenDetailEntity.data.myTop.intValue() == 0 ? "置 顶" : "取 消 置 顶");
    }

    final void _lambda$onClick$0(View v) {
        if (v.getId() == R.id.bottom_top_it) {
            this.this$1.this$0.doZhiding();
        } else if (v.getId() == R.id.bottom_delete_it) {
            // A post with a nonzero squareTop is not deleted; the user gets a toast instead.
            if (this.this$1.this$0.forenDetailEntity.data.squareTop.intValue() != 0) {
                ToastManager.show("当前帖子无法删除");
            } else {
                this.this$1.this$0.doDelete();
            }
        } else if (v.getId() == R.id.bottom_cancel) {
        }
    }
}
