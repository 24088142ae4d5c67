/*
 * Shows the user's collected items as a paged list, where an item can be opened or, in edit mode,
 * selected and deleted. queryCollect fetches pages. Every server reply comes back through the
 * single apiRequests handler, which branches on the message what: query, single delete, per-item
 * batch delete or clear. These paths share list state: datas and count track what has loaded,
 * selectNums, isEdit and isAllSelect track the selection, and oldInfos and delInfos are filled
 * when a delete is confirmed, before the replies that read them arrive. A delete uses the clear
 * requests when every loaded item is selected and of a cleared type; otherwise it sends one
 * request per selected item.
 */
package cn.ixtato.app.componentaccount.activtity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.base.MyBaseRecyclerAdapter;
import cn.ixtato.app.baselib.bean.BaseResponse;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.baselib.utils.DialogUtils;
import cn.ixtato.app.baselib.utils.DisplayUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.web.WebViewActivity;
import cn.ixtato.app.baselib.widget.LoadMoreView;
import cn.ixtato.app.componentaccount.R;
import cn.ixtato.app.componentaccount.bean.CollecResponseBean;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.github.library.listener.OnRecyclerItemClickListener;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with ARouter under /person/myCollect, so other modules can open this screen by path.
 */
@Route(path = "/person/myCollect")
public class MyCollectActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView tvTitle, tvRight;
    private RecyclerView mRecyclerView;
    private LinearLayout llBottom, llEmpty;
    private TextView tvAllSelect, tvDelete;
    private TwinklingRefreshLayout mRefreshLayout;
    private LoadMoreView loadMoreView;
    private Context mContext;
    private Handler handler;
    /**
     * Spacer at the top of the layout; initView sets its height to the status bar height.
     */
    protected View mLlRootHead;
    /**
     * Assigned in logicDispose; it starts empty and query replies fill it through addAll.
     */
    private BaseRecyclerAdapter<CollecResponseBean.Data> mAdapter;
    /**
     * isEdit shows the selection icons and turns row taps into select toggles; isAllSelect records
     * whether the select-all label currently offers to cancel.
     */
    private boolean isEdit = false, isAllSelect = false;

    /**
     * Count of items whose select flag is set. It drives the delete label through setDeleteNums
     * and has to move in step with the flags wherever they change.
     */
    private int selectNums = 0;

    /**
     * Each non-empty query page is appended here as well as to the adapter; nothing in this class
     * removes items from it.
     */
    private List<CollecResponseBean.Data> datas = new ArrayList<>();
    /**
     * Running total of loaded items: it grows by each page's size and drops by one per confirmed
     * batch delete. Zero separates a first empty load from running past the last page.
     */
    private int count = 0;
    /**
     * Codes that tag each request so the single handler can tell the replies apart.
     */
    private final int WHAT_QUERY = 1, WHAT_ADD = 2, WHAT_DELETE = 3, WHAT_BATCH_DEL = 4,
            WHAT_CLEAR = 5;
    /**
     * Base code for batch delete replies: item i is sent as 100 + i, so the handler matches them
     * with >= and gets i back by subtracting. The other codes stay below 100, so they cannot
     * collide.
     */
    private final int WHAT_BATCH_DEL_ITEM = 100;
    /**
     * Each reply first dismisses the loading dialog, so the first reply of a multi-request batch
     * closes it while later replies are still pending.
     */
    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        @Override
        public void handlerMessage(HandlerMessage msg) {
            try {
                dismissLoadDialog();
                // Code -1 carries an error text in obj, which is shown as is.
                if (-1 == msg.what) {
                    ToastManager.show((String) msg.obj);
                } else if (msg.what == WHAT_QUERY) {
                    CollecResponseBean collecResponseBean = (CollecResponseBean) msg.obj;
                    // Status 4000 marks a successful query. An empty page switches to the empty
                    // view only when nothing has loaded yet, so running past the last page keeps
                    // the list on screen.
                    if ("4000".equals(collecResponseBean.getStatus())) {
                        if (collecResponseBean.getData() == null || collecResponseBean.getData().size() == 0) {
                            if (count == 0) {
                                llEmpty.setVisibility(View.VISIBLE);
                                mRefreshLayout.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.GONE);
                                tvRight.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            // The page goes into both datas and the adapter. Finishing the
                            // load-more lets the layout ask for the next page on a later scroll to
                            // the bottom.
                            count += collecResponseBean.getData().size();
                            tvRight.setVisibility(View.VISIBLE);
                            datas.addAll(collecResponseBean.getData());
                            llEmpty.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            mRefreshLayout.setVisibility(View.VISIBLE);
                            mRefreshLayout.finishLoadmore();
                            mAdapter.addAll(collecResponseBean.getData());
                        }
                    } else if (count != 0) {
                        //  滚动到底部
                        int a = (count) * (DisplayUtils.dip2px(mContext, 96f));
                        // Any other status after items have loaded is treated as the end of the
                        // list. Rows are taken as 96dp each: if dip2px maps 96dp to 288px, 5 items
                        // need 1440px. If the RecyclerView is taller than that, the footer just
                        // closes. Otherwise the no-more-data footer shows for 500 ms before
                        // closing.
                        if (mRecyclerView.getHeight() > a) {
                            mRefreshLayout.finishLoadmore();
                        } else {
                            loadMoreView.notMoreData();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mRefreshLayout.finishLoadmore();
                                }
                            }, 500);
                        }
                    } else if ("该用户无有效收藏".equals(collecResponseBean.getMsg())) {
                        // With nothing loaded, the specific message checked above resets the
                        // screen to the empty state and leaves edit mode; any other failure shows
                        // a toast.
                        setMargins(false);
                        llBottom.setVisibility(View.GONE);
                        mRefreshLayout.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.GONE);
                        llEmpty.setVisibility(View.VISIBLE);
                        tvRight.setVisibility(View.INVISIBLE);
                        isEdit = false;
                    } else {
                        ToastManager.show("收藏失败");
                    }
                } else if (msg.what == WHAT_DELETE) {
                    // Reply to operatecollect with action flag 1. It removes delInfos from
                    // oldInfos, the list getData returned when the delete was confirmed, resets
                    // the selection and redraws.
                    BaseResponse response = (BaseResponse) msg.obj;
                    if ("4000".equals(response.getStatus())) {
                        oldInfos.removeAll(delInfos);
                        if (oldInfos.size() == 0) {
                            setMargins(false);
                            llBottom.setVisibility(View.GONE);
                            mRefreshLayout.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.GONE);
                            llEmpty.setVisibility(View.VISIBLE);
                            tvRight.setVisibility(View.INVISIBLE);
                            isEdit = false;
                        }
                        isAllSelect = false;
                        selectNums = 0;
                        tvDelete.setText("删除");
                        tvDelete.setTextColor(getResources().getColor(R.color.common_titleBlack));
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastManager.show("删除失败");
                    }
                } else if (msg.what >= WHAT_BATCH_DEL_ITEM) {
                    // Batch and clear replies arrive as text. When wrapped as getJsRequest(...),
                    // the name and every parenthesis are stripped so the rest parses as one JSON
                    // object; a parse failure falls to the catch below.
                    String response = (String) msg.obj;
                    if (response.contains("getJsRequest")) {
                        response = response.replace("getJsRequest", "");
                        response = response.replace("(", "").replace(")", "");
                    }
                    JSONObject infodis = new JSONObject(response);
                    String status = infodis.getString("status");
                    if ("4000".equals(status)) {
                        // batchDelCollect sends one request per selected item, so this branch runs
                        // once for each reply that arrives. The what carries the item's index in
                        // delInfos.
                        count--;
                        // Each reply carries its own index into delInfos, so the order in which
                        // replies arrive does not matter.
                        oldInfos.remove(delInfos.get(msg.what - WHAT_BATCH_DEL_ITEM));
                        if (oldInfos.size() == 0) {
                            setMargins(false);
                            llBottom.setVisibility(View.GONE);
                            mRefreshLayout.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.GONE);
                            llEmpty.setVisibility(View.VISIBLE);
                            tvRight.setVisibility(View.GONE);
                            isEdit = false;
                        }
                        isAllSelect = false;
                        // Each confirmed item lowers the count by one, so the delete label counts
                        // down as replies arrive; 3 selected items go 3, 2, 1, then the plain
                        // label at 0.
                        selectNums--;
                        setDeleteNums(selectNums);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastManager.show("删除失败");
                    }
                } else if (msg.what == WHAT_CLEAR){
                    //清空
                    String response = (String) msg.obj;
                    // Unwrapped the same way as the batch replies, but success here is the status
                    // text success rather than 4000.
                    if (response.contains("getJsRequest")) {
                        response = response.replace("getJsRequest", "");
                        response = response.replace("(", "").replace(")", "");
                    }
                    JSONObject infodis = new JSONObject(response);
                    String status = infodis.getString("status");
                    // Runs once per successful clear reply. The first one empties the adapter data
                    // and shows the empty view, and later ones repeat the same reset.
                    if ("success".equals(status)) {
                        mAdapter.getData().clear();
                        setMargins(false);
                        llBottom.setVisibility(View.GONE);
                        mRefreshLayout.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.GONE);
                        llEmpty.setVisibility(View.VISIBLE);
                        tvRight.setVisibility(View.INVISIBLE);
                        isEdit = false;
                        isAllSelect = false;
                        selectNums = 0;
                        tvDelete.setText("删除");
                        tvDelete.setTextColor(getResources().getColor(R.color.common_titleBlack));
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Any other code, WHAT_ADD included, ends here and shows the delete failure
                    // toast.
                    ToastManager.show("删除失败");
                }
            } catch (Exception e) {
                // A cast, parse or view error inside a reply is only logged; the loading dialog
                // was already dismissed at the top.
                LogUtil.LogE("handel error" + e.toString());
            }

        }
    });
    /**
     * Last page requested. queryCollect increments it before sending, so the first request asks
     * for page 1 and each load-more asks for the next one.
     */
    private int currPage;
    private int pageSize = 1000;
    /**
     * Set in the delete dialog callback to the list the adapter returned from getData; the delete
     * reply branches remove items from it.
     */
    List<CollecResponseBean.Data> oldInfos;
    /**
     * Selected items at confirmation, in list order. Batch replies index into it with their what
     * minus 100.
     */
    List<CollecResponseBean.Data> delInfos;

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.account_activity_collect_and_history);
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        tvRight = findViewById(R.id.tv_right);
        // The edit button stays hidden until a query returns items.
        tvRight.setVisibility(View.INVISIBLE);
        mRecyclerView = findViewById(R.id.rv_collect);
        llBottom = findViewById(R.id.ll_bottom);
        llEmpty = findViewById(R.id.ll_empty);
        tvAllSelect = findViewById(R.id.tv_all_select);
        tvDelete = findViewById(R.id.tv_delete);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mLlRootHead = findViewById(R.id.topv);
        // The spacer's height is set to the status bar height so content starts below it. The cast
        // requires the spacer's parent to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mLlRootHead.getLayoutParams();
        lp.height = AppUtils.getStatusBarHeight();
        lp.gravity = Gravity.TOP;
        mLlRootHead.setLayoutParams(lp);
        llBottom.setVisibility(View.GONE);
        // mContext is used for dip2px, analytics and preferences; handler posts the delayed
        // load-more finish.
        mContext = this;
        handler = new Handler();
    }

    @Override
    public void listener() {
        // These five views are handled by the activity's own onClick.
        tvTitle.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        tvAllSelect.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page view to analytics on each resume, paired with onPause below.
        AliCountUtils.onResume(mContext, "page_5_favorite", "5.2.0.0", "我的收藏");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AliCountUtils.onPause(mContext);
    }

    @Override
    public void logicDispose() {
        tvTitle.setText("我的收藏");
        tvRight.setText("编辑");
        // Sends the first page request; later pages come only from load-more.
        queryCollect();
        // Pull-to-refresh is off. Autoload means reaching the bottom triggers onLoadMore, which
        // requests the next page.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setAutoLoadMore(true);
        loadMoreView = new LoadMoreView(mContext);
        mRefreshLayout.setBottomView(loadMoreView);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                queryCollect();
            }
        });
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data, and query replies fill it.
        mRecyclerView.setAdapter(mAdapter = new MyBaseRecyclerAdapter<CollecResponseBean.Data>(this, null, R.layout.account_collect_history_item) {
            @Override
            protected void convert(BaseViewHolder helper, CollecResponseBean.Data item, int position) {
                try {
                    ImageView ivSelect = helper.getView(R.id.iv_select);
                    if (isEdit) {
                        ivSelect.setVisibility(View.VISIBLE);
                        // The listener captures the position at bind time and repeats the row-tap
                        // toggle, so tapping the icon behaves like tapping the row.
                        ivSelect.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!FunctionUtils.isFastDoubleClick()) {
                                    CollecResponseBean.Data info = mAdapter.getItem(position);
                                    if (isEdit) {
                                        if (info.isSelect()) {
                                            selectNums--;
                                            // The adapter data holds every remaining loaded item,
                                            // so selectNums equal to its size means everything is
                                            // selected.
                                            if (selectNums != datas.size()) {
                                                isAllSelect = false;
                                                tvAllSelect.setText("全选");
                                            }
                                            setDeleteNums(selectNums);
                                            info.setSelect(false);
                                        } else {
                                            selectNums++;
                                            if (selectNums == mAdapter.getData().size()) {
                                                isAllSelect = true;
                                                tvAllSelect.setText("取消全选");
                                            }
                                            setDeleteNums(selectNums);
                                            info.setSelect(true);
                                        }
                                        mAdapter.notifyItemChanged(position);
                                    }
                                }
                            }
                        });
                    } else {
                        ivSelect.setVisibility(View.GONE);
                    }
                    // The check image is set even while hidden, so it is already correct when edit
                    // mode shows the icon.
                    if (item.isSelect()) {
                        ivSelect.setImageResource(R.mipmap.gou_check);
                    } else {
                        ivSelect.setImageResource(R.mipmap.gou_no_check);
                    }
                    ImageView ivVideo = helper.getView(R.id.iv_content);
                    // Glide shows a placeholder while loading and on error, and caches on disk.
                    Glide.with(MyCollectActivity.this.context).load(item.getObject_logo()).placeholder(cn.ixtato.app.baselib.R.drawable.placeholder_img).error(R.drawable.placeholder_img).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivVideo);
                    helper.setText(R.id.tv_content, item.getObject_title());
                    helper.setText(R.id.tv_describe, FunctionUtils.convertDatewith000(item.getCollect_date(), "yy-MM-dd"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        mAdapter.openLoadAnimation(false);
        mAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps that come too soon after the last one are ignored, as in onClick.
                if (!FunctionUtils.isFastDoubleClick()) {
                    try {
                        CollecResponseBean.Data info = mAdapter.getItem(position);
                        // In edit mode a tap toggles the item's selection instead of opening it.
                        if (isEdit) {
                            if (info.isSelect()) {
                                selectNums--;
                                if (selectNums != datas.size()) {
                                    isAllSelect = false;
                                    tvAllSelect.setText("全选");
                                }
                                setDeleteNums(selectNums);
                                info.setSelect(false);
                            } else {
                                selectNums++;
                                // Selecting the last unselected item switches select-all on: the
                                // 10th of 10 makes selectNums 10 and the label offers to cancel.
                                if (selectNums == mAdapter.getData().size()) {
                                    isAllSelect = true;
                                    tvAllSelect.setText("取消全选");
                                }
                                setDeleteNums(selectNums);
                                info.setSelect(true);
                            }
                            mAdapter.notifyItemChanged(position);
                        } else {
                            // Outside edit mode the collect type picks the target. Type 1 plays
                            // through the /live/play route, 5 opens WebViewActivity, 6 opens
                            // /live/funpicdetail, and any other type does nothing.
                            if ("1".equals(info.getCollect_type())) {
                                PlayDoInfo play = new PlayDoInfo();
                                play.setImage(info.getObject_logo());
                                play.setTitle(info.getObject_title());
                                play.setUrl(info.getObject_url());
                                play.setVid(info.getObject_id());
                                play.setVideoType(1);
                                play.setModule("收藏");
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("play", play);
                                ARouter.getInstance().build("/live/play").with(bundle).navigation();
                            } else if ("3".equals(info.getCollect_type()) || "4".equals(info.getCollect_type())) {
                                // types 3 and 4 open nothing
                            } else if ("5".equals(info.getCollect_type())) {
                                Intent intent = new Intent(MyCollectActivity.this, WebViewActivity.class);
                                intent.putExtra("detailId", info.getObject_id());
                                intent.putExtra("title", info.getObject_title());
                                intent.putExtra("image", info.getObject_logo());
                                intent.putExtra("module", "收藏");
                                intent.putExtra("url", info.getObject_url());
                                skipPage(intent, false);
                            }else if ("6".equals(info.getCollect_type())) {
                                ARouter.getInstance().build("/live/funpicdetail")
                                        .withString("album_id", info.getObject_id())
                                        .withString("module", "收藏")
                                        .withString("title", info.getObject_title())
                                        .navigation();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Zero shows the plain delete label in the normal color. Otherwise the count is appended and
     * the text turns red; 3 gives 删除(3).
     */
    private void setDeleteNums(int selectNums) {
        if (selectNums == 0) {
            tvDelete.setText("删除");
            tvDelete.setTextColor(getResources().getColor(R.color.common_titleBlack));
        } else {
            tvDelete.setText("删除(" + selectNums + ")");
            tvDelete.setTextColor(getResources().getColor(R.color.common_text_red));
        }
    }

    @Override
    public void onClick(View v) {
        if (!FunctionUtils.isFastDoubleClick()) {
            int id = v.getId();
            // Tapping the title opens MyNewsActivity.
            if (id == R.id.tv_title) {
                Intent intent = new Intent(this, MyNewsActivity.class);
                skipPage(intent, false);
            } else if (id == R.id.iv_back) {
                onFinish();
            } else if (id == R.id.tv_right) {
                // Entering edit mode shows the bottom bar and reserves 48dp for it through
                // setMargins. Leaving clears every select flag and the count, so the next edit
                // session starts empty.
                if (!isEdit) {
                    tvAllSelect.setText("全选");
                    isAllSelect = false;
                    tvRight.setTextColor(getResources().getColor(R.color.common_bg_titlegreen));
                    tvRight.setText("取消");
                    setMargins(true);
                    llBottom.setVisibility(View.VISIBLE);
                    isEdit = true;
                } else {
                    List<CollecResponseBean.Data> infos = mAdapter.getData();
                    for (int i = 0; i < infos.size(); i++) {
                        infos.get(i).setSelect(false);
                    }
                    selectNums = 0;
                    tvRight.setTextColor(getResources().getColor(R.color.common_titleBlack));
                    tvRight.setText("编辑");
                    tvDelete.setText("删除");
                    tvDelete.setTextColor(getResources().getColor(R.color.common_titleBlack));
                    setMargins(false);
                    llBottom.setVisibility(View.GONE);
                    isEdit = false;
                }
                // Redraws every row so each icon shows or hides for the new mode.
                mAdapter.notifyDataSetChanged();
            } else if (id == R.id.tv_all_select) {
                List<CollecResponseBean.Data> infos = mAdapter.getData();
                // Select-all toggles every flag in the adapter data together and sets the count to
                // match.
                if (isAllSelect) {
                    isAllSelect = false;
                    selectNums = 0;
                    tvAllSelect.setText("全选");
                    for (int i = 0; i < infos.size(); i++) {
                        infos.get(i).setSelect(false);
                    }
                } else {
                    isAllSelect = true;
                    // The count becomes the adapter's size, the same number the row toggles
                    // compare against when selecting.
                    selectNums = mAdapter.getData().size();
                    tvAllSelect.setText("取消全选");
                    for (int i = 0; i < infos.size(); i++) {
                        infos.get(i).setSelect(true);
                    }
                }
                setDeleteNums(selectNums);
                mAdapter.notifyDataSetChanged();
            } else if (id == R.id.tv_delete) {
                // Without a selection, a toast is shown instead of the dialog.
                if (selectNums == 0) {
                    ToastManager.show("请选择要删除的记录");
                } else {
                    // The deletion runs in the dialog's cancel callback; onOkClick does nothing.
                    DialogUtils.getInstance().showTipPopWithoutNotice(this, getWindow().getDecorView(), R.string.home_delete_collect, "取消", "确定", new DialogUtils.ClickCallback() {
                        @Override
                        public void onOkClick() {

                        }

                        @Override
                        public void cancel() {
                            if (!FunctionUtils.isFastDoubleClick()) {
                                // oldInfos keeps the list getData returned, and the reply branches
                                // later remove deleted items from it.
                                oldInfos = mAdapter.getData();
                                //删除的收藏集合
                                delInfos = new ArrayList<>();
                                for (int i = 0; i < oldInfos.size(); i++) {
                                    if (oldInfos.get(i).isSelect()) {
                                        delInfos.add(oldInfos.get(i));
                                    }
                                }
                                // When every loaded item is selected and all are of types the
                                // clear requests cover, the list is wiped through the clear
                                // requests instead of being deleted item by item.
                                if (delInfos.size() == mAdapter.getItemCount() && !hasTypeOutsideClear(delInfos)) {
                                    clearCollect();
                                } else {
                                    // Each entry carries the item id under xmuid and its collect
                                    // type, in delInfos order. The batch reply codes rely on that
                                    // order.
                                    JSONArray jsonArray = new JSONArray();
                                    for (CollecResponseBean.Data data : delInfos) {
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            jsonObject.put("xmuid", data.getId());
                                            jsonObject.put("collect_type", data.getCollect_type());
                                            jsonArray.put(jsonObject);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    batchDelCollect(jsonArray);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * In edit mode, reserves 48dp below the list for the bottom bar, or removes the margin. The
     * cast requires the refresh layout's parent to be a RelativeLayout.
     */
    private void setMargins(boolean flag) {
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) mRefreshLayout.getLayoutParams();
        if (flag) {
            layout.setMargins(0, 0, 0, DisplayUtils.dip2px(mContext, 48));
        } else {
            layout.setMargins(0, 0, 0, 0);
        }
        mRefreshLayout.setLayoutParams(layout);
    }

    /**
     * Requests the next page for the user id stored in preferences, with the current time, product
     * 8 and the callback name. The loading dialog stays up until the handler receives the reply.
     */
    private void queryCollect() {
        //查询
        showLoadingDialog();
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", SPUtils.getStringPreference("user", "userSeqId", ""));
        map.put("collect_date", System.currentTimeMillis());
        map.put("product", 8);
        map.put("pagenum", ++currPage);
        map.put("pagesize", pageSize);
        map.put("callback", "getNewCollectCB");
        apiRequests.getJsRequest(CollecResponseBean.class, IpandaApi.queryCollect, map, WHAT_QUERY);

    }

    /**
     * Adds or removes one collection. Action flag 0 is tagged WHAT_ADD and 1 WHAT_DELETE; any
     * other flag shows the loading dialog but sends nothing.
     */
    private void operatecollect(String action_flag, String collect_id, String collect_type) {
        //操作
        showLoadingDialog();
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", SPUtils.getStringPreference("user", "userSeqId", ""));
        map.put("collect_type", collect_type);
        map.put("collect_id", collect_id);
        map.put("action_flag", action_flag);//1删除 0 添加
        map.put("action", "svc30002");
        if ("0".equals(action_flag)) {
            apiRequests.postEntityRequest(BaseResponse.class, map, "operatecollect", WHAT_ADD);
        } else if ("1".equals(action_flag)) {
            apiRequests.postEntityRequest(BaseResponse.class, map, "operatecollect", WHAT_DELETE);
        }

    }

    private void batchDelCollect(JSONArray items) {
        // One loading dialog covers all the requests, and the first reply closes it.
        showLoadingDialog();
        // Sends one request per item, and each reply arrives separately as WHAT_BATCH_DEL_ITEM
        // plus the item's index. An entry that fails to read is skipped without a request.
        for (int i = 0; i < items.length(); i++) {
            try {
                JSONObject jsonObject = items.getJSONObject(i);
                HashMap<String, Object> map = new HashMap<>();
                // Each request carries the stored user id plus the item id and type read back from
                // the array entry.
                map.put("user_id", SPUtils.getStringPreference("user", "userSeqId", ""));
                map.put("collect_id", jsonObject.optString("xmuid"));
                map.put("collect_type", jsonObject.optString("collect_type"));
                apiRequests.getJsRequest(String.class, IpandaApi.delCollect, map, WHAT_BATCH_DEL_ITEM + i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends one clear request for each of the collect types 1, 5 and 6, all tagged WHAT_CLEAR, so
     * the clear branch runs once per reply.
     */
    private void clearCollect() {
        showLoadingDialog();
        String [] strings = new String[]{"1", "5", "6", };
        for (String string : strings) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("user_id", SPUtils.getStringPreference("user", "userSeqId", ""));
            map.put("collect_type", string);
            apiRequests.getJsRequest(String.class, IpandaApi.clearCollect, map, WHAT_CLEAR);
        }
    }

    /**
     * Returns true at the first item whose type is not 1, 5 or 6; types 1, 6, 3 give true at the
     * third item, and an empty list gives false.
     */
    private boolean hasTypeOutsideClear(List<CollecResponseBean.Data> infos) {
        for (CollecResponseBean.Data data : infos) {
            String type = data.getCollect_type();
            if (!"1".equals(type) && !"5".equals(type) && !"6".equals(type)) {
                return true;
            }
        }
        return false;
    }
}
