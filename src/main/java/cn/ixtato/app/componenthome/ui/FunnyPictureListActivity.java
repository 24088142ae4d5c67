/*
 * Shows a paged list of picture albums loaded from a server, ten per page, with load-more and no
 * pull-to-refresh. logicDispose sends the first request when the network check passes. Later pages
 * come from onLoadMore, and the placeholder view retries when tapped. Every reply lands in the
 * apiRequests handler, which appends items, advances the page, switches between list and
 * placeholder, and closes the load-more footer after a delay. Tapping an item opens the detail
 * route with the album id, title and module.
 */
package cn.ixtato.app.componenthome.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.adapter.AdapterFunPicList;
import cn.ixtato.app.componenthome.base.LiveConstans;
import cn.ixtato.app.componenthome.bean.FunPicInfo;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.github.library.listener.OnRecyclerItemClickListener;
import com.github.library.view.LoadType;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.HashMap;
import java.util.List;

@Route(path = "/live/funnypicture")
public class FunnyPictureListActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvTitle;
    private RecyclerView srvFunPic;
    private AdapterFunPicList mAdapter;
    private List<FunPicInfo.DataBeanX.DataBean> data;
    private FrameLayout mFlNotNet;
    private TwinklingRefreshLayout twinklingRefreshLayout;
    protected View mLlRootHead;
    /**
     * Next page to request, starting at 1. It only advances after a non-empty page arrives, so a
     * failed or empty request is retried with the same number.
     */
    private int page = 1;
    /**
     * Taken from the launching intent and forwarded unchanged to the detail screen; stays null
     * when that extra is absent.
     */
    private String module;
    /**
     * Request code given to postEntityRequest and matched against msg.what in the handler.
     */
    private static final int WHAT_FUNPICLIST = 0x01;
    private Context mContext;
    /**
     * Handles every reply to this screen's requests; a reply with what -1 is treated as a failed
     * load.
     */
    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {

        @Override
        public void handlerMessage(HandlerMessage msg) {
            try {
                dismissLoadDialog();
                if (msg.what == WHAT_FUNPICLIST) {
                    FunPicInfo info = (FunPicInfo) msg.obj;
                    // A reply counts as failed when it is missing, its status is not "4000", or it
                    // has no data. The list stays visible if it already holds items; otherwise the
                    // placeholder replaces it.
                    if (info == null || !TextUtils.equals(info.getStatus(), "4000") || info.getData() == null) {
                        if (mAdapter.getData().size() == 0) {
                            twinklingRefreshLayout.setVisibility(View.GONE);
                            mFlNotNet.setVisibility(View.VISIBLE);
                        } else {
                            twinklingRefreshLayout.setVisibility(View.VISIBLE);
                            mFlNotNet.setVisibility(View.GONE);
                        }
                        // After 500 ms the footer is closed, a failure toast is shown and the
                        // dialog is dismissed again.
                        twinklingRefreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                twinklingRefreshLayout.finishLoadmore();
                                ToastManager.show("加载失败");
                                dismissLoadDialog();
                            }
                        }, 500);
                    } else {
                        // Items are added and the page advanced only for a non-empty list.
                        // Example: after pages 1 and 2 succeed, the next request asks for page 3.
                        // An empty page shows the placeholder only when nothing was loaded before.
                        if (info.getData().getData() != null && (info.getData().getData().size() > 0)) {
                            twinklingRefreshLayout.setVisibility(View.VISIBLE);
                            mFlNotNet.setVisibility(View.GONE);
                            mAdapter.addAll(info.getData().getData());
                            page++;

                        } else if (mAdapter.getData().size() == 0) {
                            twinklingRefreshLayout.setVisibility(View.GONE);
                            mFlNotNet.setVisibility(View.VISIBLE);
                        }
                        twinklingRefreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                twinklingRefreshLayout.finishLoadmore();
                                dismissLoadDialog();
                            }
                        }, 500);
                    }
                } else if (msg.what == -1) {
                    if (msg.whatTag == 1) {
                    }
                    if (mAdapter.getData().size() == 0) {
                        twinklingRefreshLayout.setVisibility(View.GONE);
                        mFlNotNet.setVisibility(View.VISIBLE);
                    } else {
                        twinklingRefreshLayout.setVisibility(View.VISIBLE);
                        mFlNotNet.setVisibility(View.GONE);
                    }
                    twinklingRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            twinklingRefreshLayout.finishLoadmore();
                            ToastManager.show("加载失败");
                            dismissLoadDialog();
                        }
                    }, 500);
                }
            } catch (Exception e) {
                // Any exception while handling, such as a failed cast, is only logged, so the
                // footer is not closed on that path.
                LogUtil.LogE("handel error" + e.toString());
            }
        }
    });


    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_funny_picture_list);
    }

    @Override
    public void initView() {
        mContext = FunnyPictureListActivity.this;
        ivBack = (ImageView) findViewById(R.id.tv_commonback);
        tvTitle = (TextView) findViewById(R.id.tv_commontitle);
        srvFunPic = (RecyclerView) findViewById(R.id.srv_fun_pic);
        twinklingRefreshLayout = (TwinklingRefreshLayout) findView(R.id.pba_refresh_layout);
        // Only loading more is enabled, which is why onRefresh below is left empty.
        twinklingRefreshLayout.setEnableRefresh(false);
        //关闭越界回弹
        twinklingRefreshLayout.setEnableOverScroll(false);
        LoadingFooterView123 footerView = new LoadingFooterView123(FunnyPictureListActivity.this);
        footerView.setLoadView(LoadType.CUSTOM);
        twinklingRefreshLayout.setBottomView(footerView);
        twinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Without network the footer closes after 250 ms with a toast and no request is
                // sent, so page stays as it was.
                if (!FunctionUtils.checkNetworkInfo()) {
                    twinklingRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            twinklingRefreshLayout.finishLoadmore();
                            ToastManager.show("网络不可用");
                            dismissLoadDialog();
                        }
                    }, 250);
                } else {
                    // Passing false skips the loading dialog during load-more.
                    getPicList(false);
                }
            }
        });
        tvTitle.setText("高清趣图");
        // set layoutManager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        srvFunPic.setLayoutManager(layoutManager);
        // set adapter
        mAdapter = new AdapterFunPicList(this, data, R.layout.item_fun_pic);
        mAdapter.openLoadAnimation(false);
        mAdapter.openLoadingMore(true);
        srvFunPic.setAdapter(mAdapter);
        // module keeps its null default when the extra is missing.
        if (getIntent() != null && getIntent().getStringExtra("module") != null) {
            module = getIntent().getStringExtra("module");
        }
        mFlNotNet = (FrameLayout) findViewById(R.id.home_fl_bt);
        mFlNotNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The placeholder only retries when the network check passes; otherwise a tap does
                // nothing.
                if (FunctionUtils.checkNetworkInfo()) {
                    srvFunPic.setVisibility(View.VISIBLE);
                    mFlNotNet.setVisibility(View.GONE);
                    getPicList(true);
                }
            }
        });
        // Sets the top spacer's height to the status bar height so the header sits below the
        // status bar.
        mLlRootHead = findViewById(R.id.topv);
        LinearLayout.LayoutParams headLp = (LinearLayout.LayoutParams) mLlRootHead.getLayoutParams();
        headLp.height = AppUtils.getStatusBarHeight();
        headLp.gravity = Gravity.TOP;
        mLlRootHead.setLayoutParams(headLp);
    }

    @Override
    public void listener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FunnyPictureListActivity.this.onFinish();
            }
        });
        mAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // The lookup and cast sit inside try, so an out-of-range position or an item
                    // of another type is only printed and no navigation happens.
                    FunPicInfo.DataBeanX.DataBean dataBean = (FunPicInfo.DataBeanX.DataBean) mAdapter.getData().get(position);
                    ARouter.getInstance().build("/live/funpicdetail").withString("album_id", dataBean.getPhoto_album_id()).withString("module", module).withString("title", dataBean.getPhoto_album_title()).navigation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void logicDispose() {
        // Without network only the placeholder is shown; otherwise the current page is requested
        // with the loading dialog.
        if (!FunctionUtils.checkNetworkInfo()) {
            mFlNotNet.setVisibility(View.VISIBLE);
            twinklingRefreshLayout.setVisibility(View.GONE);
        } else {
            mFlNotNet.setVisibility(View.GONE);
            twinklingRefreshLayout.setVisibility(View.VISIBLE);
            getPicList(true);
        }
    }

    /**
     * Sends type "1", the current page and a pageSize of "10", and the reply comes back to the
     * handler with what WHAT_FUNPICLIST. Example: on the first call page is 1, so the map carries
     * page "1"; after two non-empty replies it carries "3".
     */
    private void getPicList(boolean showloading) {
        if (showloading) {
            showLoadingDialog();
        }
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("type", "1");
        reqMap.put("page", String.valueOf(page));
        reqMap.put("pageSize", "10");
        reqMap.put("action", LiveConstans.ACTION_FUNPIC);
        apiRequests.postEntityRequest(FunPicInfo.class, reqMap, LiveConstans.PHOTO_LIST, WHAT_FUNPICLIST);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts page tracking for this screen; the matching AliCountUtils.onPause call is in
        // onPause below.
        AliCountUtils.onResume(mContext, "page_1_pic", "1.4.0.0", "高清趣图");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AliCountUtils.onPause(mContext);
    }
}
