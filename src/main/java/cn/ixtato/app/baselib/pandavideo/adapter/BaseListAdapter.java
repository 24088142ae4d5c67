package cn.ixtato.app.baselib.pandavideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters: holds the context and the rows (mDatas); subclasses write getView.
 * A list given to the constructor is used as it is, so the caller may change it and then call
 * notifyDataSetChanged.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;

    public BaseListAdapter(Context context) {
        this(context, null);
    }

    public BaseListAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shows items in place of the current rows. The items are copied, so clearing this adapter
     * later leaves the caller's list alone.
     */
    public void updateItems(List<T> items) {
        if (items != mDatas) {
            mDatas.clear();
            if (items != null) {
                mDatas.addAll(items);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes every row.
     */
    public void cleanItems() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * Inflates a row layout without attaching it, as getView's convertView.
     */
    protected View inflateLayout(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, null);
    }
}
