package cn.ixtato.app.componenthome.fans.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.vo.CommentItem;

import java.util.List;

/**
 * Rows of the comment and reply list, in the comment reply row layout.
 */
public class MyListCommentAdapter extends RecyclerView.Adapter<MyListCommentAdapter.ViewHolder> {

    private Context mContext;
    private List<CommentItem> mDatas;

    /**
     * The list is kept by reference; the screen adds rows to it and notifies the adapter.
     */
    public MyListCommentAdapter(Context mContext, List<CommentItem> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_item_comment_reply, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // CommentItem carries no fields yet, so a row has nothing of its own to show.
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return mDatas != null ? mDatas.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
