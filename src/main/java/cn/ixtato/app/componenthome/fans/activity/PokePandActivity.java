/*
 * Shows a paged list of panda entries fetched from "pandalist/list.do". The user picks one, and
 * its name and user id go back to the caller through setResult. logicDispose wires the
 * pull-to-refresh layout: refresh sets type and page to 1, and load-more sets type to 2 and
 * increments page. Both paths then call loadListAll. The reply arrives in the apiRequests handler,
 * which reads the same type and page fields to choose which indicator to stop, whether to replace
 * or append rows, and whether to roll page back. mDatas is the list the adapter renders, so it is
 * changed in place and followed by notifyDataSetChanged.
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
import cn.ixtato.app.baselib.bean.PokePanda;
import cn.ixtato.app.baselib.listener.ItemClickListener;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.adapter.PokePandaAdapter;
import cn.ixtato.app.componenthome.fans.view.FansListFooterView;
import cn.ixtato.app.componenthome.fans.view.FansListHeaderView;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PokePandActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private ImageView ivBack;
    private TextView tvTitle;
    FrameLayout mFlRoot;
    FrameLayout mFlNotNet;
    TwinklingRefreshLayout mTwinklingRefreshLayout;
    private RecyclerView mRecyclerView;
    protected View mLlRootHead;

    /**
     * 1 marks the pending request as an initial load or pull-to-refresh, 2 as a load-more; the
     * response handler branches on it.
     */
    int type = 1;
    /**
     * One-based page number sent as pageNum; load-more raises it before requesting, and a failed
     * load-more lowers it again.
     */
    int page = 1;

    /**
     * The same list instance is handed to PokePandaAdapter, so the handler must clear and addAll
     * rather than assign a new list, or the adapter would keep rendering the old one.
     */
    List<PokePanda.DataBean.ListBean> mDatas;
    FansListFooterView footerView;
    PokePandaAdapter adapter;

    /**
     * Passed as the request code in loadListAll and matched in the handler's switch to recognise
     * the list reply.
     */
    private static final int WHAT_POKE_PAND_LIST = 1;

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_panda_list);
    }

    @Override
    public void initView() {
        mContext = this;

        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        mFlRoot = (FrameLayout) findViewById(R.id.panda_list_fl_root);
        mFlNotNet = (FrameLayout) findViewById(R.id.no_net_fl_bt);
        mTwinklingRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.panda_list_refresh_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.panda_list_recyclerview);

        tvTitle.setText("选择熊猫");

        // Sizes the top spacer to the status bar height; the cast requires the spacer's parent to
        // be a LinearLayout.
        mLlRootHead = findViewById(R.id.topv);
        LinearLayout.LayoutParams headLp = (LinearLayout.LayoutParams) mLlRootHead.getLayoutParams();
        headLp.height = AppUtils.getStatusBarHeight();
        headLp.gravity = Gravity.TOP;
        mLlRootHead.setLayoutParams(headLp);
    }

    @Override
    public void listener() {
        ivBack.setOnClickListener(this);
        mFlNotNet.setOnClickListener(this);
    }

    @Override
    public void logicDispose() {
        mDatas = new ArrayList<>();
        // When offline, the no-network layer replaces the list; tapping it calls loadListAll again
        // through onClick.
        if (!isConnected()) {
            mFlNotNet.setVisibility(View.VISIBLE);
            mFlRoot.setVisibility(View.GONE);
        } else {
            loadListAll();
        }

        mTwinklingRefreshLayout.setEnableRefresh(true);
        mTwinklingRefreshLayout.setEnableLoadmore(true);

        IHeaderView headerView = new FansListHeaderView(mContext);
        mTwinklingRefreshLayout.setHeaderView(headerView);
        footerView = new FansListFooterView(mContext);
        mTwinklingRefreshLayout.setBottomView(footerView);

        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                if (FunctionUtils.checkNetworkInfo()) {
                    // Load-more is re-enabled here because an empty load-more page disables it in
                    // the handler.
                    mTwinklingRefreshLayout.setEnableLoadmore(true);
                    type = 1;
                    page = 1;
                    loadListAll();
                } else {
                    ToastManager.show("网络异常");
                    mTwinklingRefreshLayout.finishRefreshing();
                }
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                if (FunctionUtils.checkNetworkInfo()) {
                    // Example: after pages 1 and 2 are shown, page is 2; this makes it 3, and a
                    // reply with what -1 sets it back to 2.
                    type = 2;
                    page += 1;
                    loadListAll();
                } else {
                    ToastManager.show("网络异常");
                    mTwinklingRefreshLayout.finishLoadmore();
                }
            }
        });

        adapter = new PokePandaAdapter(mContext, mDatas);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);

        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                // Result code 1 carries the chosen row's name under "panda" and its userId under
                // "id".
                intent.putExtra("panda", mDatas.get(position).getName());
                intent.putExtra("id", mDatas.get(position).getUserId());
                setResult(1, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            int id = view.getId();
            if (id == R.id.iv_back) {
                onFinish();
            } else if (id == R.id.no_net_fl_bt) {
                // Retries with the current page and type; the no-network layer is hidden only by
                // the handler once the request succeeds.
                loadListAll();
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        @Override
        public void handlerMessage(HandlerMessage msg) {
            try {
                // Stops whichever indicator type says was started before looking at the reply.
                if (type == 2) {
                    mTwinklingRefreshLayout.finishLoadmore();
                } else {
                    mTwinklingRefreshLayout.finishRefreshing();
                }
                switch (msg.what) {
                    // On what -1 the code undoes the load-more page increment, then shows the
                    // no-network layer if the device is offline.
                    case -1:
                        if (type == 2) {
                            page -= 1;
                        }
                        if (isConnected()) {
                            // Online with no rows yet: both the list and the no-network layer are
                            // hidden.
                            if (mDatas == null || mDatas.size() == 0) {
                                mFlRoot.setVisibility(View.GONE);
                                mFlNotNet.setVisibility(View.GONE);
                            }
                        } else {
                            mFlNotNet.setVisibility(View.VISIBLE);
                            mFlRoot.setVisibility(View.GONE);
                        }
                        break;
                    case WHAT_POKE_PAND_LIST:
                        PokePanda datas = (PokePanda) msg.obj;

                        // A null reply, missing data or an empty list counts as "no more data":
                        // the footer switches state and load-more is finished 500 ms later.
                        if (datas == null || datas.getData() == null || datas.getData().getList() == null || datas.getData().getList().size() == 0) {
                            footerView.notMoreData();
                            mTwinklingRefreshLayout.postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    mTwinklingRefreshLayout.finishLoadmore();
                                }
                            },500);

                            // An empty first page hides the list entirely.
                            if (page == 1) {
                                mFlRoot.setVisibility(View.GONE);
                            }
                            if (type == 2) {
                                // An empty load-more page turns load-more off until the next
                                // pull-to-refresh turns it back on.
                                mTwinklingRefreshLayout.setEnableLoadmore(false);
                            }
                        } else {
                            // Page 1 replaces existing rows and later pages append; e.g.
                            // refreshing with 20 rows shown clears them, then adds the new page-1
                            // rows.
                            if (page == 1 && mDatas != null && mDatas.size() != 0) {
                                mDatas.clear();
                            }
                            mDatas.addAll(datas.getData().getList());
                            adapter.notifyDataSetChanged();
                            mFlNotNet.setVisibility(View.GONE);
                            mFlRoot.setVisibility(View.VISIBLE);
                            mTwinklingRefreshLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mTwinklingRefreshLayout.finishLoadmore();
                                }
                            }, 500);
                        }
                        break;
                }
            } catch (Exception e) {
                // Any exception raised while handling a reply, such as a failed cast of msg.obj,
                // is only logged, so the views stay as they were at that point.
                LogUtil.LogE("handel error" + e.toString());
            }
        }
    });

    /**
     * Requests pageNum = page with a fixed pageSize of 10; the parsed PokePanda reaches the
     * handler under WHAT_POKE_PAND_LIST.
     */
    private void loadListAll() {
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("pageNum", page);
        reqMap.put("pageSize", 10);
        apiRequests.getEntityKeyValueRequestFans(PokePanda.class, "pandalist/list.do", reqMap, WHAT_POKE_PAND_LIST);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AliCountUtils.onResume(this, "page_6_pokepa", "6.25.0.0", "戳熊猫");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AliCountUtils.onPause(this);
    }
}
