/*
 * Click listener that keeps the comment list adapter, one comment list entry and that entry's
 * position, and on each click passes all three plus the clicked view to the adapter's
 * _lambda$getView$2, so the click behaviour itself lives in
 * ForenDetailActivity.CommentListAdapter.
 */
package cn.ixtato.app.componenthome.fans.activity;

import android.view.View;

import cn.ixtato.app.componenthome.fans.vo.ForenCommentEntity;

final class CommentListPositionClickListener implements View.OnClickListener {
    private final ForenDetailActivity.CommentListAdapter adapter;
    private final ForenCommentEntity.ForenCommentEntityData.ForenCommentEntityDataList list;
    /**
     * Fixed when the listener is built; if the list is reordered afterwards, the click still
     * reports the index that was passed to the factory.
     */
    private final int position;

    private CommentListPositionClickListener(ForenDetailActivity.CommentListAdapter adapter, ForenCommentEntity.ForenCommentEntityData.ForenCommentEntityDataList list, int position) {
        this.adapter = adapter;
        this.list = list;
        this.position = position;
    }

    private static View.OnClickListener get$Lambda(ForenDetailActivity.CommentListAdapter adapter, ForenCommentEntity.ForenCommentEntityData.ForenCommentEntityDataList list, int position) {
        return new CommentListPositionClickListener(adapter, list, position);
    }

    public static View.OnClickListener lambdaFactory$(ForenDetailActivity.CommentListAdapter adapter, ForenCommentEntity.ForenCommentEntityData.ForenCommentEntityDataList list, int position) {
        return new CommentListPositionClickListener(adapter, list, position);
    }

    @Override
    public void onClick(View view) {
        // Arguments go in the order entry, position, view, which must match the adapter method's
        // parameter order.
        adapter._lambda$getView$2(list, position, view);
    }
}
