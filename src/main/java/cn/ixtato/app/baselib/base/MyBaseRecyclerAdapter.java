package cn.ixtato.app.baselib.base;

import android.content.Context;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;

import java.util.List;

/**
 * Adapter base of the app's lists: each row of layoutId is bound by convert with the item and its
 * position in the data.
 */
public abstract class MyBaseRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {

    public MyBaseRecyclerAdapter(Context context, List<T> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    protected abstract void convert(BaseViewHolder helper, T item, int position);
}
