/*
 * Shows a paged list of topics loaded from "/topic/list.do" in pages of 10, supports
 * pull-to-refresh and load-more, and returns a chosen topic to the calling screen. initView looks
 * up the views and logicDispose builds the list and adapter, so logicDispose depends on initView
 * having already set swipe_target. Requests made through apiRequests come back to its handler
 * tagged REFRESH_DATA or LOAD_DATA. Both tags append to the shared topicItems list and advance the
 * shared pageNum counter. The handler switches between the no-network, no-data and list layouts.
 */
package cn.ixtato.app.componenthome.fans.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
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
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.adapter.TopicSelectAdapter;
import cn.ixtato.app.componenthome.fans.view.FansListFooterView;
import cn.ixtato.app.componenthome.fans.view.FansListHeaderView;
import cn.ixtato.app.componenthome.fans.vo.TopicItem;
import cn.ixtato.app.componenthome.fans.vo.TopicListVO;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 热门话题
 */
public class TopicSelectActivity extends BaseActivity implements View.OnClickListener {

    /**无数据布局*/
    View mNotData;
    /**返回按钮*/
    private ImageView ivBack;
    /**中间文字*/
    private TextView tvTitle;
    /**刷新父布局*/
    FrameLayout mFlRoot;
    /**无网络布局*/
    FrameLayout mFlNotNet;

    /**
     * Wraps the same topicItems list that the handler and getData change, so each change to that
     * list is followed by notifyDataSetChanged.
     */
    TopicSelectAdapter adapter;

    TwinklingRefreshLayout mTwinklingRefreshLayout;
    FansListFooterView footerView;
    private RecyclerView swipe_target;


    /**
     * Next page to request. getData resets it to 1, and each TopicListVO response adds one even
     * when the page is empty, so after the first page arrives it is 2.
     */
    int pageNum=1;
    /**
     * Passed with each request and returned as msg.what, so the handler can tell a refresh result
     * from a load-more result.
     */
    private final int REFRESH_DATA = 1;
    private final int LOAD_DATA = 2;
    ArrayList<TopicItem> topicItems;

    private TopicItem selectedItem;
    /**
     * Wraps the topic in hash marks, so topic abc becomes "#abc#", adds its id, sets result code 1
     * and closes the screen.
     */
    public void setSelectedItem(TopicItem selectedItem) {
        this.selectedItem = selectedItem;
        Intent intent = new Intent();
        intent.putExtra("topic","#"+selectedItem.topic+"#");
        intent.putExtra("id", selectedItem.id);
        setResult(1,intent);
        finish();

    }


    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_topic_list);
    }

    @Override
    public void initView() {
        mNotData = findView(R.id.view_not_data);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        mFlRoot = (FrameLayout) findViewById(R.id.topic_fl_root);
        mFlNotNet = (FrameLayout) findViewById(R.id.no_net_fl_bt);
        tvTitle.setText("热门话题");

        swipe_target=(RecyclerView)findViewById(R.id.swipe_target);
        // Draws custom_divider between rows of the vertical list.
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this,R.drawable.custom_divider));
        swipe_target.addItemDecoration(divider);

        mTwinklingRefreshLayout=(TwinklingRefreshLayout)findViewById(R.id.fragment_refreshlayout);
        // Turns on both gestures; their callbacks are registered in listener.
        mTwinklingRefreshLayout.setEnableRefresh(true);
        mTwinklingRefreshLayout.setEnableLoadmore(true);

        IHeaderView headerView=new FansListHeaderView(this);
        mTwinklingRefreshLayout.setHeaderView(headerView);
        footerView=new FansListFooterView(this);
        mTwinklingRefreshLayout.setBottomView(footerView);
        /* 顶部状态栏留白 */
        mLlRootHead = (View) findViewById(R.id.topv);
        // The cast assumes the spacer's parent is a LinearLayout. Its height is set to the status
        // bar height so the header sits below the status bar.
        LinearLayout.LayoutParams headLp = (LinearLayout.LayoutParams) mLlRootHead.getLayoutParams();
        headLp.height = AppUtils.getStatusBarHeight();
        headLp.gravity = Gravity.TOP;
        mLlRootHead.setLayoutParams(headLp);

    }

    protected View mLlRootHead;
    /**
     * Receives every response for this screen; the case is chosen by the request code passed to
     * getEntityKeyValueRequestFans.
     */
    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {

        @Override
        public void handlerMessage(HandlerMessage msg) {
            switch (msg.what) {
                // Shows the no-network layout only when the device is offline. When online, this
                // case just breaks and the current layout stays as it is.
                case -1:
                    if(!isConnected()){
                        mFlNotNet.setVisibility(View.VISIBLE);
                        mNotData.setVisibility(View.GONE);
                        mFlRoot.setVisibility(View.GONE);
                        return;
                    }
                    break;
                case REFRESH_DATA: //刷新
                    if(msg.obj instanceof TopicListVO){
                        try{
                            TopicListVO topicListVO = (TopicListVO) msg.obj;
                            // The counter advances before the emptiness check, so an empty page
                            // also moves it forward.
                            pageNum++;
                            // A value of 2 here means the empty response was page 1, so the
                            // no-data view is shown. An empty later page changes nothing.
                            if(topicListVO == null || topicListVO.data == null
                                    || topicListVO.data.list == null || topicListVO.data.list.size() == 0){
                                // pageNum was already advanced past the first page
                                if(pageNum == 2) {
                                    //空数据
                                    mNotData.setVisibility(View.VISIBLE);
                                }
                                return;
                            }
                            // getData cleared the list before sending the request, so appending
                            // here replaces the old contents.
                            topicItems.addAll( topicListVO.data.list);
                            adapter.notifyDataSetChanged();
                            mFlNotNet.setVisibility(View.GONE);
                            mNotData.setVisibility(View.GONE);
                            mFlRoot.setVisibility(View.VISIBLE);
                        } catch (Exception e){}
                    }
                    break;
                case LOAD_DATA: //加载更多
                    if(msg.obj instanceof TopicListVO){
                        try{
                            TopicListVO topicListVO = (TopicListVO) msg.obj;
                            // Load-more also advances before the check, so asking again after an
                            // empty page requests the following page number.
                            pageNum++;
                            if(topicListVO == null || topicListVO.data == null
                                    || topicListVO.data.list == null || topicListVO.data.list.size() == 0){

                                // The footer switches to its no-more-data state at 500 ms and the
                                // load-more animation closes at 1000 ms, so the no-more-data state
                                // shows before it closes.
                                mTwinklingRefreshLayout.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        footerView.notMoreData();

                                    }
                                }, 500);

                                mTwinklingRefreshLayout.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mTwinklingRefreshLayout.finishLoadmore();
                                    }
                                }, 1000);
                            }else {
                                // A non-empty page is appended and the loading animation closes
                                // after 500 ms.
                                topicItems.addAll( topicListVO.data.list);
                                mTwinklingRefreshLayout.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mTwinklingRefreshLayout.finishLoadmore();
                                    }
                                }, 500);
                            }

                            // Runs for both empty and non-empty pages, and also hides the
                            // no-network layout in both cases.
                            adapter.notifyDataSetChanged();
                            mFlNotNet.setVisibility(View.GONE);
                            mFlRoot.setVisibility(View.VISIBLE);
                        } catch (Exception e){}
                    }
                    break;
                default:
                    break;
            }
        }
    });

    @Override
    public void listener() {
        ivBack.setOnClickListener(this);
        mFlNotNet.setOnClickListener(this);

        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // The refresh indicator is closed after a fixed 1500 ms, whether or not the
                // response has arrived. When offline, a network-error toast appears after 750 ms
                // and the indicator closes.
                if(FunctionUtils.checkNetworkInfo()){
                    getData();
                    mTwinklingRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTwinklingRefreshLayout.finishRefreshing();
                        }
                    }, 1500);
                } else{
                    mTwinklingRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastManager.show("网络异常");
                            mTwinklingRefreshLayout.finishRefreshing();
                        }
                    }, 750);
                }
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                if(FunctionUtils.checkNetworkInfo()){
                    // Requests page pageNum. The fixed 1500 ms close works alongside the delayed
                    // closes posted by the LOAD_DATA handler.
                    getLoadMoreData();
                    mTwinklingRefreshLayout.postDelayed(new Runnable() {

                        @Override public void run() {
                            mTwinklingRefreshLayout.finishLoadmore();
                        }
                    }, 1500);
                } else{
                    mTwinklingRefreshLayout.postDelayed(new Runnable() {
                        @Override public void run() {
                            ToastManager.show("网络异常");
                            mTwinklingRefreshLayout.finishLoadmore();
                        }
                    }, 750);
                }
            }
        });
    }


    @Override
    public void logicDispose() {
        // The list is created here, so getData and the handler can't run before logicDispose.
        topicItems = new ArrayList<>();
        adapter = new TopicSelectAdapter(TopicSelectActivity.this, topicItems);
        swipe_target.setLayoutManager(new LinearLayoutManager(TopicSelectActivity.this));
        swipe_target.setAdapter(adapter);

        // On first entry while offline, only the no-network layout is shown and nothing is
        // requested.
        if(!isConnected()){
            mFlNotNet.setVisibility(View.VISIBLE);
            mNotData.setVisibility(View.GONE);
            mFlRoot.setVisibility(View.GONE);
        }else {
            getData();
        }
    }

    @Override public void onClick(View view) {
        if (null == view) return;
        int id = view.getId();
        if (id == R.id.iv_back) {
            onFinish();
        } else if (id == R.id.no_net_fl_bt) {
            // Tapping the no-network layout retries with the current pageNum, which is 1 if
            // nothing has loaded yet. The result goes through LOAD_DATA, which hides the
            // no-network layout and shows the list.
            getLoadMoreData();
        }
    }

    private void getData() {
        // Reset before the request so the reply, tagged REFRESH_DATA, starts a fresh list from
        // page 1.
        pageNum = 1;
        topicItems.clear();
        adapter.notifyDataSetChanged();
        HashMap<String, Object> mapParams = new HashMap<>();
        mapParams.put("pageNum",pageNum);
        mapParams.put("pageSize",10);
        // Same endpoint and page size as getLoadMoreData; only the page value and request code
        // differ.
        apiRequests.getEntityKeyValueRequestFans(TopicListVO.class,  "/topic/list.do", mapParams, REFRESH_DATA);
    }
    private void getLoadMoreData() {
        HashMap<String, Object> mapParams = new HashMap<>();
        mapParams.put("pageNum",pageNum);
        mapParams.put("pageSize",10);
        apiRequests.getEntityKeyValueRequestFans(TopicListVO.class,  "/topic/list.do", mapParams, LOAD_DATA);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reports that this page was shown, using a page key and title; onPause closes it.
        AliCountUtils.onResume(this, "page_6_hotht", "6.9.0.0", "热门话题");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AliCountUtils.onPause(this);
    }
}
