/*
 * Builds the shared layout for a paged list screen once the lazy fragment creates its view: a
 * pull-to-refresh container around a vertical RecyclerView, a loading indicator, empty-result and
 * no-network panels, and an optional search bar. Subclasses fill in initFields,
 * onHeaderViewRefresh and onFooterViewLoadmore, and the refresh listener calls the last two only
 * when the network check passes. The show helpers for the empty and no-network panels each hide
 * the other panel. A delete position returned by another screen reaches subclasses through
 * onDataListChanged.
 */
package cn.ixtato.app.componenthome.fans.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.base.LazyFragment;
import cn.ixtato.app.baselib.utils.AutoViewUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.activity.FansSearchActivity;
import cn.ixtato.app.componenthome.fans.view.FansImageLoading;
import cn.ixtato.app.componenthome.fans.view.FansListFooterView;
import cn.ixtato.app.componenthome.fans.view.FansListHeaderView;

import com.lcodecore.tkrefreshlayout.IBottomView;
import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * <Pre>
 *  圈子公用列表Fragment
 * </Pre>
 *
 */
public abstract class BaseListFragment extends LazyFragment {

    /**
     * Read only after initFields has run, so a subclass that wants no search bar must set this to
     * false in initFields or earlier.
     */
    protected boolean isDisplaySearchBar = true;

    protected RecyclerView recyclerView;

    protected Context mContext;

    protected RelativeLayout rootLayout;
    protected RelativeLayout searchbar_layout;
    protected FrameLayout mFlNotNet;
    protected RelativeLayout rl_no_result;
    private TextView fans_no_result_textview;

    protected FansImageLoading loadingView;
    /**
     * Assigned only inside getListFooterView, so it stays null if a subclass overrides that method
     * without setting it.
     */
    protected FansListFooterView loadMoreView;

    protected TextView searchbar_tv;

    protected TwinklingRefreshLayout mTwinklingRefreshLayout;
    protected LayoutInflater layoutInflater;

    /**
     * The tab index passed in the "index" argument.
     */
    protected int fragmentIndex;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.baselistfragment);
        mContext = getContext();
        // The fragment must be created with an arguments bundle; a missing "index" key yields 0.
        fragmentIndex = getArguments().getInt("index");
        rootLayout = (RelativeLayout) findViewById(R.id.fragment_root);
        searchbar_layout = (RelativeLayout) findViewById(R.id.searchbar_layout);
        recyclerView = (RecyclerView) findViewById(R.id.fragment_recyclerview);
        mFlNotNet = (FrameLayout) findViewById(R.id.rl_no_net);
        rl_no_result = (RelativeLayout) findViewById(R.id.rl_no_result);
        fans_no_result_textview= (TextView) findViewById(R.id.fans_no_result_textview);
        loadingView = (FansImageLoading) findViewById(R.id.fragment_loadingview);
        searchbar_tv = (TextView) findViewById(R.id.searchbar_tv);
        mTwinklingRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.fragment_refreshlayout);

        mTwinklingRefreshLayout.setEnableRefresh(true);
        mTwinklingRefreshLayout.setEnableLoadmore(true);
        // Header and footer come from overridable factory methods, letting subclasses swap the
        // refresh visuals before the listener is attached.
        IHeaderView headerView = getListHeaderView();
        mTwinklingRefreshLayout.setHeaderView(headerView);
        IBottomView footerView = getListFooterView();
        mTwinklingRefreshLayout.setBottomView(footerView);
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // When online, the subclass starts its reload and the spinner is closed 1500 ms
                // later whether or not the data has arrived. When offline, nothing is loaded and a
                // network-error toast appears with the spinner closing after 750 ms.
                if (FunctionUtils.checkNetworkInfo()) {
                    onHeaderViewRefresh();
                    mTwinklingRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTwinklingRefreshLayout.finishRefreshing();
                        }
                    },1500);
                } else {
                    mTwinklingRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastManager.show("网络异常");
                            mTwinklingRefreshLayout.finishRefreshing();
                        }
                    },750);
                }
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Same timing as refresh: 1500 ms after starting the subclass load when online, or
                // 750 ms with a toast when offline.
                if (FunctionUtils.checkNetworkInfo()) {
                    onFooterViewLoadmore();
                    mTwinklingRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTwinklingRefreshLayout.finishLoadmore();
                        }
                    },1500);
                } else {
                    mTwinklingRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastManager.show("网络异常");
                            mTwinklingRefreshLayout.finishLoadmore();
                        }
                    },750);
                }
            }
        });

        // LinearLayoutManager defaults to a vertical list.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        layoutInflater = LayoutInflater.from(getContext());

        // Runs after every view lookup and after layoutInflater is set, so subclasses can use
        // those fields and inflateLayout here.
        initFields();

        if (isDisplaySearchBar) {
            searchbar_layout.setVisibility(View.VISIBLE);
            searchbar_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Started with a plain startActivity, so the search screen returns no result
                    // to onActivityResult below.
                    Intent intent = new Intent(getContext(), FansSearchActivity.class);
                    getContext().startActivity(intent);
                }
            });
        } else {
            searchbar_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 0x00ab with RESULT_OK; for example an extra of 3 calls
        // onDataListChanged(3), while a missing extra falls back to -1 and is ignored.
        if (requestCode == 0x00ab) {
            if (resultCode == Activity.RESULT_OK) {
                int position = data.getIntExtra("KEY_DELETE_POSITION", -1);
                if (position >= 0) {
                    onDataListChanged(position);
                }
            }
        }
    }

    /**
     * 列表数据改变时刷新
     *
     * @param position
     */
    public void onDataListChanged(int position) {

    }

    /**
     * 加载布局通用方法
     *
     * @param layoutId
     */
    protected View inflateLayout(int layoutId) {
        // With a null parent, the root element's layout_ attributes are not turned into
        // LayoutParams; the caller attaches the view and sets any sizing.
        View layout = layoutInflater.inflate(layoutId, null);
        AutoViewUtils.auto(layout);
        return layout;
    }

    /**
     * 初始化View
     */
    protected abstract void initFields();

    /** 获取头部 */
    protected IHeaderView getListHeaderView() {
        FansListHeaderView headerView = new FansListHeaderView(getContext());
        return headerView;
    }
    /** 获取底部 */
    protected IBottomView getListFooterView() {
        // Kept in a field so subclasses can reach the footer view after it is installed.
        loadMoreView = new FansListFooterView(getContext());
        return loadMoreView;
    }

    /** 显示加载View */
    protected void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
    }

    /** 隐藏加载View */
    protected void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * 显示网络等待弹框
     */
    public void showActivityDialog() {
        if (getContext() != null) {
            // The host activity must be a BaseActivity or this cast throws; the null check skips
            // the call while the fragment is detached.
            BaseActivity activity = (BaseActivity) getContext();
            activity.showLoadingDialog();
        }
    }

    /**
     * 隐藏网络等待弹框
     */
    public void hideActivityDialog() {
        if (getContext() != null) {
            BaseActivity activity = (BaseActivity) getContext();
            activity.dismissLoadDialog();
        }
    }


    /**
     * 下拉刷新
     */
    protected abstract void onHeaderViewRefresh();

    /**
     * 上拉加载
     */
    protected abstract void onFooterViewLoadmore();

    /** 显示空数据提示 */
    public void showNoResult() {
        rl_no_result.setVisibility(View.VISIBLE);
        hideNoNet();
    }
    public void showNoSearchResult() {
        // Overwrites the empty-panel text, and showNoResult does not reset it, so the search
        // wording remains for later empty states.
        fans_no_result_textview.setText("非常抱歉,没有找到相关内容");
        rl_no_result.setVisibility(View.VISIBLE);
        hideNoNet();
    }
    /** 隐藏空数据提示 */
    public void hideNoResult() {
        rl_no_result.setVisibility(View.GONE);
    }
    /** 显示无网提示 */
    public void showNoNet() {
        // Hiding the empty panel here keeps the no-network panel from being shown together with
        // it.
        mFlNotNet.setVisibility(View.VISIBLE);
        hideNoResult();
    }
    /** 隐藏无网提示 */
    public void hideNoNet() {
        // Leaves the empty-result panel as it is; callers hide that one separately.
        mFlNotNet.setVisibility(View.GONE);
    }
}
