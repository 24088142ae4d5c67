/*
 * Shows a paged list of posts fetched from "message/list.do", either for one user filtered by
 * searchtype or for a search keyword, inside the pull-to-refresh and load-more layout it gets from
 * BaseListFragment. Every request goes through the single apiRequests object, and its listener
 * picks a branch from the what code: first load, filter change, refresh or load more. Each branch
 * rewrites mDatas, the list the adapter also holds, and switches the empty and no-network views.
 * pageNum is shared between load more and the handler, and a broadcast receiver registered by
 * initData can rerun the query or move a topic to the top. Visibility and lifecycle callbacks
 * pause or resume the shared video player only when the OrientationManager listener points at this
 * fragment.
 */
package cn.ixtato.app.componenthome.fans.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LoginUtil;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.FasnGeneralAdapter;
import cn.ixtato.app.componenthome.fans.activity.ResultActivity;
import cn.ixtato.app.componenthome.fans.activity.UserPageActivity;
import cn.ixtato.app.componenthome.fans.impl.OrientationManager;
import cn.ixtato.app.componenthome.fans.view.SampleCoverVideo;
import cn.ixtato.app.componenthome.fans.vo.FansSquareEntity;
import cn.ixtato.app.componenthome.fans.vo.ForenEntity;
import cn.ixtato.app.componenthome.fans.vo.UserPageTransExtra;

import com.github.library.BaseRecyclerAdapter;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用户主页 ->（主贴，回复，关注）
 */

public class CardMainPageFragment extends BaseListFragment {
    /**
     * mDatas is the list handed to FasnGeneralAdapter in initFields, so every branch edits it in
     * place and then notifies the adapter; assigning a new list to the field would leave the
     * adapter showing the old one.
     */
    BaseRecyclerAdapter<ForenEntity> adapter;
    ArrayList<ForenEntity> mDatas;
    /**
     * One-based page index sent as pageNum. initData and doFilterRefresh set it to 1, and
     * onFooterViewLoadmore raises it before sending. The handler lowers it when that page fails or
     * comes back empty. Example: at page 2 load more sends 3, and an empty reply sets it back to
     * 2, so the next pull asks for 3 again.
     */
    int pageNum = 1;

    /**
     * Compared with pageFrom: FROM_SEARCHTYPE sends search plus type 3, FROM_RECOMMENDLABEL sends
     * search alone, and any other value, null included, sends uid and searchtype, which needs
     * transExtraEntity set first.
     */
    public static final String FROM_SEARCHTYPE="TOPIC";
    public static final String FROM_RECOMMENDLABEL="TOPIC_OR_RECOMMENDLABEL";
    /**
     * Passed as the what argument of postEntityRequestFans and returned in msg.what to pick the
     * handler branch; the literal 4 in the failure check has the same value as WHAT_LOADMORE.
     */
    private static final int WHAT_INITDATA=1;
    private static final int WHAT_FILTER=2;
    private static final int WHAT_REFRESH=3;
    private static final int WHAT_LOADMORE=4;
    /**
     * Holds the last reply from a first load or a filter load; refresh and load-more replies do
     * not update it. setUserVisibleHint reads it to decide whether to show the cached state or
     * request again.
     */
    FansSquareEntity initSquareEntity;
    private boolean refreshState;
    private int typeForenSTYLE;
    private String searchKeyWord;
    private String pageFrom;


    /**
     * UserPageActivity传递对象
     * */
    private UserPageTransExtra transExtraEntity;

    private int searchtype = 0;//type筛选标签【0主贴1回复2关注】

    /**
     * Stores every parameter in the arguments Bundle. Of those, this class reads only
     * KEY_TYPE_FOREN_STYLE, KEY_SEARCH_KEYWORD and KEY_PAGEFROM in initFields, and REFRESH_STATE
     * in initData.
     */
    public static CardMainPageFragment newInstance(int fragmentIndex,boolean isLazyLoad, String requestUrl, int typeForenSTYLE, String uid,String keyword,String from,boolean refreshState) {
        Bundle args = new Bundle();
        args.putBoolean("intent_boolean_lazyLoad", isLazyLoad);
        args.putString("KEY_REQUEST_URL", requestUrl);
        args.putInt("KEY_TYPE_FOREN_STYLE", typeForenSTYLE);
        args.putString("KEY_UID",uid);
        args.putString("KEY_SEARCH_KEYWORD",keyword);
        args.putString("KEY_PAGEFROM",from);
        args.putInt("index",fragmentIndex);
        args.putBoolean("REFRESH_STATE",refreshState);

        CardMainPageFragment fragment = new CardMainPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        @Override
        public void handlerMessage(HandlerMessage msg) {

            // Only FansSquareEntity payloads are handled. A what of -1 marks a failed request, and
            // it changes nothing but the page counter and the load-more indicator.
            if (msg.what == -1 || msg.obj == null || !(msg.obj instanceof FansSquareEntity)) {
                // A failed load more undoes the increment made in onFooterViewLoadmore and stops
                // the footer spinner. Other failures, and payloads of any other type, return with
                // the layout left as it was.
                if (msg.what==-1&&msg.whatTag==4) {
                    pageNum--;
                    mTwinklingRefreshLayout.finishLoadmore();
                }
                return;
            }
            if(msg.what==WHAT_INITDATA){
                /**初始化或搜索id*/
                mTwinklingRefreshLayout.finishRefreshing();
                // Old rows are dropped before the reply is applied, so an empty reply leaves the
                // list empty under the empty view. Load more is enabled only when rows arrive.
                if (mDatas != null && mDatas.size() > 0) {
                    mDatas.clear();
                }

                initSquareEntity= (FansSquareEntity) msg.obj;

                ArrayList<ForenEntity> forenEntities= initSquareEntity.data;
                if (forenEntities != null && forenEntities.size() > 0) {
                    mDatas.addAll(forenEntities);
                    mTwinklingRefreshLayout.setEnableLoadmore(true);
                    adapter.notifyDataSetChanged();
                    hideNoResult();
                    hideNoNet();

                } else {
                    // An empty search, from either origin, shows the search-specific empty view
                    // and locks both gestures. An empty user list shows the general empty view and
                    // keeps whatever refresh setting initData applied.
                    if(TextUtils.equals(pageFrom,FROM_SEARCHTYPE)){
                        showNoSearchResult();
                    }else if(TextUtils.equals(pageFrom,FROM_RECOMMENDLABEL)){
                        showNoSearchResult();
                    }else{
                        showNoResult();
                    }
                    if(TextUtils.equals(pageFrom,FROM_SEARCHTYPE)||TextUtils.equals(pageFrom,FROM_RECOMMENDLABEL)){
                        mTwinklingRefreshLayout.setEnableRefresh(false);
                        mTwinklingRefreshLayout.setEnableLoadmore(false);
                    }

                }

                //隐藏dialog动画
                if (mContext instanceof UserPageActivity&&fragmentIndex==0) {
                        hideActivityDialog();
                }


            }else if(msg.what==WHAT_FILTER){

                /**type筛选改变*/
                if (mDatas != null && mDatas.size() > 0) {
                    mDatas.clear();
                }
                initSquareEntity= (FansSquareEntity) msg.obj;

                ArrayList<ForenEntity> forenEntities= initSquareEntity.data;
                if (forenEntities != null && forenEntities.size() > 0) {

                    mDatas.addAll(forenEntities);
                    adapter.notifyDataSetChanged();
                    hideNoResult();
                    hideNoNet();
                } else {

                    if(TextUtils.equals(pageFrom,FROM_RECOMMENDLABEL)|| TextUtils.equals(pageFrom,FROM_SEARCHTYPE)){
                        showNoSearchResult();
                    }else{
                        showNoResult();
                    }

                    //结果为空
                    mTwinklingRefreshLayout.setEnableRefresh(false);
                    mTwinklingRefreshLayout.setEnableLoadmore(false);
                }


            }else if(msg.what==WHAT_REFRESH){
                /**下拉刷新*/
                mTwinklingRefreshLayout.postDelayed(
                        () -> {
                            // 刷新完毕
                            mTwinklingRefreshLayout.finishRefreshing();
                        }, 500
                );

            // Unlike the first-load branch, an empty refresh always shows the general empty view,
            // whatever pageFrom is.
            if (mDatas != null && mDatas.size() > 0) {
                    mDatas.clear();
                }
                FansSquareEntity squareEntity= (FansSquareEntity) msg.obj;

                ArrayList<ForenEntity> forenEntities= squareEntity.data;
                if (forenEntities != null && forenEntities.size() > 0) {

                    mDatas.addAll(forenEntities);
                    adapter.notifyDataSetChanged();
                    hideNoResult();
                    hideNoNet();
                } else {
                    showNoResult();
                    //结果为空
                    mTwinklingRefreshLayout.setEnableRefresh(false);
                    mTwinklingRefreshLayout.setEnableLoadmore(false);
                }


            }else if(msg.what==WHAT_LOADMORE){

                /**加载更多*/
                mTwinklingRefreshLayout.postDelayed(
                        () -> {
                            // 刷新完毕
                            mTwinklingRefreshLayout.finishLoadmore();
                        }, 500
                );

                FansSquareEntity squareEntity= (FansSquareEntity) msg.obj;

                ArrayList<ForenEntity> forenEntities= squareEntity.data;
                if (forenEntities != null && forenEntities.size() > 0) {

                    // start is the old row count and end is the number of new rows, which is what
                    // the second argument of notifyItemRangeInserted expects. Example: 10 rows
                    // plus a page of 10 gives an insert at 10 with count 10.
                    int start = mDatas.size();
                    int end = forenEntities.size();
                    mDatas.addAll(forenEntities);
                    adapter.notifyItemRangeInserted(start, end);
                } else {

                    // An empty page undoes the increment, so the next load more asks for the same
                    // page again.
                    pageNum--;
                }
            }

        }
    });

    /**
     * The null checks cover calls made before the views exist, which Fragment allows for this
     * hint. When the fragment becomes visible, a cached first-load reply is shown again. With no
     * cached reply it loads, or shows the no-network view with a tap-to-retry listener. When
     * hidden, both overlays are removed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        //Fragment视频播放
        OrientationUtils orientationUtils = OrientationManager.getInstance().getOrientationUtils();
        OrientationManager.SampleOrientationChangedListener orientationListener=null;

        // A failed cast is caught and leaves the listener null, and then both video blocks below
        // are skipped.
        try {
            orientationListener = (OrientationManager.SampleOrientationChangedListener) OrientationManager.getInstance().getOnOrientationChangedListener();
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (isVisibleToUser) {

            //判断网络或显示无数据页面
            if(mFlNotNet!=null&& recyclerView!=null&& rl_no_result!=null){
                if(initSquareEntity!=null&&initSquareEntity.data!=null){
                    if(initSquareEntity.data!=null&&initSquareEntity.data.size()>0){
                        hideNoResult();
                        hideNoNet();

                    }else{

                        showNoResult();

                    }
                }else {
                    if (FunctionUtils.checkNetworkInfo()) {
                        initData();
                    } else {
                        showNoNet();
                        mFlNotNet.setOnClickListener(v -> {
                            if (FunctionUtils.checkNetworkInfo()) {
                                hideNoNet();
                                initData();
                            }
                        });
                    }
                }
            }

            //非result页面才可以进行视频播放操作
            if (!(getContext() instanceof ResultActivity)) {
                // True only when the orientation listener's fragment is this one, so only the
                // fragment that owns the current video resumes the player and enables rotation.
                // Fragments shown in ResultActivity never do.
                if (!(orientationListener == null || orientationListener.getFragment() == null || orientationListener.getFragment() != this)) {
                    GSYVideoManager.onResume();
                    if (orientationUtils != null) {
                        orientationUtils.setEnable(true);
                    }
                }
            }
        } else {

            //隐藏无数据页面
            if(mFlNotNet!=null&& recyclerView!=null&& rl_no_result!=null){
                hideNoNet();
                hideNoResult();
            }

            if (!(getContext() instanceof ResultActivity)) {
                if (!(orientationListener == null || orientationListener.getFragment() == null || orientationListener.getFragment() != this)) {
                    GSYVideoManager.onPause();
                    if (orientationUtils != null) {
                        orientationUtils.setEnable(false);
                    }
                }
            }
        }
    }

    /**
     * The adapter is bound to mDatas, with a row layout chosen by typeForenSTYLE: 0 gives
     * item_userpage_mainpage and any other value gives item_textsingleimg. The first request is
     * sent at once when the network is up. Otherwise the no-network view waits for a tap and
     * retries only if the network is back.
     */
    @Override
    protected void initFields() {
        typeForenSTYLE = getArguments().getInt("KEY_TYPE_FOREN_STYLE");
        searchKeyWord = getArguments().getString("KEY_SEARCH_KEYWORD");
        pageFrom = getArguments().getString("KEY_PAGEFROM");

        mDatas = new ArrayList<>();
        adapter = new FasnGeneralAdapter(getContext(),this, mDatas, typeForenSTYLE==0?R.layout.item_userpage_mainpage:R.layout.item_textsingleimg,
                recyclerView,"UserPageActivity");
        recyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(false);

        isDisplaySearchBar=false;
        if (FunctionUtils.checkNetworkInfo()) {
            mFlNotNet.setVisibility(View.GONE);
            initData();
        } else {
            mFlNotNet.setVisibility(View.VISIBLE);
            mFlNotNet.setOnClickListener(v -> {
                if (FunctionUtils.checkNetworkInfo()) {
                    mFlNotNet.setVisibility(View.GONE);
                    initData();
                }
            });
        }
    }

    /**
     * A pull-down goes through initData, so its reply arrives as WHAT_INITDATA and is handled by
     * the first-load branch, not the refresh branch.
     */
    @Override
    protected void onHeaderViewRefresh() {

        pageNum = 1;
        initData();
    }

    @Override
    protected void onFooterViewLoadmore() {

        // Incremented before sending; the handler reverts it on failure or on an empty page. The
        // parameters match initData except for the page number.
        pageNum++;

        HashMap<String, Object> reqMap = new HashMap<>();

        reqMap.put("pageNum", pageNum);
        reqMap.put("pageSize", 10);


        if(TextUtils.equals(pageFrom,FROM_SEARCHTYPE)){
            reqMap.put("search", searchKeyWord);
            reqMap.put("type", 3);

        }else if(TextUtils.equals(pageFrom,FROM_RECOMMENDLABEL)) {
            reqMap.put("search", searchKeyWord);
        }else {

            reqMap.put("uid", transExtraEntity.id);
            reqMap.put("type", searchtype);
        }

        apiRequests.postEntityRequestFans(FansSquareEntity.class,reqMap, "message/list.do", WHAT_LOADMORE);
    }

    /**
     * REFRESH_STATE is read on every call, so a true flag turns refresh back on even after an
     * empty reply turned it off. register() also runs on every call.
     */
    private void initData() {
        refreshState=getArguments().getBoolean("REFRESH_STATE");
        if(refreshState){
            mTwinklingRefreshLayout.setEnableRefresh(true);
        }else{
            mTwinklingRefreshLayout.setEnableRefresh(false);
        }

        register();

        pageNum = 1;

        HashMap<String, Object> reqMap = new HashMap<>();

        reqMap.put("pageNum", 1);
        reqMap.put("pageSize", 10);

        if(TextUtils.equals(pageFrom,FROM_SEARCHTYPE)){
            reqMap.put("search", searchKeyWord);
            reqMap.put("type", 3);

        }else if(TextUtils.equals(pageFrom,FROM_RECOMMENDLABEL)) {
            reqMap.put("search", searchKeyWord);
        }else {

            reqMap.put("uid", transExtraEntity.id);
            reqMap.put("type", searchtype);
        }


        // The extra lambda is handed to ApiRequests. When it runs, it calls LoginUtil.reg and,
        // once login info is updated, posts the same reqMap again with WHAT_INITDATA and no
        // further callback.
        apiRequests.postEntityRequestFans(FansSquareEntity.class,reqMap, "message/list.do", WHAT_INITDATA,()->{
            LoginUtil.reg(getContext(), 1, () -> {
                //登录信息更新后
                apiRequests.postEntityRequestFans(FansSquareEntity.class,reqMap, "message/list.do", WHAT_INITDATA);
            });
        });

    }

    //筛选刷新
    public void doFilterRefresh(int searchtype) {

        // The old rows are cleared and shown as gone before the request is sent, so the previous
        // filter's posts never sit under the new filter label.
        if (mDatas != null && mDatas.size() > 0) {
            mDatas.clear();
            adapter.notifyDataSetChanged();
        }

            // Always builds the user query with uid and the new type, whatever pageFrom is. The
            // stored searchtype is then reused by later initData and load-more calls.
            this.searchtype = searchtype;
            pageNum = 1;
            HashMap<String, Object> reqMap = new HashMap<>();
            reqMap.put("uid", transExtraEntity.id);
            reqMap.put("type", searchtype);
            reqMap.put("pageNum", 1);
            reqMap.put("pageSize", 10);
            apiRequests.postEntityRequestFans(FansSquareEntity.class,reqMap, "message/list.do", WHAT_FILTER);
            hideNoResult();

            //设置结果为有数据状态enable
            mTwinklingRefreshLayout.setEnableRefresh(true);
            mTwinklingRefreshLayout.setEnableLoadmore(true);


    }

    public int getSearchtype() {
        return searchtype;
    }

    public UserPageTransExtra getTransExtraEntity() {
        return transExtraEntity;
    }

    public void setTransExtraEntity(UserPageTransExtra transExtraEntity) {
        this.transExtraEntity = transExtraEntity;
    }


    private CardMainPageFragmentReceiver receiver;
    /**
     * A single receiver instance is created once and reused, but it is registered with the
     * activity on every call. It listens for three actions.
     */
    private void register() {

        if (null == receiver) {
            receiver = new CardMainPageFragmentReceiver();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("update_CardMainPageFragment_search");
        filter.addAction("KEY_DELETE_POSITION");
        filter.addAction("UPDATE_TOP");

        getActivity().registerReceiver(receiver, filter);


    }


    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * the exception is caught.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            try {
                getActivity().unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class CardMainPageFragmentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 接收广播消息
            String action=intent.getAction();
            // A new keyword is always stored, but only a non-empty one triggers initData; the
            // reply then replaces the list through the first-load branch.
            if("update_CardMainPageFragment_search".equals(action)) {

                searchKeyWord = intent.getStringExtra("searchStr");

                //刷新
                if(!TextUtils.isEmpty(searchKeyWord)){
                    initData();
                }

            }else if("UPDATE_TOP".equals(action)){

                // Missing extras default to 0. The row at index 0 has myTop cleared, and the row
                // whose id equals topicId is moved to index 0 with myTop set to topicIdState.
                // Example: topic 42 at index 5 is removed, marked, and inserted at 0.
                int topicId=intent.getIntExtra("topicId",0);
                int topicIdState=intent.getIntExtra("topicIdState",0);

                for (int j=0;j<mDatas.size();j++) {
                    ForenEntity entity = mDatas.get(j);

                    if(j==0){
                        mDatas.get(j).data.myTop=0;
                    }

                    if(topicId==entity.data.id.intValue()){
                        mDatas.remove(entity);
                        entity.data.myTop=topicIdState;
                        mDatas.add(0, entity);
                        adapter.notifyDataSetChanged();

                    }
                }
            }

        }
    }

    @Override
    public void onDataListChanged(int position) {
        super.onDataListChanged(position);
        mDatas.remove(position);
        // The same position is removed from the cached initSquareEntity as well when it lies
        // within that page, so setUserVisibleHint shows the empty page once the last row is gone.
        if (position < initSquareEntity.data.size()) {
            initSquareEntity.data.remove(position);
        }
        if(mDatas.size()<=0){
            showNoResult();
        }else{
            adapter.notifyItemRemoved(position);
            // Rebinds every row after the removed one so their positions are current. Example: 5
            // rows left after removing position 2 gives a range from 2 with count 3.
            adapter.notifyItemRangeChanged(position,mDatas.size()-position);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        OrientationManager orientationManager=OrientationManager.getInstance();
        //Fragment视频播放
        OrientationManager.SampleOrientationChangedListener orientationListener=null;

        try {
            orientationListener = (OrientationManager.SampleOrientationChangedListener)orientationManager.getOnOrientationChangedListener();
        } catch (Exception e) {
            e.printStackTrace();
        }

        OrientationUtils orientationUtils = orientationManager.getOrientationUtils();
        // Pauses the player and disables rotation only when this fragment owns the current video
        // and OrientationUtils exists.
        if (!(orientationListener == null || orientationListener.getFragment() == null || orientationListener.getFragment() != this)) {

            if (orientationUtils != null) {
                GSYVideoManager.onPause();
                if (orientationUtils != null) {
                    orientationUtils.setEnable(false);
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        OrientationManager orientationManager=OrientationManager.getInstance();
        //Fragment视频播放
        OrientationManager.SampleOrientationChangedListener orientationListener=null;

        try {
            orientationListener = (OrientationManager.SampleOrientationChangedListener) orientationManager.getOnOrientationChangedListener();
        } catch (Exception e) {
            e.printStackTrace();
        }

        OrientationUtils orientationUtils = orientationManager.getOrientationUtils();
        // Resumes only when this fragment owns the video, OrientationUtils exists, and the video's
        // global visible rectangle has positive left and right edges. A video whose visible area
        // has a left edge at 0 therefore stays paused.
        if (!(orientationListener == null || orientationListener.getFragment() == null || orientationListener.getFragment() != this)) {
            if (orientationUtils != null) {
                SampleCoverVideo v = orientationListener.getSampleCoverVideo();
                if (v != null) {
                            Rect vRect=new Rect();
                            v.getGlobalVisibleRect(vRect);

                            if (vRect.left>0&&vRect.right>0) {
                                GSYVideoManager.onResume();
                                orientationUtils.setEnable(true);
                            }

                }
            }
        }

    }
}
