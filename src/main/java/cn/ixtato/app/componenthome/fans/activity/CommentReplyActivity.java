/*
 * Loads the user's comment replies in pages of 10 from "comment/reply.do" through ApiRequests and
 * shows them in a RecyclerView wrapped in a TwinklingRefreshLayout. Pull-to-refresh and load-more
 * set the shared fields type and page, then send the request. The handler reads the same fields
 * when the reply arrives to choose which indicator to finish and whether to replace or append
 * rows. It also switches between the list, the empty view and the no-network panel. Tapping a row
 * opens ForenDetailActivity with request code 500. Its result either reloads from page 1 or
 * removes the row whose msgId comes back.
 */
package cn.ixtato.app.componenthome.fans.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import cn.ixtato.app.componenthome.fans.adapter.CommentReplyAdapter;
import cn.ixtato.app.componenthome.fans.model.CommentReply;
import cn.ixtato.app.componenthome.fans.view.FansListFooterView;
import cn.ixtato.app.componenthome.fans.view.FansListHeaderView;
import cn.ixtato.app.componenthome.fans.vo.ForenEntity;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 评论回复
 */

public class CommentReplyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The request is sent with this code, and the handler's switch matches msg.what against it to
     * recognise a list response.
     */
    private static final int WHAT_COMMENT_REPLY_LIST = 1;
    private ImageView ivBack;
    private TextView tvTitle;
    private RecyclerView mRecyclerView;
    TwinklingRefreshLayout mTwinklingRefreshLayout;
    LinearLayout mLlEmptyRoot;
    private TextView mTvEmptyContent;
    private Context mContext;
    List<CommentReply.DataBean.ListBean> mDatas;
    CommentReplyAdapter adapter;
    FansListFooterView footerView;
    FrameLayout mFlNotNet;
    protected View mLlRootHead;
    /**
     * 1 means a refresh or first load, 2 means load-more. The handler finishes the matching
     * indicator and decides whether to give a page back on failure.
     */
    int type = 1;
    /**
     * 1-based page number, sent as "pageNum".
     */
    int page = 1;

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_my_follow_adopt);
    }

    @Override
    public void initView() {
        mContext = this;
        mDatas = new ArrayList<>();
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        mTwinklingRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.my_follow_adopt_refresh_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.my_follow_adopt_recyclerview);
        mLlEmptyRoot = (LinearLayout) findViewById(R.id.fans_empty_root);
        mTvEmptyContent = (TextView) findViewById(R.id.fans_empty_content);
        mFlNotNet = (FrameLayout) findViewById(R.id.no_net_fl_bt);
        mLlRootHead = findViewById(R.id.topv);
        //修改高度
        LinearLayout.LayoutParams headLp = (LinearLayout.LayoutParams) mLlRootHead.getLayoutParams();
        headLp.height = AppUtils.getStatusBarHeight();
        headLp.gravity = Gravity.TOP;
        mLlRootHead.setLayoutParams(headLp);
        tvTitle.setText("评论回复");
        mTvEmptyContent.setText(getString(R.string.fans_empty_other));
        // The first request is sent only when online. Offline, only the no-network panel is
        // visible, and tapping it retries.
        if (!isConnected()) {
            mFlNotNet.setVisibility(View.VISIBLE);
            mLlEmptyRoot.setVisibility(View.GONE);
            mTwinklingRefreshLayout.setVisibility(View.GONE);
        } else {
            loadCommentReplyList();
        }
        // Both gestures are enabled here, but the handler disables load-more after an empty
        // load-more page.
        mTwinklingRefreshLayout.setEnableRefresh(true);
        mTwinklingRefreshLayout.setEnableLoadmore(true);
        IHeaderView headerView = new FansListHeaderView(mContext);
        mTwinklingRefreshLayout.setHeaderView(headerView);
        // Kept in a field so the handler can call notMoreData on it when a page comes back empty.
        footerView = new FansListFooterView(mContext);
        mTwinklingRefreshLayout.setBottomView(footerView);
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                if (FunctionUtils.checkNetworkInfo()) {
                    // Re-enabling matters because an empty load-more page turned load-more off.
                    mTwinklingRefreshLayout.setEnableLoadmore(true);
                    type = 1;
                    page = 1;
                    loadCommentReplyList();
                } else {
                    ToastManager.show("网络异常");
                    mTwinklingRefreshLayout.finishRefreshing();
                }
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                if (FunctionUtils.checkNetworkInfo()) {
                    type = 2;
                    // The page is advanced before the request. On a failed request the handler
                    // steps it back if it is above 1.
                    page++;
                    loadCommentReplyList();
                } else {
                    ToastManager.show("网络异常");
                    mTwinklingRefreshLayout.finishLoadmore();
                }
            }
        });
        adapter = new CommentReplyAdapter(mContext, mDatas);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The detail screen receives only the row's msgId, wrapped in a new ForenEntity.
                ForenEntity entity = new ForenEntity();
                entity.data = new ForenEntity.ForenDetailEntity();
                entity.data.id = mDatas.get(position).getMsgId();
                Intent intent = new Intent(mContext, ForenDetailActivity.class);
                intent.putExtra("LOCATE2COMMENTAREA", true);
                intent.putExtra("COMMENTED_SCROLL", true);
                intent.putExtra("KEY_FANS", entity);
                // Request code 500 is the one onActivityResult checks.
                startActivityForResult(intent, 500);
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

    @SuppressLint("HandlerLeak")
    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        @Override
        public void handlerMessage(HandlerMessage msg) {
            try {
                // The indicator is finished before the result is inspected, so it stops on success
                // and failure alike.
                if (type == 2) {
                    mTwinklingRefreshLayout.finishLoadmore();
                } else {
                    mTwinklingRefreshLayout.finishRefreshing();
                }
                switch (msg.what) {
                    // -1 and -2 are handled as a failed request. When offline, the no-network panel is
                    // shown. When online, the empty view appears only if nothing is loaded yet, so
                    // loaded rows stay on screen.
                    case -2:
                    case -1:
                        if (!isConnected()) {
                            mFlNotNet.setVisibility(View.VISIBLE);
                            mLlEmptyRoot.setVisibility(View.GONE);
                            mTwinklingRefreshLayout.setVisibility(View.GONE);
                        } else {
                            // A failed load-more gives its page back; the no-network retry above
                            // reloads the same page instead.
                            if (type == 2 && page > 1) {
                                page--;
                            }
                            if (mDatas == null || mDatas.size() == 0) {
                                mLlEmptyRoot.setVisibility(View.VISIBLE);
                                mTwinklingRefreshLayout.setVisibility(View.GONE);
                                mFlNotNet.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case WHAT_COMMENT_REPLY_LIST://获取我的回复
                        CommentReply commentReply = (CommentReply) msg.obj;
                        // Null data or an empty list counts as the end of the data. The footer
                        // shows no more data, and the method returns before notifyDataSetChanged.
                        // For example, if load-more asks for page 3 and gets nothing, page stays 3
                        // and load-more is disabled until a refresh resets it.
                        if (commentReply == null || commentReply.getData() == null ||
                                commentReply.getData().getList() == null || commentReply.getData().getList().size() == 0) {
                            footerView.notMoreData();
                            mTwinklingRefreshLayout.postDelayed(() -> mTwinklingRefreshLayout.finishLoadmore(), 500);
                            // On page 1 an empty result replaces the list with the empty view.
                            if (page == 1) {
                                mLlEmptyRoot.setVisibility(View.VISIBLE);
                                mTwinklingRefreshLayout.setVisibility(View.GONE);
                            }
                            if (type == 2) {
                                mTwinklingRefreshLayout.setEnableLoadmore(false);
                            }
                            return;
                        } else {
                            // Page 1 replaces the current rows; later pages append. For example,
                            // after two pages (20 rows), page 3 with 10 rows gives 30.
                            if (page == 1 && mDatas != null && mDatas.size() != 0) {
                                mDatas.clear();
                            }
                            mDatas.addAll(commentReply.getData().getList());
                        }
                        // Switches back from the empty view to the list once rows exist.
                        if (mDatas == null || mDatas.size() == 0) {
                            mLlEmptyRoot.setVisibility(View.VISIBLE);
                            mTwinklingRefreshLayout.setVisibility(View.GONE);
                        } else {
                            mLlEmptyRoot.setVisibility(View.GONE);
                            mTwinklingRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                        // A second finishLoadmore, 500 ms later, runs after the list has been
                        // updated.
                        mTwinklingRefreshLayout.postDelayed(() -> mTwinklingRefreshLayout.finishLoadmore(), 500);
                        break;
                }
            } catch (Exception e) {
                // Any exception in the handler is logged and not rethrown, so the screen stays
                // open.
                LogUtil.LogE("handel error" + e.toString());
            }
        }
    });

    // 获取评论回复列表
    private void loadCommentReplyList() {
        HashMap<String, Object> reqMap = new HashMap<String, Object>();
        // The request always asks for the page held in the field, so callers set page before
        // calling.
        reqMap.put("pageNum", page);
        reqMap.put("pageSize", 10);
        apiRequests.getEntityKeyValueRequestFans(CommentReply.class, "comment/reply.do", reqMap, WHAT_COMMENT_REPLY_LIST);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly after the previous one are ignored.
        if (!FunctionUtils.isFastDoubleClick()) {
            if (v.getId() == R.id.iv_back) {
                finish();
            } else if (v.getId() == R.id.no_net_fl_bt) {
                // Only the panel is hidden here. The list becomes visible again when a non-empty
                // response arrives.
                mFlNotNet.setVisibility(View.GONE);
                loadCommentReplyList();
            }
        }

    }

    @Override
    protected void refreshData() {
        // Re-sends the current page with the current type, without resetting either.
        loadCommentReplyList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK reloads the list from page 1.
        if (requestCode == 500 && resultCode == RESULT_OK) {
            Log.i("CXP_LOG", "刷新列表");
            mTwinklingRefreshLayout.setEnableLoadmore(true);
            type = 1;
            page = 1;
            loadCommentReplyList();
        } else if (requestCode == 500 && resultCode == 1) {
            // For resultCode 1, the row whose msgId equals the returned "msgid" is removed. The
            // scan runs to the end, so if several rows match, only the last one is removed. With
            // no match, num stays -1 and nothing changes.
            int num = -1;
            for (int i = 0; i < mDatas.size(); i++) {
                if (data.getIntExtra("msgid", -1) == mDatas.get(i).getMsgId()) {
                    num = i;
                }
            }
            if (num != -1) {
                mDatas.remove(num);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts page analytics for this screen; it is paired with AliCountUtils.onPause in
        // onPause.
        AliCountUtils.onResume(this,"page_6_mycom","6.17.0.0","评论回复");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AliCountUtils.onPause(this);
    }
}
