/*
 * Click listener that keeps one comment list entry and the comment list adapter, and on each click
 * passes that entry and the clicked view to the adapter's _lambda$getView$1, so the click
 * behaviour itself is decided inside ForenDetailActivity.CommentListAdapter.
 */
package cn.ixtato.app.componenthome.fans.activity;

import android.view.View;

import cn.ixtato.app.componenthome.fans.vo.ForenCommentEntity;

final class CommentListClickListener implements View.OnClickListener {
    private final ForenDetailActivity.CommentListAdapter adapter;
    private final ForenCommentEntity.ForenCommentEntityData.ForenCommentEntityDataList list;

    /**
     * Private, so instances come only from the two static factories below, which both pass their
     * arguments through unchanged.
     */
    private CommentListClickListener(ForenDetailActivity.CommentListAdapter adapter, ForenCommentEntity.ForenCommentEntityData.ForenCommentEntityDataList list) {
        this.adapter = adapter;
        this.list = list;
    }

    private static View.OnClickListener get$Lambda(ForenDetailActivity.CommentListAdapter adapter, ForenCommentEntity.ForenCommentEntityData.ForenCommentEntityDataList list) {
        return new CommentListClickListener(adapter, list);
    }

    public static View.OnClickListener lambdaFactory$(ForenDetailActivity.CommentListAdapter adapter, ForenCommentEntity.ForenCommentEntityData.ForenCommentEntityDataList list) {
        return new CommentListClickListener(adapter, list);
    }

    @Override
    public void onClick(View view) {
        // The entry used is the one captured when the listener was built, not one looked up from
        // the view at click time.
        adapter._lambda$getView$1(list, view);
    }
}
