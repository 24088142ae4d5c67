/*
 * Click listener that pairs a ForenDetailActivity.CommentListAdapter with one
 * ForenCommentEntityDataList entry; a click calls the adapter's _lambda$getView$0 with that entry
 * and the clicked view, so the handler learns which entry was clicked without looking it up from
 * the view.
 */
package cn.ixtato.app.componenthome.fans.activity;

import android.view.View;

import cn.ixtato.app.componenthome.fans.vo.ForenCommentEntity;

import java.lang.invoke.LambdaForm$Hidden;

final class ForenDetailActivity$CommentListAdapter$$Lambda$1 implements android.view.View.OnClickListener {
    private final ForenDetailActivity.CommentListAdapter arg$1;
    /**
     * The entry is fixed when the listener is built; showing another entry in the same view needs
     * a fresh listener from lambdaFactory$, or clicks keep carrying the old entry.
     */
    private final ForenCommentEntity.ForenCommentEntityData.ForenCommentEntityDataList arg$2;

    private ForenDetailActivity$CommentListAdapter$$Lambda$1(ForenDetailActivity.CommentListAdapter commentListAdapter, ForenCommentEntity.ForenCommentEntityData.ForenCommentEntityDataList forenCommentEntityDataList) {
        this.arg$1 = commentListAdapter;
        this.arg$2 = forenCommentEntityDataList;
    }

    private static android.view.View.OnClickListener get$Lambda(ForenDetailActivity.CommentListAdapter commentListAdapter, ForenCommentEntity.ForenCommentEntityData.ForenCommentEntityDataList forenCommentEntityDataList) {
        return new ForenDetailActivity$CommentListAdapter$$Lambda$1(commentListAdapter, forenCommentEntityDataList);
    }

    public static android.view.View.OnClickListener lambdaFactory$(ForenDetailActivity.CommentListAdapter commentListAdapter, ForenCommentEntity.ForenCommentEntityData.ForenCommentEntityDataList forenCommentEntityDataList) {
        return new ForenDetailActivity$CommentListAdapter$$Lambda$1(commentListAdapter, forenCommentEntityDataList);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        this.arg$1._lambda$getView$0(this.arg$2, view);
    }
}
