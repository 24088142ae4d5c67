/*
 * Shows either the followed-adoption list or the fans list, chosen once from the "status" intent
 * extra: 1 means adoptions, and any other value, including the -1 default, means fans. Each load
 * goes through apiRequests with an empty parameter map. The single handler callback stops the pull
 * indicator, switches among the list, the empty panel and the no-network panel, and merges results
 * into mDatas before notifying the adapter. The type and page fields carry the gesture state from
 * the refresh callbacks into that handler. Loads start from initView, onResume, pull-to-refresh,
 * the no-network panel and refreshData.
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
import cn.ixtato.app.componenthome.fans.adapter.FollowAdoptFansAdapter;
import cn.ixtato.app.componenthome.fans.model.Adopt;
import cn.ixtato.app.componenthome.fans.view.FansListHeaderView;
import cn.ixtato.app.componenthome.fans.vo.UserPageTransExtra;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FollowAdoptFansActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 返回按钮
     ***/
    private ImageView ivBack;
    /**
     * 标题文本
     **/
    private TextView tvTitle;

    private FollowAdoptFansAdapter adapter;
    protected View mLlRootHead;

    private final static int WHAT_ADOPT_LIST = 1;
    private final static int WHAT_FANS_LIST = 2;
    /**
     * Read by the handler to choose finishLoadmore or finishRefreshing and to decide whether a
     * failure gives a page back. Only the refresh callbacks change it, so a reload from onResume
     * reuses the last value.
     */
    private int type = 1;//1 刷新 2加载更多
    /**
     * While this is 1, a successful result replaces the list instead of being appended to it.
     */
    private int page = 1;
    private LinearLayout mLlEmptyRoot;
    private TextView mTvEmptyContent;
    private FrameLayout mFlNotNet;

    private int status = -1;//1-关注领养 2- 粉丝列表

    private Context mContext;
    private List<Adopt.DataBean> mDatas;
    /**
     * Responses from both endpoints arrive in this one callback. msg.what is the request code
     * passed to getEntityKeyValueRequestFans, or -1/-2 on failure. Any exception raised while
     * updating the views is only logged.
     */
    @SuppressLint("HandlerLeak")
    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        @Override
        public void handlerMessage(HandlerMessage msg) {
            try {
                // The indicator is stopped before any branch runs, so it closes on success and on
                // failure alike.
                if (type == 2) {
                    mTwinklingRefreshLayout.finishLoadmore();
                } else {
                    mTwinklingRefreshLayout.finishRefreshing();
                }
                switch (msg.what) {
                    // request failed
                    case -2:
                    case -1:
                        // If the network is up, a failure shows the empty view only when nothing
                        // has loaded yet, and existing items stay on screen; a failed load-more gives
                        // its page back. With no network, the no-net panel replaces both the list
                        // and the empty view.
                        if (isConnected()) {
                            // Example: a load-more moves page from 2 to 3 and then fails. Page
                            // goes back to 2, so the next load-more increments it to 3 again.
                            if (type == 2 && page > 1) {
                                page--;
                            }
                            if (mDatas == null || mDatas.size() == 0) {
                                mLlEmptyRoot.setVisibility(View.VISIBLE);
                                mTwinklingRefreshLayout.setVisibility(View.GONE);
                                mFlNotNet.setVisibility(View.GONE);
                            }
                        } else {
                            mFlNotNet.setVisibility(View.VISIBLE);
                            mLlEmptyRoot.setVisibility(View.GONE);
                            mTwinklingRefreshLayout.setVisibility(View.GONE);
                        }
                        break;
                    case WHAT_ADOPT_LIST:
                    case WHAT_FANS_LIST:
                        Adopt entity = (Adopt) msg.obj;
                        // A missing or empty payload shows the empty panel even when earlier pages
                        // are already in mDatas. After a load-more, it also switches load-more
                        // off.
                        if (null == entity || null == entity.getData() || entity.getData().size() == 0) {
                            mLlEmptyRoot.setVisibility(View.VISIBLE);
                            mTwinklingRefreshLayout.setVisibility(View.GONE);
                            if (type == 2) {
                                mTwinklingRefreshLayout.setEnableLoadmore(false);
                            }
                        } else {
                            // Only a page-1 result replaces the list. A refresh resets page to 1,
                            // so after two pages of 10 items the 20 entries are cleared and the
                            // new items take their place; later pages are appended.
                            if (page == 1) {
                                if (mDatas != null && mDatas.size() != 0) {
                                    mDatas.clear();
                                }
                            }
                            mDatas.addAll(entity.getData());
                            // After a non-empty addAll the list is non-empty, so this shows the
                            // list and hides both panels.
                            if (mDatas == null || mDatas.size() == 0) {
                                mTwinklingRefreshLayout.setVisibility(View.GONE);
                                mLlEmptyRoot.setVisibility(View.VISIBLE);
                                mFlNotNet.setVisibility(View.GONE);
                            } else {
                                mTwinklingRefreshLayout.setVisibility(View.VISIBLE);
                                mLlEmptyRoot.setVisibility(View.GONE);
                                mFlNotNet.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        break;
                }
            } catch (Exception e) {
                LogUtil.LogE("handel error" + e.toString());
            }
        }
    });
    private RecyclerView mRecyclerView;
    private TwinklingRefreshLayout mTwinklingRefreshLayout;

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_my_follow_adopt);
    }

    @Override
    public void initView() {
        mContext = this;
        mDatas = new ArrayList<>();

        if (getIntent() != null) {
            status = getIntent().getIntExtra("status", -1);//1-关注领养 2- 粉丝列表
        }

        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        mFlNotNet = (FrameLayout) findViewById(R.id.no_net_fl_bt);
        mTwinklingRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.my_follow_adopt_refresh_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.my_follow_adopt_recyclerview);
        mLlEmptyRoot = (LinearLayout) findViewById(R.id.fans_empty_root);
        mTvEmptyContent = (TextView) findViewById(R.id.fans_empty_content);


        //状态栏
        mLlRootHead = findViewById(R.id.topv);
        // The spacer's parent must be a LinearLayout for this cast; its height becomes the status
        // bar height so the header sits below the system bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLlRootHead.getLayoutParams();
        layoutParams.height = AppUtils.getStatusBarHeight();
        layoutParams.gravity = Gravity.TOP;
        mLlRootHead.setLayoutParams(layoutParams);


        // Without a network no request is sent and only the no-network panel shows; tapping it
        // later retries through onClick.
        if (status == 1) {
            tvTitle.setText("我的关注领养");
            mTvEmptyContent.setText(getString(R.string.fans_empty_panda));
            if (!isConnected()) {
                mFlNotNet.setVisibility(View.VISIBLE);
                mLlEmptyRoot.setVisibility(View.GONE);
                mTwinklingRefreshLayout.setVisibility(View.GONE);
            } else {
                loadAdoptList();//获取关注领养列表
            }

        } else {
            tvTitle.setText("我的粉丝");
            mTvEmptyContent.setText(getString(R.string.fans_empty_other));
            if (!isConnected()) {
                mFlNotNet.setVisibility(View.VISIBLE);
                mLlEmptyRoot.setVisibility(View.GONE);
                mTwinklingRefreshLayout.setVisibility(View.GONE);
            } else {
                loadFansList();//获取我的粉丝列表
            }

        }


        // Refresh is enabled but load-more starts off, and the only other setEnableLoadmore call
        // in this class also passes false.
        mTwinklingRefreshLayout.setEnableRefresh(true);
        mTwinklingRefreshLayout.setEnableLoadmore(false);
        IHeaderView headerView = new FansListHeaderView(mContext);
        mTwinklingRefreshLayout.setHeaderView(headerView);
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // The network is checked before any state changes, so an offline pull leaves type
                // and page untouched and just closes the indicator.
                if (FunctionUtils.checkNetworkInfo()) {
                    type = 1;
                    page = 1;
                    if (status == 1) {
                        loadAdoptList();
                    } else {
                        loadFansList();
                    }
                } else {
                    ToastManager.show("网络异常");
                    mTwinklingRefreshLayout.finishRefreshing();
                }
            }


            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                if (FunctionUtils.checkNetworkInfo()) {
                    type = 2;
                    // Page is advanced before the request is sent; the handler's failure branch
                    // decrements it again while the network is up.
                    page++;
                    if (status == 1) {
                        loadAdoptList();
                    } else {
                        loadFansList();
                    }
                } else {
                    ToastManager.show("网络异常");
                    mTwinklingRefreshLayout.finishLoadmore();
                }
            }
        });

        adapter = new FollowAdoptFansAdapter(mContext, mDatas);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(adapter);
        // Reads the row at position from mDatas, so position must index the same list the adapter
        // displays. That row's id, name, photo and user type go to UserPageActivity under
        // "KEY_FANS".
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                UserPageTransExtra entity = new UserPageTransExtra();
                entity.id = mDatas.get(position).getId();
                entity.userName = mDatas.get(position).getName();
                entity.userPhoto = mDatas.get(position).getPhoto();
                entity.usertype = mDatas.get(position).getUserType();
                Intent intent = new Intent(mContext, UserPageActivity.class);
                intent.putExtra("KEY_FANS", entity);
                startActivity(intent);
            }
        });


    }


    @Override
    public void listener() {
        ivBack.setOnClickListener(this);
        mFlNotNet.setOnClickListener(this);
    }

    @Override
    public void logicDispose() {

    }


    private void loadAdoptList() {
        HashMap<String, Object> reqMap = new HashMap<String, Object>();
        apiRequests.getEntityKeyValueRequestFans(Adopt.class, "fans/adoptList.do", reqMap, WHAT_ADOPT_LIST);
    }

    private void loadFansList() {
        HashMap<String, Object> reqMap = new HashMap<String, Object>();
        apiRequests.getEntityKeyValueRequestFans(Adopt.class, "fans/list.do", reqMap, WHAT_FANS_LIST);
    }

    @Override
    public void onClick(View v) {
        // A tap that comes too soon after the previous one is dropped before either id is checked.
        if (FunctionUtils.isFastDoubleClick()) {
            return;
        }
        if(v.getId()== R.id.iv_back){
            finish();
        }else if (v.getId() == R.id.no_net_fl_bt) {
            // Hides the panel and reloads; the handler then picks the view to show. If the network
            // is still down, the failure branch brings the panel back.
            mFlNotNet.setVisibility(View.GONE);
            if (status == 1) {
                loadAdoptList();
            } else {
                loadFansList();
            }
        }
    }

    /**
     * Reloads the current list without changing type or page.
     */
    @Override
    protected void refreshData() {
        if (status == 1) {
            loadAdoptList();
        } else {
            loadFansList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads the current list, including on return from UserPageActivity, without
        // a network check; page and type keep their last values. The page view is also reported to
        // AliCountUtils under a code chosen by status.
        if(status==1){
            loadAdoptList();
            AliCountUtils.onResume(this, "page_6_mygz", "6.15.0.0", "关注领养");
        }else{
            loadFansList();
            AliCountUtils.onResume(this, "page_6_myfans", "6.16.0.0", "我的粉丝");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the AliCountUtils.onResume call so each reported page view is closed when the
        // screen leaves the foreground.
        AliCountUtils.onPause(this);

    }
}
