package cn.ixtato.app.componenthome.fans.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.vo.FocusFeedUpItem;

import java.util.List;

/**
 * Rows of the followed adoptions list, in the fans row layout.
 */
public class MyListFocusFeedUpAdapter extends RecyclerView.Adapter<MyListFocusFeedUpAdapter.ViewHolder> {

    private Context mContext;
    private List<FocusFeedUpItem> mDatas;

    /**
     * The list is kept by reference; the screen adds rows to it and notifies the adapter.
     */
    public MyListFocusFeedUpAdapter(Context mContext, List<FocusFeedUpItem> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_item_fans_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // FocusFeedUpItem carries no fields yet, so a row has nothing of its own to show.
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
