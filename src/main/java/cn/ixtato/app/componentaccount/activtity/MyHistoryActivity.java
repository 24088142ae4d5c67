/*
 * Shows the user's viewing history from the local DBFlow table HistoryFlowModel, newest playtime
 * first, paged into a RecyclerView adapter. onResume resets paging and loads page 1, first merging
 * server history into the local table when a user is logged in. Each page is converted to ItemInfo
 * objects in the shared static itemInfos list, and MyHanlder then switches between the empty view
 * and the list and appends the rows. An edit mode adds select boxes and a bottom bar; confirmed
 * deletes remove local rows and, when logged in, ask the server to delete the same records.
 * Tapping a row outside edit mode opens the player route with the saved position converted to
 * milliseconds.
 */
package cn.ixtato.app.componentaccount.activtity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import cn.ixtato.app.baselib.bean.HistroyResponseBean;
import cn.ixtato.app.baselib.constans.HistoryDataManager;
import cn.ixtato.app.baselib.db.HistoryFlowModel;
import cn.ixtato.app.baselib.db.HistoryFlowModel_Table;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.baselib.utils.DateUtil;
import cn.ixtato.app.baselib.utils.DialogUtils;
import cn.ixtato.app.baselib.utils.DisplayUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.IpAdressUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.LoginUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.widget.LoadMoreView;
import cn.ixtato.app.componentaccount.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.github.library.listener.OnRecyclerItemClickListener;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route(path= "/person/myHistory")
public class MyHistoryActivity  extends BaseActivity implements View.OnClickListener{

    private Context mContext;
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvRight;
    private RecyclerView mRecyclerView;
    private LinearLayout llBottom;
    private LinearLayout llEmpty;
    private TextView tvEmpty;
    private ImageView ivNohistroy;

    private TextView tvAllSelect;
    private TextView tvDelete;
    private TwinklingRefreshLayout mRefreshLayout;
    private LoadMoreView loadMoreView;
    private BaseRecyclerAdapter<HistroyResponseBean.ItemInfo> mAdapter;
    private Handler mHandler;
    private boolean isEdit = false;
    private boolean isAllSelect = false;
    private int selectNums = 0;
    /**
     * Page number last requested; onResume resets it to 0 and every load pre-increments it, so the
     * first query is page 1.
     */
    private int currpage;
    protected View mLlRootHead;

    private RelativeLayout rlUnloginState;
    private TextView tvUnloginbtn;
    private ImageView ivUnloginCancel;


    /**
     * Request codes handed to apiRequests and returned as msg.what to its listener, which branches
     * on them.
     */
    private final int WHAT_getUserVideoRecordList = 1;
    private final int WHAT_setVideoRecord = 2;
    private final int WHAT_setVideoPosition = 3;
    private final int WHAT_delVideoRecord = 4;
    private final int WHAT_delUserVideoRecordList = 5;



    @Override
    public void setupViewLayout() {
        setContentView(R.layout.account_activity_collect_and_history);
    }

    @Override
    public void initView() {

        // Binds the header, empty state, login banner, list and edit bar views; later methods
        // assume all of these are non-null.
        ivBack = (ImageView)findViewById(R.id.iv_back);
        tvTitle = (TextView)findViewById(R.id.tv_title);
        tvRight = (TextView)findViewById(R.id.tv_right);

        tvEmpty = (TextView)findViewById(R.id.tv_empty);
        ivNohistroy = (ImageView) findView(R.id.iv_nohistroy);
        tvEmpty.setText("您还未看过任何视频，快去看看吧");

        tvUnloginbtn = (TextView) findView(R.id.tv_unlogin_btn);
        ivUnloginCancel = (ImageView) findView(R.id.iv_unlogin_cancel);

        tvRight.setVisibility(View.INVISIBLE);
        mRecyclerView = (RecyclerView)findViewById(R.id.rv_collect);
        llBottom=(LinearLayout)findViewById(R.id.ll_bottom);
        llEmpty = (LinearLayout)findViewById(R.id.ll_empty);
        tvAllSelect = (TextView)findViewById(R.id.tv_all_select);
        tvDelete = (TextView)findViewById(R.id.tv_delete);
        rlUnloginState = (RelativeLayout)findView(R.id.rl_unloginstate);

        mRefreshLayout = (TwinklingRefreshLayout)findViewById(R.id.refreshLayout);
        mContext = this;
        mHandler = new Handler();
        // Sizes the top spacer view to the status bar height so the title row sits below it.
        mLlRootHead = findViewById(R.id.topv);
        LinearLayout.LayoutParams headLp = (LinearLayout.LayoutParams) mLlRootHead.getLayoutParams();
        headLp.height = AppUtils.getStatusBarHeight();
        headLp.gravity = Gravity.TOP;
        mLlRootHead.setLayoutParams(headLp);
    }

    @Override
    public void listener() {

        // All clickable views share this activity's onClick, which tells them apart by view id.
        ivBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        tvAllSelect.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvUnloginbtn.setOnClickListener(this);
        ivUnloginCancel.setOnClickListener(this);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AliCountUtils.onResume(mContext, "page_5_history", "5.3.0.0", "观看历史");
        // Skipped while editing, so coming back to the screen does not reload the list and drop
        // the current selections.
        if (!isEdit){
            if(UserManager.getInstance().isUserLogged()){
                rlUnloginState.setVisibility(View.GONE);
                // The RecyclerView is anchored under the title row when logged in, or under the
                // login banner otherwise, so the banner never covers the list.
                RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)mRecyclerView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW,R.id.item_title);
            }else {
                RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)mRecyclerView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW,R.id.rl_unloginstate);
                rlUnloginState.setVisibility(View.VISIBLE);
            }
            // Reset before loading so that getHistroyData(++currpage) asks for page 1, and page 1
            // empties the adapter before rows are added.
            currpage = 0;
            // Logged in, the server's history is merged into the local rows before they are read.
            if (UserManager.getInstance().isUserLogged()) {
                new HistoryDataManager(new HistoryDataManager.CallBack() {
                    @Override
                    public void onFinish() {
                        getHistroyData(++currpage);
                    }
                }).syncServerData2Local();
            } else {
                getHistroyData(++currpage);
            }
        }

    }

    private void setMargins(boolean flag) {
        // Reserves 48dp at the bottom of the refresh layout while the edit bar is shown; the edit
        // and delete paths turn the margin and llBottom on or off together.
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams)mRefreshLayout.getLayoutParams();
        if (flag){
            layout.setMargins(0, 0, 0, DisplayUtils.dip2px(mContext,48));
        }else {
            layout.setMargins(0, 0, 0, 0);
        }
        mRefreshLayout.setLayoutParams(layout);

    }


    @Override
    public void logicDispose() {
        // handler and itemInfos are created here; getHistroyData posts to handler and fills
        // itemInfos, so both must exist before any load runs.
        handler = new MyHanlder(MyHistoryActivity.this);
        tvTitle.setText("观看历史");
        tvRight.setText("编辑");
        itemInfos = new ArrayList<HistroyResponseBean.ItemInfo>();
        // Pull-to-refresh is off; only auto load-more is on, and each load-more fetches the next
        // page.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setAutoLoadMore(true);
        loadMoreView = new LoadMoreView(mContext);
        mRefreshLayout.setBottomView(loadMoreView);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {

                getHistroyData(++currpage);

            }
        });

        // The adapter starts with no data; rows are only added through addAll calls from MyHanlder
        // or the API listener.
        mAdapter = new MyBaseRecyclerAdapter<HistroyResponseBean.ItemInfo>(this
                , null, R.layout.account_collect_history_item) {

            @Override
            protected void convert(BaseViewHolder helper, final HistroyResponseBean.ItemInfo item, int position) {

                // Rows are rebound on every notify, so the select box visibility follows isEdit
                // and its icon follows each item's own selected flag.
                final ImageView ivSelect = helper.getView(R.id.iv_select);
                if (isEdit){
                    ivSelect.setVisibility(View.VISIBLE);
                }else {
                    ivSelect.setVisibility(View.GONE);
                }
                if (item.isSelect()){
                    ivSelect.setImageResource(R.mipmap.gou_check);
                }else {
                    ivSelect.setImageResource(R.mipmap.gou_no_check);
                }
                helper.setText(R.id.tv_content,item.getTitle());
                // position is a string of seconds. Empty shows 00:01, "-1" shows the
                // watched-to-end text, and e.g. "125" is passed as 125 to DateUtil.toTimeBySecond.
                if (TextUtils.isEmpty(item.getPosition())){
                    helper.setText(R.id.tv_describe,"观看至00:01");
                }else if ("-1".equals(item.getPosition())){
                    helper.setText(R.id.tv_describe,"已看完");
                }else {
                    helper.setText(R.id.tv_describe,"观看至"+ DateUtil.toTimeBySecond(Integer.valueOf(item.getPosition())));
                }
                ImageView headerIv = helper.getView(R.id.iv_content);
                Glide.with(mContext)
                        .load(item.getVideoimg())
                        .asBitmap()
                        .placeholder(R.drawable.placeholder_img)
                        .error(R.drawable.placeholder_img)
                        .into(headerIv);

            }
        };
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.openLoadAnimation(false);

        mAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

                // Ignores a tap that comes too soon after the previous one, so a double tap cannot
                // toggle a row twice or open the player twice.
                if (FunctionUtils.isFastDoubleClick()){
                    return;
                }

                try {
                    HistroyResponseBean.ItemInfo info = mAdapter.getItem(position);

                    if (isEdit){

                        // selectNums counts the selected rows. Deselecting drops it below the row
                        // count and clears the select-all state; selecting the last unselected row
                        // (e.g. the 5th of 5) sets select-all and switches the label to cancel.
                        if (info.isSelect()){
                            --selectNums;
                            if (selectNums != mAdapter.getData().size()){
                                isAllSelect = false;
                                tvAllSelect.setText("全选");
                            }
                            setDeleteNums(selectNums);
                            info.setSelect(false);
                        }else {
                            ++selectNums;
                            if (selectNums == mAdapter.getData().size()){
                                isAllSelect = true;
                                tvAllSelect.setText("取消全选");
                            }
                            setDeleteNums(selectNums);
                            info.setSelect(true);
                        }
                        // Only this row is rebound to show its new check icon.
                        mAdapter.notifyItemChanged(position);
                    }else {
                        PlayDoInfo doInfo = new PlayDoInfo();
                        doInfo.setVid(info.getVid());
                        doInfo.setTitle(info.getTitle());
                        doInfo.setImage(info.getVideoimg());
                        doInfo.setModule("观看历史");
                        doInfo.setVideoType(1);
                        // The player takes milliseconds: empty becomes "0", "-1" is passed
                        // through, and "125" seconds becomes "125000".
                        if (TextUtils.isEmpty(info.getPosition())){
                            doInfo.setPosition("0");
                        }else if ("-1".equals(info.getPosition())){
                            doInfo.setPosition("-1");
                        }else {
                            doInfo.setPosition(""+Integer.parseInt(info.getPosition())*1000);
                        }
                        // The PlayDoInfo is passed to the "/live/play" route as a Serializable
                        // under the key "play".
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("play", doInfo);
                        ARouter.getInstance().build("/live/play")
                                .with(bundle)
                                .navigation();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    private void setDeleteNums(int selectNums) {
        // With zero selected the delete button shows the plain label in the title colour;
        // otherwise it shows the count, e.g. 3 gives "删除(3)" in red.
        if (selectNums == 0){
            tvDelete.setText("删除");
            tvDelete.setTextColor(getResources().getColor(R.color.common_titleBlack));
        }else {
            tvDelete.setText("删除("+selectNums+")");
            tvDelete.setTextColor(getResources().getColor(R.color.common_text_red));
        }
    }

    private void getHistroyData(final int currPage) {
        // run() is called directly rather than start(), so the query and the conversion run on the
        // calling thread and handler messages are queued before this method returns.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // Counts every local row before paging; for a logged-out user it is
                            // then capped at WITHOUTLOGINPAGECOUNT.
                            totalCount = new Select().from(HistoryFlowModel.class).queryList().size();
                            List<HistoryFlowModel> historyFlowModels;
                            if (cn.ixtato.app.baselib.manager.UserManager.getInstance().isUserLogged()){

                                // Logged in, pages hold PAGECOUNT rows: page 1 reads rows 0–999
                                // and page 2 skips 1000.
                                historyFlowModels = new Select().from(HistoryFlowModel.class).orderBy(HistoryFlowModel_Table.playtime, false).limit(PAGECOUNT).offset(PAGECOUNT * (currPage-1)).queryList();

                            }else {
                                totalCount = totalCount > WITHOUTLOGINPAGECOUNT? WITHOUTLOGINPAGECOUNT:totalCount;
                                // Logged out, pages hold WITHOUTLOGINPAGECOUNT rows, so page 2
                                // uses offset 50 and limit 50.
                                historyFlowModels = new Select().from(HistoryFlowModel.class).orderBy(HistoryFlowModel_Table.playtime, false).limit(WITHOUTLOGINPAGECOUNT).offset(WITHOUTLOGINPAGECOUNT * (currPage-1)).queryList();
                            }
                            if (itemInfos == null){

                                itemInfos = new ArrayList<HistroyResponseBean.ItemInfo>();
                            }else {

                                // itemInfos holds only the page just read, since MyHanlder appends
                                // all of it to the adapter; page 1 also clears the adapter so that
                                // reloading in onResume does not repeat rows.
                                itemInfos.clear();
                                if (currPage == 1){
                                    mAdapter.removeAll();
                                }
                            }
                            // Each local row is copied field by field into an ItemInfo, keeping
                            // the playtime-descending order of the query.
                            if (historyFlowModels != null && historyFlowModels.size() >0){
                                for (HistoryFlowModel model:historyFlowModels) {
                                    HistroyResponseBean.ItemInfo itemInfo = new HistroyResponseBean.ItemInfo();
                                    itemInfo.setTitle(model.title);
                                    itemInfo.setCategory(model.category);
                                    itemInfo.setClienttype(model.clienttype);
                                    itemInfo.setId(model.id);
                                    itemInfo.setIp(model.ip);
                                    itemInfo.setLength(model.length);
                                    itemInfo.setPageurl(model.pageurl);
                                    itemInfo.setPlaytime(model.playtime);
                                    itemInfo.setPosition(model.position);
                                    itemInfo.setUid(model.uid);
                                    itemInfo.setVid(model.vid);
                                    itemInfo.setVideoimg(model.videoimg);
                                    itemInfos.add(itemInfo);
                                }
                                handler.sendEmptyMessage(1);

                            }else {

                                // An empty page still sends message 1 when rows are already shown,
                                // so load-more is finished instead of the screen switching to the
                                // empty view.
                                if (mAdapter.getData().size() != 0){
                                    handler.sendEmptyMessage(1);
                                }else {
                                    handler.sendEmptyMessage(0);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

        ).run();
    }

    @Override
    public void onClick(View v) {

        // Same double-tap guard as the item listener, applied to every button here.
        if (FunctionUtils.isFastDoubleClick()){
            return;
        }

        // library module: R.id values are not constants, so no switch
        int id = v.getId();
        if (id == R.id.iv_back) {
            onFinish();
        } else if (id == R.id.tv_right) {

            // Entering edit mode resets select-all, shows the bottom bar and adds its margin.
            // Leaving clears every row's flag and the count so that the next edit session starts
            // empty.
            if (!isEdit){
                tvRight.setText("取消");
                tvAllSelect.setText("全选");
                isAllSelect = false;
                tvRight.setTextColor(getResources().getColor(R.color.common_bg_titlegreen));
                setMargins(true);
                llBottom.setVisibility(View.VISIBLE);
                isEdit = true;
            }else {
                List<HistroyResponseBean.ItemInfo> infos = mAdapter.getData();
                for (int i = 0; i < infos.size(); i++) {
                    infos.get(i).setSelect(false);
                }
                selectNums = 0;
                tvDelete.setText("删除");
                tvRight.setTextColor(getResources().getColor(R.color.common_titleBlack));
                tvRight.setText("编辑");
                setMargins(false);
                llBottom.setVisibility(View.GONE);
                isEdit = false;
            }
            // Rebinds all rows so the select boxes appear or disappear together.
            mAdapter.notifyDataSetChanged();
        } else if (id == R.id.tv_all_select) {

            List<HistroyResponseBean.ItemInfo> infos = mAdapter.getData();

            // Select-all toggles every row's flag and sets selectNums to 0 or to the full adapter
            // size, keeping the counter equal to the rows marked.
            if (isAllSelect){
                isAllSelect = false;
                selectNums = 0;
                tvAllSelect.setText("全选");
                for (int i = 0; i < infos.size(); i++) {
                    infos.get(i).setSelect(false);
                }
            }else {
                isAllSelect = true;
                selectNums =mAdapter.getData().size();
                tvAllSelect.setText("取消全选");
                for (int i = 0; i < infos.size(); i++) {
                    infos.get(i).setSelect(true);
                }

            }
            setDeleteNums(selectNums);
            mAdapter.notifyDataSetChanged();
        } else if (id == R.id.tv_delete) {

            // Nothing is deleted and no dialog opens while selectNums is 0.
            if (selectNums == 0){
                ToastManager.show("请选择要删除的记录");
            }else {

                DialogUtils.getInstance().showTipPopWithoutNotice(MyHistoryActivity.this, llBottom.getRootView(), R.string.is_delete, new DialogUtils.ClickCallback() {
                    @Override
                    public void onOkClick() {

                        // With select-all on, clearData removes every local row and the server
                        // list, not only the rows loaded into the adapter.
                        if (isAllSelect){
                            clearData();
                            mAdapter.getData().clear();
                            setMargins(false);
                            llBottom.setVisibility(View.GONE);
                            llEmpty.setVisibility(View.VISIBLE);
                            tvRight.setVisibility(View.GONE);
                            mRefreshLayout.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.GONE);
                            isEdit = false;
                        }else {
                            // Collects the selected rows first, then deletes them, so the data
                            // list is not changed while it is being scanned.
                            List<HistroyResponseBean.ItemInfo> oldInfos = mAdapter.getData();
                            List<HistroyResponseBean.ItemInfo> delInfos = new ArrayList<HistroyResponseBean.ItemInfo>();
                            for (int i = 0; i < oldInfos.size() ; i++) {
                                if(oldInfos.get(i).isSelect()){
                                    delInfos.add(oldInfos.get(i));
                                }
                            }
                            // When every loaded row is selected without select-all, the whole
                            // table is cleared; otherwise each selected vid is deleted one at a
                            // time.
                            if (delInfos.size() == oldInfos.size()){
                                clearData();
                            }else {
                                for (int i = 0; i < delInfos.size(); i++) {
                                    deleteData(delInfos.get(i).getVid());
                                }
                            }
                            // Removes the rows from the adapter's own list. If none remain, the
                            // screen switches to the empty state and leaves edit mode.
                            oldInfos.removeAll(delInfos);
                            if (oldInfos.size() == 0){
                                setMargins(false);
                                llBottom.setVisibility(View.GONE);
                                llEmpty.setVisibility(View.VISIBLE);
                                tvRight.setVisibility(View.GONE);
                                mRefreshLayout.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.GONE);
                                isEdit = false;
                            }

                        }
                        // After either branch the selection state and delete label are reset, and
                        // the rows are rebound once.
                        isAllSelect = false;
                        selectNums =0;
                        tvDelete.setText("删除");
                        tvDelete.setTextColor(getResources().getColor(R.color.common_titleBlack));

                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void cancel() {

                    }
                });


            }

        } else if (id == R.id.tv_unlogin_btn) {
            LoginUtil.doLoginOrBind("myhistroy");

        } else if (id == R.id.iv_unlogin_cancel) {
            // Hiding the banner re-anchors the list under the title row, as onResume does for a
            // logged-in user.
            rlUnloginState.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)mRecyclerView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW,R.id.item_title);
        }

    }

    private void clearData() {
        // The server request is only issued when logged in; the local rows are deleted either way,
        // one delete call per row.
        if (UserManager.getInstance().isUserLogged()){
            delUserVideoRecordList();
        }
        List<HistoryFlowModel> historyFlowModels = SQLite.select().from(HistoryFlowModel.class).queryList();
        if (historyFlowModels !=null){
            for (HistoryFlowModel model:historyFlowModels) {
                model.delete();
            }
        }

    }

    private void deleteData(String vid) {
        if (UserManager.getInstance().isUserLogged()){
            delVideoRecord(vid);
        }
        // querySingle removes at most one local row for this vid.
        HistoryFlowModel historyFlowModel = SQLite.select().from(HistoryFlowModel.class).where(HistoryFlowModel_Table.vid.eq(vid)).querySingle();
        if (historyFlowModel != null){
            historyFlowModel.delete();
        }
    }


    /**
     * Runs on the Handler's thread (the main thread when constructed there, as in logicDispose).
     * what 0 shows the empty view; what 1 shows the list and appends itemInfos.
     */
    private class MyHanlder extends Handler {

        private WeakReference<Activity> reference;

        public MyHanlder(Activity activity) {
            reference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0){
                llEmpty.setVisibility(View.VISIBLE);
                tvRight.setVisibility(View.INVISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
            }else if (msg.what == 1){
                tvRight.setVisibility(View.VISIBLE);
                llEmpty.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.VISIBLE);
                mAdapter.addAll(itemInfos);
                // Compares the list height with a 96dp estimate per row. E.g. 8 rows need 768dp:
                // if the view is taller, only finishLoadmore runs after 500ms; otherwise
                // notMoreData runs at 500ms and finishLoadmore at 1000ms.
                if (mRecyclerView.getHeight() > mAdapter.getData().size() * DisplayUtils.dip2px(mContext,96)){
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRefreshLayout.finishLoadmore();
                        }
                    },500);
                }else {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMoreView.notMoreData();
                        }
                    },500);

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRefreshLayout.finishLoadmore();
                        }
                    },1000);

                }
            }
        }
    }

    /**
     * Builds a svc30006 request from the stored user id, the device IP and clienttype "2", posted
     * under WHAT_setVideoRecord; the listener does nothing for that code.
     */
    private void setVideoRecord(String vid,String pageurl,String playtime){
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("uid", SPUtils.getStringPreference( "user", "userSeqId", ""));
        reqMap.put("vid",vid);
        reqMap.put("ip", IpAdressUtils.getIp(this));
        reqMap.put("pageurl",pageurl);
        reqMap.put("playtime",playtime);
        reqMap.put("clienttype","2");
        reqMap.put("action", "svc30006");
        apiRequests.postStringRequest(reqMap, "setVideoPosition", WHAT_setVideoRecord);
    }

    /**
     * Sends the playback position for a vid as svc30008 under WHAT_setVideoPosition.
     */
    private void setVideoPosition(String vid,String postion){
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("uid", SPUtils.getStringPreference( "user", "userSeqId", ""));
        reqMap.put("vid",vid);
        reqMap.put("position",postion);
        reqMap.put("action", "svc30008");
        apiRequests.postStringRequest(reqMap, "setVideoPosition", WHAT_setVideoPosition);
    }

    /**
     * Deletes one server record through a JSONP GET: the method and client go in urlMap, uid and
     * vid in reqMap, and the reply arrives as WHAT_delVideoRecord.
     */
    private void delVideoRecord(String vid){
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("uid", SPUtils.getStringPreference( "user", "userSeqId", ""));
        reqMap.put("vid",vid);
        HashMap<String, String> urlMap = new HashMap<>();
        urlMap.put("method", "newvideoformobile.delVideoRecord");
        urlMap.put("client", "9");
        urlMap.put("format", "jsonp");
        apiRequests.getJsRequest(BaseResponse.class, IpandaApi.userVideoRecordList, reqMap, WHAT_delVideoRecord,urlMap);

    }

    /**
     * Same JSONP call as delVideoRecord with only uid, asking the server to delete the user's
     * whole record list; it also replies under WHAT_delVideoRecord.
     */
    private void delUserVideoRecordList(){
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("uid", SPUtils.getStringPreference( "user", "userSeqId", ""));

        HashMap<String, String> urlMap = new HashMap<>();
        urlMap.put("method", "newvideoformobile.delUserVideoRecordList");
        urlMap.put("client", "9");
        urlMap.put("format", "jsonp");
        apiRequests.getJsRequest(BaseResponse.class, IpandaApi.userVideoRecordList, reqMap, WHAT_delVideoRecord,urlMap);

    }

    /**
     * Receives every reply from apiRequests. A what of -1 is ignored, and any exception while
     * handling a reply is logged, not rethrown.
     */
    ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        @Override
        public void handlerMessage(HandlerMessage msg) {

            try {
                if (-1 != msg.what) {
                    if (msg.what == WHAT_getUserVideoRecordList) {

                        HistroyResponseBean bean = (HistroyResponseBean)msg.obj;
                        // Server rows are appended only when the status equals "4000", using the
                        // same 96dp-per-row height check as MyHanlder to finish load-more or mark
                        // no more data.
                        if ("4000".equals(bean.getStatus())){
                            mAdapter.addAll(bean.getData().getList());
                            if (mRecyclerView.getHeight() > bean.getData().getList().size() * DisplayUtils.dip2px(mContext,96)){
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mRefreshLayout.finishLoadmore();
                                    }
                                },500);
                            }else {
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadMoreView.notMoreData();
                                    }
                                },500);

                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mRefreshLayout.finishLoadmore();
                                    }
                                },1000);

                            }
                        }
                    }else if (msg.what == WHAT_setVideoRecord) {


                    }else if (msg.what == WHAT_setVideoPosition) {


                    }else if (msg.what == WHAT_delVideoRecord) {


                    }else if (msg.what == WHAT_delUserVideoRecordList) {


                    }
                }
            }catch (Exception e){
                LogUtil.LogE("handel error" + e.toString());
            }
        }
    });

    /**
     * Static, so it is shared by every instance of this activity; each load clears it and refills
     * it with one page.
     */
    static List<HistroyResponseBean.ItemInfo> itemInfos;

    private MyHanlder handler;

    /**
     * Row count from the last getHistroyData call, capped at 50 for logged-out users.
     */
    private static int totalCount;
    //登录pagecount
    private static final int PAGECOUNT = 1000;
    //未登录pagecount
    private static final int WITHOUTLOGINPAGECOUNT = 50;

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page tracking that onResume starts with AliCountUtils.onResume.
        AliCountUtils.onPause(mContext);
    }
}
