/* Stand-in for the com.github.library RecyclerView adapter library (not served by the Maven registry here):
   a single-layout RecyclerView adapter with header views, row clicks, a load-more footer and a
   "no more" footer. Rows are inflated from the layout id given to the constructor and bound by convert(). */
package com.github.library;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.library.listener.OnRecyclerItemClickListener;
import com.github.library.listener.RequestLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_LOADING = -0x7000;
    private static final int TYPE_NO_MORE = -0x7001;
    /** Header i uses view type TYPE_HEADER_BASE - i. */
    private static final int TYPE_HEADER_BASE = -0x6000;

    protected Context mContext;
    protected int mLayoutResId;
    private final LayoutInflater mLayoutInflater;

    private List<T> mData;
    private final List<View> mHeaderViews = new ArrayList<>();
    private RecyclerView mRecyclerView;

    private OnRecyclerItemClickListener mItemClickListener;
    private RequestLoadMoreListener mLoadMoreListener;
    private boolean mLoadingMoreEnable;
    /** False once the list is known to be complete. */
    private boolean mNextLoadEnable = true;
    /** True from the load-more request until notifyDataChangeAfterLoadMore/notifyAfterLoadMore... */
    private boolean mLoadingMore;
    private boolean mShowNoMore;
    private boolean mOpenAnimation = true;
    private int mLastAnimatedPosition = -1;

    /** data may be null (an empty list is used); a given list is used as is, not copied. */
    public BaseRecyclerAdapter(Context context, List<T> data, int layoutResId) {
        mContext = context;
        mLayoutResId = layoutResId;
        mLayoutInflater = LayoutInflater.from(context);
        mData = data == null ? new ArrayList<T>() : data;
    }

    /** Binds one data row; position is the index into getData() (header views not counted). */
    protected abstract void convert(BaseViewHolder helper, T item, int position);

    /** Two-argument form: binds the item with its data index taken from the holder. */
    protected void convert(BaseViewHolder helper, T item) {
        convert(helper, item, helper.getLayoutPosition() - getHeaderViewCount());
    }

    // ----- data -----

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoadingMore = false;
        mLastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public void addAll(List<T> data) {
        if (data != null && !data.isEmpty()) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** Empties the list and resets the load-more state (a new first page can follow). */
    public void removeAll() {
        mData.clear();
        mNextLoadEnable = true;
        mLoadingMore = false;
        mShowNoMore = false;
        mLastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    // ----- headers -----

    public void addHeaderView(View header) {
        if (header != null && !mHeaderViews.contains(header)) {
            mHeaderViews.add(header);
            notifyDataSetChanged();
        }
    }

    public int getHeaderViewCount() {
        return mHeaderViews.size();
    }

    // ----- listeners and options -----

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        mLoadMoreListener = listener;
        notifyDataSetChanged();
    }

    /** Turns the load-more footer on or off (it also needs a listener and at least one data row). */
    public void openLoadingMore(boolean enable) {
        mLoadingMoreEnable = enable;
        notifyDataSetChanged();
    }

    /** When on, newly shown rows fade in once. */
    public void openLoadAnimation(boolean open) {
        mOpenAnimation = open;
    }

    // ----- load more -----

    /** Ends a load-more round without new rows; false means there is nothing more (shows the "no more" row). */
    public void notifyDataChangeAfterLoadMore(boolean isNextLoad) {
        mLoadingMore = false;
        mNextLoadEnable = isNextLoad;
        if (!isNextLoad) {
            mShowNoMore = true;
        }
        notifyDataSetChanged();
    }

    /** Appends a page; once getData() holds total rows the "no more" row replaces the load-more footer. */
    public void notifyDataChangeAfterLoadMore(List<T> data, int total) {
        appendPage(data, total, true);
    }

    /** Like notifyDataChangeAfterLoadMore(List, int), but the complete list shows no "no more" row. */
    public void notifyAfterLoadMoreWithOutNoMoreView(List<T> data, int total) {
        appendPage(data, total, false);
    }

    /** Stops loading more and shows the "no more" row. */
    public void addNoMoreView() {
        mLoadingMore = false;
        mNextLoadEnable = false;
        mShowNoMore = true;
        notifyDataSetChanged();
    }

    private void appendPage(List<T> data, int total, boolean showNoMore) {
        if (data != null && !data.isEmpty()) {
            mData.addAll(data);
        }
        mLoadingMore = false;
        if (mData.size() >= total) {
            mNextLoadEnable = false;
            mShowNoMore = showNoMore;
        }
        notifyDataSetChanged();
    }

    private int footerType() {
        if (mShowNoMore) {
            return TYPE_NO_MORE;
        }
        if (mLoadingMoreEnable && mNextLoadEnable && mLoadMoreListener != null && !mData.isEmpty()) {
            return TYPE_LOADING;
        }
        return 0;
    }

    // ----- RecyclerView.Adapter -----

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + mData.size() + (footerType() != 0 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int headers = mHeaderViews.size();
        if (position < headers) {
            return TYPE_HEADER_BASE - position;
        }
        if (position - headers < mData.size()) {
            return TYPE_ITEM;
        }
        return footerType();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            return new BaseViewHolder(mLayoutInflater.inflate(mLayoutResId, parent, false));
        }
        BaseViewHolder holder;
        if (viewType == TYPE_LOADING) {
            holder = new BaseViewHolder(createFooter(parent, true));
        } else if (viewType == TYPE_NO_MORE) {
            holder = new BaseViewHolder(createFooter(parent, false));
        } else {
            View header = mHeaderViews.get(TYPE_HEADER_BASE - viewType);
            if (header.getParent() instanceof ViewGroup && header.getParent() != parent) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            if (header.getLayoutParams() == null) {
                // a header inflated without a parent spans the list's width
                header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            holder = new BaseViewHolder(header);
        }
        // Header and footer views are single instances, never shared between holders.
        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int type = holder.getItemViewType();
        if (type == TYPE_LOADING) {
            requestLoadMore();
            return;
        }
        if (type != TYPE_ITEM) {
            return;
        }
        final int index = position - mHeaderViews.size();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                int dataIndex = adapterPosition == RecyclerView.NO_POSITION ? index : adapterPosition - mHeaderViews.size();
                if (mItemClickListener != null && dataIndex >= 0 && dataIndex < mData.size()) {
                    mItemClickListener.onItemClick(v, dataIndex);
                }
            }
        });
        convert(holder, mData.get(index), index);
        if (mOpenAnimation && position > mLastAnimatedPosition) {
            mLastAnimatedPosition = position;
            holder.itemView.setAlpha(0f);
            holder.itemView.animate().alpha(1f).setDuration(300).start();
        }
    }

    /** Called when the load-more footer is bound; the listener runs once per round, posted after layout. */
    private void requestLoadMore() {
        final RequestLoadMoreListener listener = mLoadMoreListener;
        if (mLoadingMore || !mNextLoadEnable || listener == null) {
            return;
        }
        mLoadingMore = true;
        Runnable call = new Runnable() {
            @Override
            public void run() {
                listener.onLoadMoreRequested();
            }
        };
        if (mRecyclerView != null) {
            mRecyclerView.post(call);
        } else {
            call.run();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            // Header and footer rows take a whole grid line.
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_ITEM ? old.getSpanSize(position) : grid.getSpanCount();
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (mRecyclerView == recyclerView) {
            mRecyclerView = null;
        }
    }

    private View createFooter(ViewGroup parent, boolean loading) {
        boolean horizontal = parent instanceof RecyclerView
                && ((RecyclerView) parent).getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) ((RecyclerView) parent).getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL;
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, mContext.getResources().getDisplayMetrics());
        LinearLayout footer = new LinearLayout(mContext);
        footer.setOrientation(horizontal ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(pad, pad, pad, pad);
        footer.setLayoutParams(horizontal
                ? new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (loading) {
            footer.addView(new ProgressBar(mContext, null, android.R.attr.progressBarStyleSmall));
        }
        TextView text = new TextView(mContext);
        text.setText(loading ? R.string.loading : R.string.no_more);
        text.setPadding(pad / 2, 0, pad / 2, 0);
        footer.addView(text);
        return footer;
    }
}
