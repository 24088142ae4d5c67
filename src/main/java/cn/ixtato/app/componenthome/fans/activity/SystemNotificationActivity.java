/*
 * Shows a paged list of system notices with pull-to-refresh and load-more, and opens a detail
 * screen when an item is tapped. Each fetch goes through loadSystemNoticeList, which sends the
 * current page with a page size of 10. The reply arrives in the ApiRequests handler, which merges
 * it into mDatas, switches between the list, empty and no-network views, and closes the running
 * spinner. The fields type and page are shared between the refresh listener and that handler: the
 * listener sets them before requesting, and the handler reads them to decide whether to replace or
 * append and which spinner to finish.
 */
package cn.ixtato.app.componenthome.fans.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.listener.ItemClickListener;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.adapter.SystemNoticeAdapter;
import cn.ixtato.app.componenthome.fans.model.SystemNotice;
import cn.ixtato.app.componenthome.fans.view.FansListFooterView;
import cn.ixtato.app.componenthome.fans.view.FansListHeaderView;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 系统通知
 */
public class SystemNotificationActivity extends BaseActivity implements View.OnClickListener {
    protected View mLlRootHead;
    private ImageView ivBack;
    private TextView tvTitle;
    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    private RecyclerView mRecyclerView;
    private Context mContext;
    private SystemNoticeAdapter adapter;
    private LinearLayout mLlEmptyRoot;
    private TextView mTvEmptyContent;
    private FrameLayout mFlNotNet;

    /**
     * Holds every notice loaded so far across pages. It is created in initView and then cleared
     * and appended in place, each time followed by notifyDataSetChanged. The response handler
     * dereferences it, so a reply must not be handled before initView has run.
     */
    private List<SystemNotice.DataBean.ListBean> mDatas;


    /**
     * 布局刷新状态，1：刷新；2：加载
     */
    private int type = 1;
    /**
     * 消息列表的请求页数,前端默认第一页传1，之后顺序发送
     */
    private int page = 1;

    /**
     * Request tag passed to the API call and matched against msg.what in the handler; a what value
     * of -1 is handled as a failed request.
     */
    private static final int WHAT_SYSTEM_NOTICE_LIST = 1;
    @SuppressLint("HandlerLeak")
    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        @Override
        public void handlerMessage(HandlerMessage msg) {
            try {
                switch (msg.what) {
                    case -1://请求失败
                        // Without a connection the no-network view replaces both the list and the
                        // empty view, and the break skips spinner handling; tapping that view
                        // retries through onClick.
                        if (!isConnected()) {
                            mFlNotNet.setVisibility(View.VISIBLE);
                            mLlEmptyRoot.setVisibility(View.GONE);
                            mTwinklingRefreshLayout.setVisibility(View.GONE);
                            break;
                        }
                        if (mDatas == null || mDatas.size() == 0) {
                            mLlEmptyRoot.setVisibility(View.VISIBLE);
                            mTwinklingRefreshLayout.setVisibility(View.GONE);
                        }
                        // A failed load-more undoes the increment made in onLoadMore so the same
                        // page is asked for next time: page goes from 2 to 3 before the request,
                        // back to 2 on failure, and the next pull requests 3 again.
                        if (type == 2) {
                            page--;
                            mTwinklingRefreshLayout.finishLoadmore();
                        } else {
                            mTwinklingRefreshLayout.finishRefreshing();
                        }
                        break;
                    case WHAT_SYSTEM_NOTICE_LIST://获取消息列表
                        SystemNotice notice = (SystemNotice) msg.obj;
                        // An empty reply is handled here and the method returns early, so mDatas
                        // and the adapter stay untouched and the code below only sees replies with
                        // at least one item.
                        if (notice == null || notice.getData() == null || notice.getData().getList().size() == 0) {
                            if (mDatas == null || mDatas.size() == 0) {
                                mLlEmptyRoot.setVisibility(View.VISIBLE);
                                mTwinklingRefreshLayout.setVisibility(View.GONE);
                            } else {
                                // A refresh that returns nothing shows the empty view even though
                                // earlier items are still held in mDatas.
                                if (type == 1) {
                                    mTwinklingRefreshLayout.finishRefreshing();
                                    //没有数据的时候展示空布局
                                    mLlEmptyRoot.setVisibility(View.VISIBLE);
                                    mTwinklingRefreshLayout.setVisibility(View.GONE);
                                } else if (type == 2) {
                                    // For an exhausted load-more the footer switches to its
                                    // no-more state after 500 ms, then at 1000 ms the spinner
                                    // closes and load-more is turned off until the next pull-down
                                    // refresh turns it back on.
                                    mTwinklingRefreshLayout.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            //底部无更多内容
                                            footerView.notMoreData();
                                        }
                                    }, 500);
                                    mTwinklingRefreshLayout.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mTwinklingRefreshLayout.finishLoadmore();
                                            //禁用底部加载
                                            mTwinklingRefreshLayout.setEnableLoadmore(false);
                                        }
                                    }, 1000);
                                }
                            }
                            return;
                        }

                        // Page 1 means a refresh or a first load, so old items are dropped before
                        // the new ones are added: with 20 items from two pages held, a refresh
                        // returning 10 items leaves exactly those 10, while a load-more of page 3
                        // returning 10 makes it 30.
                        if (page == 1) {
                            if (mDatas != null && mDatas.size() != 0) {
                                mDatas.clear();
                            }
                        }
                        mDatas.addAll(notice.getData().getList());
                        if (mDatas == null || mDatas.size() == 0) {//没有数据的时候展示空布局
                            mLlEmptyRoot.setVisibility(View.VISIBLE);
                            mTwinklingRefreshLayout.setVisibility(View.GONE);
                        } else {
                            mLlEmptyRoot.setVisibility(View.GONE);
                            mTwinklingRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();

                        // type tells which spinner is running: 2 for load-more, otherwise
                        // pull-down refresh, which also covers the initial load and retries
                        // because they keep the last value.
                        if (type == 2) {
                            mTwinklingRefreshLayout.finishLoadmore();
                        } else {
                            mTwinklingRefreshLayout.finishRefreshing();
                        }
                        break;
                }
            } catch (Exception e) {
                // Any exception while handling a response is logged and the message is dropped;
                // the running spinner is closed.
                LogUtil.LogE("handel error" + e.toString());
                if (type == 2) {
                    mTwinklingRefreshLayout.finishLoadmore();
                } else {
                    mTwinklingRefreshLayout.finishRefreshing();
                }
            }
        }
    });
    private FansListFooterView footerView;

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_system_notification);
    }

    @Override
    public void initView() {
        mContext = this;
        mDatas = new ArrayList<>();

        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        mTwinklingRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.system_notice_refresh_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.system_notice_recyclerview);
        mLlEmptyRoot = (LinearLayout) findViewById(R.id.fans_empty_root);
        mTvEmptyContent = (TextView) findViewById(R.id.fans_empty_content);
        mFlNotNet = (FrameLayout) findViewById(R.id.no_net_fl_bt);

        //状态栏适配
        mLlRootHead = findViewById(R.id.topv);
        // Sizes the top spacer view to the status bar height; the cast requires its parent to be a
        // LinearLayout.
        LinearLayout.LayoutParams headLp = (LinearLayout.LayoutParams) mLlRootHead.getLayoutParams();
        headLp.height = AppUtils.getStatusBarHeight();
        headLp.gravity = Gravity.TOP;
        mLlRootHead.setLayoutParams(headLp);


        tvTitle.setText("系统通知");
        // The first page is only requested when a connection is present; otherwise the no-network
        // view is shown and the list stays hidden until that view is tapped.
        if (!isConnected()) {
            mFlNotNet.setVisibility(View.VISIBLE);
            mLlEmptyRoot.setVisibility(View.GONE);
            mTwinklingRefreshLayout.setVisibility(View.GONE);
        } else {
            loadSystemNoticeList();
        }

        //是否开启刷新。
        mTwinklingRefreshLayout.setEnableRefresh(true);
        //是否开启加载更多
        mTwinklingRefreshLayout.setEnableLoadmore(true);
        //设置Header更改Header
        IHeaderView headerView = new FansListHeaderView(mContext);
        mTwinklingRefreshLayout.setHeaderView(headerView);
        //底部刷新自定义布局
        footerView = new FansListFooterView(mContext);
        mTwinklingRefreshLayout.setBottomView(footerView);

        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            /**
             * 下拉刷新
             */
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                //下拉刷新后，底部加载再次可用
                mTwinklingRefreshLayout.setEnableLoadmore(true);
                // The network is checked before type and page are changed, so a refused refresh
                // leaves both as they were and only closes the spinner.
                if (FunctionUtils.checkNetworkInfo()) {
                    type = 1;
                    page = 1;//刷新时请求第一页
                    loadSystemNoticeList();//重新请求数据
                } else {
                    ToastManager.show("网络异常");
                    mTwinklingRefreshLayout.finishRefreshing();
                }
            }

            /**
             * 上拉加载
             */
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                if (FunctionUtils.checkNetworkInfo()) {
                    type = 2;
                    // page is advanced before the request is sent; the failure branch of the
                    // handler decrements it again.
                    page++;
                    loadSystemNoticeList();
                } else {
                    ToastManager.show("网络异常");
                    mTwinklingRefreshLayout.finishLoadmore();
                }
            }

        });

        adapter = new SystemNoticeAdapter(mContext, mDatas);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(adapter);
        // Passes the tapped notice's title, formatted time and content as extras under the keys
        // title, time and content, which SystemNotificationDetailActivity reads back; position
        // indexes mDatas directly.
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mContext,SystemNotificationDetailActivity.class);
                intent.putExtra("title",mDatas.get(position).getTitle());
                intent.putExtra("time",adapter.formatDate(mDatas.get(position).getNoticeTime()));
                intent.putExtra("content",mDatas.get(position).getContent());
                startActivity(intent);
            }
        });
    }

    @Override
    public void listener() {
        // Uses views found in initView, so it must run after initView.
        ivBack.setOnClickListener(this);
        mFlNotNet.setOnClickListener(this);
    }

    @Override
    public void logicDispose() {
        // Sets the text shown in the empty view that the handler reveals when no notices are held.
        mTvEmptyContent.setText(getString(R.string.fans_empty_msg));
    }

    /**
     * Reads page at call time, so callers set page and type first; the reply is matched in the
     * handler by WHAT_SYSTEM_NOTICE_LIST.
     */
    private void loadSystemNoticeList() {
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("pageNum", page);
        reqMap.put("pageSize", 10);
        apiRequests.getEntityKeyValueRequestFans(SystemNotice.class, "notice/list.do", reqMap, WHAT_SYSTEM_NOTICE_LIST);
    }

    @Override
    public void onClick(View v) {
        // Taps for which isFastDoubleClick returns true are dropped before any view is checked.
        if (FunctionUtils.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.iv_back) {
            onFinish();
            return;
        }

        // Retry reuses the current page and type; the list becomes visible again only through the
        // handler's success path, which shows the refresh layout.
        if (v.getId() == R.id.no_net_fl_bt) {
            mFlNotNet.setVisibility(View.GONE);
            loadSystemNoticeList();
            return;
        }
    }


    @Override
    protected void refreshData() {
        // Reloads with whatever page and type are current, without resetting them.
        loadSystemNoticeList();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reported on every resume with fixed page id, code and title strings; onPause makes the
        // matching call.
        AliCountUtils.onResume(this, "page_6_mymessage", "6.19.0.0", "系统通知");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AliCountUtils.onPause(this);
    }
}
