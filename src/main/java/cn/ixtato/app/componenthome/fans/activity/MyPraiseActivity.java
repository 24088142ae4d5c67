/*
 * Shows the user's praise messages as a paged list with pull-to-refresh and load-more. initView
 * binds the views, starts the first request when online and wires the refresh listener. Each
 * refresh or load-more sets the shared fields type and page before calling loadMyPraiseList. The
 * reply comes back to the apiRequests handler, which reads those same two fields to decide whether
 * to replace or append rows in mDatas. It also decides which view to show: the list, the empty
 * layout, or the no-network layout, and which spinner to close.
 */
package cn.ixtato.app.componenthome.fans.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.FasnGeneralAdapter;
import cn.ixtato.app.componenthome.fans.view.FansListFooterView;
import cn.ixtato.app.componenthome.fans.view.FansListHeaderView;
import cn.ixtato.app.componenthome.fans.vo.FansSquareEntity;
import cn.ixtato.app.componenthome.fans.vo.ForenEntity;

import com.github.library.BaseRecyclerAdapter;
import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyPraiseActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private Context mContext;
    protected View mLlRootHead;

    private RecyclerView mRecyclerView;
    TwinklingRefreshLayout mTwinklingRefreshLayout;
    BaseRecyclerAdapter<ForenEntity> adapter;
    List<ForenEntity> mDatas;
    FansListFooterView footerView;
    LinearLayout mLlEmptyRoot;
    private TextView mTvEmptyContent;
    FrameLayout mFlNotNet;
    /**
     * Request code given to postEntityRequestFans and matched in the handler; replies with what ==
     * -1 take the failure branch instead.
     */
    private static final int WHAT_MY_PRAISE_LIST = 0x0001;

    /**
     * 1 means the last request was a refresh and 2 a load-more; the handler uses it to pick
     * finishRefreshing or finishLoadmore.
     */
    int type = 1;
    /**
     * One-based page sent as pageNum: onRefresh resets it to 1 and onLoadMore adds 1 before
     * requesting. A failed load-more subtracts it back, so a failed request for page 3 leaves page
     * at 2 and the next pull asks for page 3 again.
     */
    int page = 1;

    /**
     * Receives every reply for this screen; the whole body runs inside a try so a bad reply cannot
     * crash the activity.
     */
    @SuppressLint("HandlerLeak")
    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        @Override
        public void handlerMessage(HandlerMessage msg) {
            try {
                switch (msg.what) {
                    case WHAT_MY_PRAISE_LIST:
                        FansSquareEntity notifyMessageEntity = (FansSquareEntity) msg.obj;
                        // A null entity, null data or zero items are all treated as an empty page.
                        if (notifyMessageEntity == null || notifyMessageEntity.data == null || notifyMessageEntity.data.size() == 0) {
                            //为空
                            if (page == 1 && mDatas != null && mDatas.size() != 0) {
                                // An empty first page means the list now has no items, so old rows
                                // are removed and the adapter redrawn.
                                mDatas.clear();
                                adapter.notifyDataSetChanged();
                            }
                            // The empty layout appears only when nothing at all is left to show;
                            // an empty later page with rows already loaded keeps the list visible.
                            if (mDatas == null || mDatas.size() == 0) {
                                mLlEmptyRoot.setVisibility(View.VISIBLE);
                                mTwinklingRefreshLayout.setVisibility(View.GONE);
                            }
                            // For a load-more, an empty page means there is no more data. The
                            // footer switches to its no-more state after 500 ms, and load-more is
                            // finished and disabled after 1000 ms. onRefresh turns it back on.
                            if (type == 2) {
                                if (page > 1) {
                                    //底部布局没有更多
                                    mTwinklingRefreshLayout.postDelayed(()->{
                                        footerView.notMoreData();
                                    },500);
                                    mTwinklingRefreshLayout.postDelayed(()->{
                                        mTwinklingRefreshLayout.finishLoadmore();
                                        mTwinklingRefreshLayout.setEnableLoadmore(false);
                                    },1000);
                                }
                            } else {
                                // Refresh case: only the header spinner needs closing.
                                mTwinklingRefreshLayout.finishRefreshing();
                            }
                        } else {
                            //有数据，设置数据源
                            if (page == 1 && mDatas != null && mDatas.size() != 0) {
                                // Clearing here makes page 1 replace the old rows, while later
                                // pages fall through to addAll and append.
                                mDatas.clear();
                            }
                            mDatas.addAll(notifyMessageEntity.data);
                            if (mDatas != null && mDatas.size() != 0) {
                                mLlEmptyRoot.setVisibility(View.GONE);
                                mTwinklingRefreshLayout.setVisibility(View.VISIBLE);
                            } else {
                                mLlEmptyRoot.setVisibility(View.VISIBLE);
                                mTwinklingRefreshLayout.setVisibility(View.GONE);
                            }
                            // Redraws after mDatas is changed in place; the same list object was
                            // handed to the adapter in initView.
                            adapter.notifyDataSetChanged();
                            if (type == 1) {
                                mTwinklingRefreshLayout.finishRefreshing();
                            } else {
                                mTwinklingRefreshLayout.finishLoadmore();
                            }
                        }
                        break;
                    // Failure reply: offline shows only the no-network layout, otherwise the open
                    // spinner is closed.
                    case -1:
                        if (!isConnected()) {
                            mFlNotNet.setVisibility(View.VISIBLE);
                            mLlEmptyRoot.setVisibility(View.GONE);
                            mTwinklingRefreshLayout.setVisibility(View.GONE);
                        } else {
                            if (type == 1) {
                                mTwinklingRefreshLayout.finishRefreshing();
                            } else {
                                mTwinklingRefreshLayout.finishLoadmore();
                                // Undoes the increment made in onLoadMore so a retry asks for the
                                // same page.
                                page -= 1;
                            }
                            if (mDatas == null || mDatas.size() == 0) {
                                mLlEmptyRoot.setVisibility(View.VISIBLE);
                                mTwinklingRefreshLayout.setVisibility(View.GONE);
                                mFlNotNet.setVisibility(View.GONE);
                            }
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // The exception is only logged, so the remaining steps of that branch are skipped,
                // including closing a spinner.
                LogUtil.LogE("handel error" + e.toString());
            }
        }
    });

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_my_praise);
    }

    @Override
    public void initView() {
        mContext = this;
        mDatas = new ArrayList<>();
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        mTwinklingRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.my_praise_refresh_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.my_praise_recyclerview);
        mLlEmptyRoot = (LinearLayout) findViewById(R.id.fans_empty_root);
        mTvEmptyContent = (TextView) findViewById(R.id.fans_empty_content);
        mFlNotNet = (FrameLayout) findViewById(R.id.no_net_fl_bt);
        mLlRootHead = findViewById(R.id.topv);
        // Sizes the top spacer to the status bar height; the cast requires the spacer's parent to
        // be a LinearLayout, otherwise it throws ClassCastException.
        ViewGroup.LayoutParams lp = mLlRootHead.getLayoutParams();
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) lp;
        llp.height = AppUtils.getStatusBarHeight();
        llp.gravity = Gravity.TOP;
        mLlRootHead.setLayoutParams(llp);

        tvTitle.setText("我的赞");
        mTvEmptyContent.setText(getString(R.string.fans_empty_other));
        //判断联网
        if (!isConnected()) {
            //无网，显示无网布局
            mFlNotNet.setVisibility(View.VISIBLE);
            mLlEmptyRoot.setVisibility(View.GONE);
            mTwinklingRefreshLayout.setVisibility(View.GONE);
        } else {
            //联网，获取列表
            loadMyPraiseList();
        }
        // 开启刷新
        mTwinklingRefreshLayout.setEnableRefresh(true);
        // 开启加载
        mTwinklingRefreshLayout.setEnableLoadmore(true);

        //设置头部
        IHeaderView headerView = new FansListHeaderView(mContext);
        // The custom header and footer must be set before the listener runs; the handler later
        // calls footerView.notMoreData.
        mTwinklingRefreshLayout.setHeaderView(headerView);
        //底部布局
        footerView = new FansListFooterView(mContext);
        mTwinklingRefreshLayout.setBottomView(footerView);
        //设置刷新监听
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // If offline, no request is sent and type and page stay as they were.
                if (FunctionUtils.checkNetworkInfo()) {
                    type = 1;
                    page = 1;
                    // Re-enabled because an empty later page turns load-more off.
                    mTwinklingRefreshLayout.setEnableLoadmore(true);
                    loadMyPraiseList();
                } else {
                    ToastManager.show("网络异常");
                    // Closes the spinner at once, since no reply will arrive to close it.
                    mTwinklingRefreshLayout.finishRefreshing();
                }
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                if (FunctionUtils.checkNetworkInfo()) {
                    type = 2;
                    // Advanced before the request; the failure branch rolls it back.
                    page += 1;
                    loadMyPraiseList();
                } else {
                    ToastManager.show("网络异常");
                    mTwinklingRefreshLayout.finishLoadmore();
                }
            }
        });
        // 设置RecyclerView 样式
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Create the adapter to convert the array to views
        adapter = new FasnGeneralAdapter(mContext, null, mDatas, R.layout.item_textsingleimg,mRecyclerView,null);
        // The adapter draws from mDatas, so rows change only through the handler's clear and
        // addAll followed by notifyDataSetChanged.
        mRecyclerView.setAdapter(adapter);

        //防止数据刷新删除*Failed to find view holders for pre-layout*
        adapter.openLoadAnimation(false);
    }

    @Override
    public void listener() {
        ivBack.setOnClickListener(this);
        mFlNotNet.setOnClickListener(this);
    }

    @Override
    public void logicDispose() {

    }

    //获取粉丝广场消息列表
    private void loadMyPraiseList() {
        // Reads page at call time, so callers must set page and type first; pageSize is fixed at
        // 10 and zanflag at 1, and the reply arrives in the handler under WHAT_MY_PRAISE_LIST.
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("pageNum", page);
        reqMap.put("pageSize", 10);
        reqMap.put("zanflag", 1);
        apiRequests.postEntityRequestFans(FansSquareEntity.class, reqMap, "message/list.do", WHAT_MY_PRAISE_LIST);
    }

    @Override
    public void onClick(View view) {
        // Clicks that follow too quickly after the previous one are ignored.
        if (!FunctionUtils.isFastDoubleClick()) {
            if (view.getId() == R.id.iv_back) {
                //返回
                finish();
            } else if (view.getId() == R.id.no_net_fl_bt) {
                //重新加载数据
                mFlNotNet.setVisibility(View.GONE);
                // Retries with the current page and type unchanged, which after an offline start
                // are page 1 and refresh.
                loadMyPraiseList();
            }
        }
    }

    @Override
    protected void refreshData() {
        // Reloads using whatever page and type the last refresh or load-more left behind.
        loadMyPraiseList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts page-view tracking for this screen; onPause below ends it.
        AliCountUtils.onResume(this,"page_6_myding","6.18.0.0","我的赞");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AliCountUtils.onPause(this);
    }
}
