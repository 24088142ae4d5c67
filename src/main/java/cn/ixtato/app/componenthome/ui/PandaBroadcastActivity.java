/*
 * Shows a paged list of broadcast items, loaded ten at a time, and opens each one in a web view.
 * logicDispose checks the network and either shows the mFlNotNet placeholder or requests the first
 * page. Later pages come from the refresh layout's load-more callback, because pull-to-refresh is
 * turned off. Every response goes to the apiRequests handler, which appends items, advances page,
 * and switches between the list and the placeholder depending on whether the adapter holds any
 * data. Item taps forward the item's fields and the module extra to WebViewActivity.
 */
package cn.ixtato.app.componenthome.ui;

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
import cn.ixtato.app.baselib.base.MyBaseRecyclerAdapter;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.web.WebViewActivity;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.base.LiveConstans;
import cn.ixtato.app.componenthome.bean.PandaBroadcastInfo;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.github.library.listener.OnRecyclerItemClickListener;
import com.github.library.view.LoadType;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.HashMap;

@Route(path = "/live/pandabroadcast")
public class PandaBroadcastActivity extends BaseActivity {
    private TwinklingRefreshLayout twinklingRefreshLayout;
    private BaseRecyclerAdapter<PandaBroadcastInfo.DataBean.ListBean> mAdapter;
    private RecyclerView srvPandaBC;
    /**
     * This is the next page to request, starting at 1. It advances only when a response brings
     * items, so a failed or empty load asks for the same page again next time.
     */
    private int page = 1;
    private FrameLayout mFlNotNet;
    protected View mLlRootHead;
    private ImageView ivBack;
    private TextView tvTitle;
    private Context mContext;
    /**
     * Set from the intent only when that extra is present, otherwise it stays null; it is
     * forwarded unchanged to WebViewActivity on item taps.
     */
    private String module;

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_panda_broadcast);
    }

    @Override
    public void initView() {
        mContext = this;
        mLlRootHead = findViewById(R.id.topv);
        LinearLayout.LayoutParams headLp = (LinearLayout.LayoutParams) mLlRootHead.getLayoutParams();
        headLp.height = AppUtils.getStatusBarHeight();
        headLp.gravity = Gravity.TOP;
        mLlRootHead.setLayoutParams(headLp);

        ivBack = (ImageView) findViewById(R.id.tv_commonback);
        tvTitle = (TextView) findViewById(R.id.tv_commontitle);
        twinklingRefreshLayout = (TwinklingRefreshLayout) findView(R.id.pba_refresh_layout);
        // Only bottom load-more is used, which is why onRefresh below is empty.
        twinklingRefreshLayout.setEnableRefresh(false);
        twinklingRefreshLayout.setEnableOverScroll(false);
        LoadingFooterView123 footerView = new LoadingFooterView123(this);
        footerView.setLoadView(LoadType.CUSTOM);
        twinklingRefreshLayout.setBottomView(footerView);
        twinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // When offline, load-more sends no request; after 250 ms it closes the footer,
                // shows a toast and hides any loading dialog.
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
                    // Load-more passes false, so no loading dialog is shown over the list.
                    getBroadcastList(false);
                }
            }
        });
        srvPandaBC = (RecyclerView) findViewById(R.id.srv_panda_cast);
        tvTitle.setText("熊猫播报");
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        srvPandaBC.setLayoutManager(layoutManager);
        // The adapter starts with null data; rows arrive only through addAll in the response
        // handler.
        mAdapter = new MyBaseRecyclerAdapter<PandaBroadcastInfo.DataBean.ListBean>(this, null, R.layout.item_panda_broadcast) {
            @Override
            protected void convert(BaseViewHolder helper, PandaBroadcastInfo.DataBean.ListBean item, int position) {
                // A failure here, for example in date conversion, is printed and leaves that row
                // partly bound instead of stopping the list.
                try {
                    helper.setText(R.id.tv_content, item.getTitle());
                    helper.setText(R.id.tv_time, FunctionUtils.convertDate(item.getFocus_date(), "yy-MM-dd"));
                    Glide.with(mContext)
                            .load(item.getPicurl())
                            .asBitmap()
                            .dontAnimate()
                            .placeholder(R.drawable.placeholder_img)
                            .error(R.drawable.placeholder_img)
                            .into((ImageView) helper.getView(R.id.iv_img));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mAdapter.openLoadAnimation(false);
        srvPandaBC.setAdapter(mAdapter);
        if (getIntent() != null && getIntent().getStringExtra("module") != null) {
            module = getIntent().getStringExtra("module");
        }
        mFlNotNet = (FrameLayout) findViewById(R.id.home_fl_bt);
        // Tapping the placeholder retries only when the network is available. It then shows the
        // RecyclerView and requests the current page with a loading dialog.
        mFlNotNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FunctionUtils.checkNetworkInfo()) {
                    srvPandaBC.setVisibility(View.VISIBLE);
                    mFlNotNet.setVisibility(View.GONE);
                    getBroadcastList(true);
                }
            }
        });

    }

    private void getBroadcastList(boolean showloading) {
        if (showloading)
            showLoadingDialog();
        HashMap<String, Object> reqMap = new HashMap<>();
        // Every request asks for type "2" with ten items per page, sending the current page number
        // as a string.
        reqMap.put("type", "2");
        reqMap.put("page", String.valueOf(page));
        reqMap.put("pageSize", "10");
        reqMap.put("action", LiveConstans.ACTION_FUNPIC);
        apiRequests.postEntityRequest(PandaBroadcastInfo.class, reqMap,
                LiveConstans.PHOTO_LIST, WHAT_PANDA_BROAD);

    }

    @Override
    public void listener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFinish();
            }
        });
        // position indexes mAdapter.getData() directly; an out-of-range index throws and is caught
        // and printed below.
        mAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!FunctionUtils.isFastDoubleClick()) {
                    try {
                        PandaBroadcastInfo.DataBean.ListBean bean = mAdapter.getData().get(position);
                        Intent intent = new Intent(PandaBroadcastActivity.this, WebViewActivity.class);
                        intent.putExtra("detailId", bean.getId());
                        intent.putExtra("url", bean.getUrl());
                        intent.putExtra("title", bean.getTitle());
                        intent.putExtra("image", bean.getPicurl());
                        intent.putExtra("module", module);
                        skipPage(intent, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    @Override
    public void logicDispose() {
        // On the initial load, offline shows the placeholder and sends no request, while online
        // requests page 1 with a loading dialog.
        if (!FunctionUtils.checkNetworkInfo()) {
            mFlNotNet.setVisibility(View.VISIBLE);
            twinklingRefreshLayout.setVisibility(View.GONE);
        } else {
            mFlNotNet.setVisibility(View.GONE);
            twinklingRefreshLayout.setVisibility(View.VISIBLE);
            getBroadcastList(true);
        }
    }

    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        @Override
        public void handlerMessage(HandlerMessage msg) {
            try {
                // The dialog is dismissed for every message, before the message code is checked.
                dismissLoadDialog();
                if (msg.what == WHAT_PANDA_BROAD) {
                    PandaBroadcastInfo info = (PandaBroadcastInfo) msg.obj;
                    if (info.getStatus().equals("4000")) {
                        // Example: a first response with 10 items appends them and moves page from
                        // 1 to 2. A later empty list leaves page at 2 and keeps the loaded rows
                        // visible. The placeholder replaces the list only while the adapter is
                        // still empty.
                        if (info.getData().getList() != null && info.getData().getList().size() > 0) {
                            twinklingRefreshLayout.setVisibility(View.VISIBLE);
                            mFlNotNet.setVisibility(View.GONE);
                            mAdapter.addAll(info.getData().getList());
                            page++;
                        } else {
                            if (mAdapter.getData().size() == 0) {
                                twinklingRefreshLayout.setVisibility(View.GONE);
                                mFlNotNet.setVisibility(View.VISIBLE);
                            }
                        }
                        // Load-more is closed 500 ms after every successful response, whether it
                        // brought items or not.
                        twinklingRefreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                twinklingRefreshLayout.finishLoadmore();
                                dismissLoadDialog();
                            }
                        }, 500);

                    } else {
                        // For a status other than "4000", loaded rows stay visible and the
                        // placeholder appears only when there is no data. A failure toast follows
                        // after 500 ms, and page is not advanced.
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
                } else if (msg.what == -1) {
                    // Message code -1 is handled the same way as a status other than "4000":
                    // placeholder only when empty, then a delayed failure toast.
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
                LogUtil.LogE("handel error" + e.toString());
            }
        }
    });
    /**
     * This code comes back as msg.what to identify the list response; besides -1, it is the only
     * code the handler acts on.
     */
    private static final int WHAT_PANDA_BROAD = 1;

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and is closed by the matching call in onPause, so the two
        // calls must stay paired.
        AliCountUtils.onResume(mContext, "page_1_rep", "1.5.0.0", "熊猫播报");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AliCountUtils.onPause(mContext);
    }
}
