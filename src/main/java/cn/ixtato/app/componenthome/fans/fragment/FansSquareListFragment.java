/*
 * Shows a paged feed of fan-circle posts in a pull-to-refresh list and hosts a floating publish
 * button that opens a bottom dialog for starting ReleaseActivity. The list requests post to
 * message/list.do through one shared ApiRequests handler, tagged WHAT_INITDATA, WHAT_FILTER,
 * WHAT_REFRESH or WHAT_LOADMORE, so the handler knows whether to append to, replace or page the
 * mDatas list behind the adapter. pageNum, searchtype and isErrorStateNet are shared by the
 * request methods, the handler and a connectivity BroadcastReceiver, which re-sends the last
 * request after a recorded network-switch failure. initFields must run first: it registers that
 * receiver, builds the adapter and button, and starts the hot-word and first-page requests;
 * onDestroy unregisters the receiver. Visibility and lifecycle callbacks pause or resume video
 * playback only while the global OrientationManager listener points at this fragment.
 */
package cn.ixtato.app.componenthome.fans.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.utils.ActionRun;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.AutoViewUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.LoginUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.widget.BottomReleaseDialog;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.FasnGeneralAdapter;
import cn.ixtato.app.componenthome.fans.activity.ReleaseActivity;
import cn.ixtato.app.componenthome.fans.customs.BottomWindow;
import cn.ixtato.app.componenthome.fans.impl.OrientationManager;
import cn.ixtato.app.componenthome.fans.view.SampleCoverVideo;
import cn.ixtato.app.componenthome.fans.vo.BaseFansEntity;
import cn.ixtato.app.componenthome.fans.vo.FansSquareEntity;
import cn.ixtato.app.componenthome.fans.vo.ForenEntity;

import com.github.library.BaseRecyclerAdapter;
import com.google.gson.reflect.TypeToken;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FansSquareListFragment extends BaseListFragment implements PopupWindow.OnDismissListener {
    /**
     * Last response from an init or filter request; setUserVisibleHint treats a null or empty one
     * as a reason to re-check the empty and offline views.
     */
    FansSquareEntity initSquareEntity;
    /**
     * These four tags come back as msg.what on success and as msg.whatTag on failure, so the
     * handler checks both fields.
     */
    private static final int WHAT_INITDATA = 1;
    private static final int WHAT_FILTER = 2;
    private static final int WHAT_REFRESH = 3;
    private static final int WHAT_LOADMORE = 4;
    BaseRecyclerAdapter<ForenEntity> adapter;
    /**
     * Backing list owned by this fragment and shared with the adapter; every change to it is
     * followed by a notify call on the adapter.
     */
    ArrayList<ForenEntity> mDatas;

    private OnFansListLoadFinish onFansListLoadFinish;

    /**
     * Set by the handler when a failure message asks for a network switch; the receiver clears it
     * and re-sends the request once on the next connectivity change.
     */
    boolean isNetworkswitch = false;
    private boolean flag = false;
    /**
     * Tag of the most recent list request, reused by the receiver so a retried response takes the
     * same handler branch as the original.
     */
    private int isErrorStateNet = 0;
    /**
     * Current page; load-more increments it before posting and the handler decrements it when that
     * page fails, so a retry asks for the same page again.
     */
    int pageNum = 1;

    /**
     * Lazy loading is switched off in the arguments so the base fragment builds the view at once;
     * the stored URL is not read here, because every request in this class posts to a fixed path.
     */
    public static FansSquareListFragment newInstance(String requestUrl) {
        Bundle args = new Bundle();
        args.putBoolean("intent_boolean_lazyLoad", false);
        args.putString("KEY_REQUEST_URL", requestUrl);
        FansSquareListFragment fragment = new FansSquareListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When this fragment becomes visible it records a page view for the current feed, re-snaps
        // the publish button, and picks the empty or offline view. When it is hidden it clears
        // those views and pauses video.
        super.setUserVisibleHint(isVisibleToUser);
        OrientationManager orientationManager = OrientationManager.getInstance();
        OrientationManager.SampleOrientationChangedListener listener = null;
        try {
            // The cast sits in a try block because the registered listener may be of another type;
            // the listener then stays null and the video steps below are skipped.
            listener = (OrientationManager.SampleOrientationChangedListener) orientationManager.getOnOrientationChangedListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
        OrientationUtils orientationUtils = orientationManager.getOrientationUtils();
        if (isVisibleToUser) {
            if (getActivity() != null) {
                if (searchtype == 0) {
                    AliCountUtils.onResume(getActivity(), "page_6_gc", "6.1.0.0", "粉丝圈广场");
                } else {
                    AliCountUtils.onResume(getActivity(), "page_6_gz", "6.2.0.0", "我关注的");
                }
            }
            if (fabu != null) {
                resetFabuBtn();
            }
            // These views exist only after the view has been created, so the empty-state logic
            // runs only once they are all non-null.
            if (mFlNotNet != null && recyclerView != null && rl_no_result != null) {
                if (initSquareEntity == null || initSquareEntity.data == null || initSquareEntity.data.size() <= 0) {
                    if (FunctionUtils.checkNetworkInfo()) {
                        if (mDatas.size() == 0) {
                            showNoResult();
                        } else {
                            hideNoResult();
                        }
                    } else {
                        showNoNet();
                        // Tapping the offline view retries only if the network is back, hiding the
                        // view before loading the first page.
                        mFlNotNet.setOnClickListener(view -> {
                            if (FunctionUtils.checkNetworkInfo()) {
                                hideNoNet();
                                initData();
                            }
                        });
                    }
                }
            }
            // Video is resumed only when the shared orientation listener was registered by this
            // fragment, so another page's player is left alone.
            if (listener != null && listener.getFragment() == this) {
                GSYVideoManager.onResume();
                if (orientationUtils != null) {
                    orientationUtils.setEnable(true);
                }
            }
        } else {
            AliCountUtils.onPause(getActivity());
            if (mFlNotNet != null && recyclerView != null && rl_no_result != null) {
                hideNoNet();
                hideNoResult();
            }
            if (listener != null && listener.getFragment() == this) {
                GSYVideoManager.onPause();
                if (orientationUtils != null) {
                    orientationUtils.setEnable(false);
                }
            }
        }

    }

    private void showDialog() {
        // Each of the three buttons first checks whether the user must log in or verify; if so the
        // login flow starts, otherwise ReleaseActivity opens with type 1, 2 or 3, matching the
        // img, video and topic button ids.
        mDialog = new BottomReleaseDialog(getActivity(), new BottomReleaseDialog.DismissDialog() {
            @Override
            public void mOnClick(View v) {
                if (v.getId() == R.id.dialog_release_img) {
                    if (UserManager.getInstance().isNeedLoginOrReal()) {
                        LoginUtil.doLoginOrBind("FansSquareListFragment");
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), ReleaseActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                } else if (v.getId() == R.id.dialog_release_video) {
                    if (UserManager.getInstance().isNeedLoginOrReal()) {
                        LoginUtil.doLoginOrBind("FansSquareListFragment");
                    } else {

                        Intent intent = new Intent();
                        intent.setClass(getActivity(), ReleaseActivity.class);
                        intent.putExtra("type", 2);
                        startActivity(intent);
                    }
                } else if (v.getId() == R.id.dialog_release_topic) {
                    if (UserManager.getInstance().isNeedLoginOrReal()) {
                        LoginUtil.doLoginOrBind("FansSquareListFragment");
                    } else {

                        Intent intent = new Intent();
                        intent.setClass(getActivity(), ReleaseActivity.class);
                        intent.putExtra("type", 3);
                        startActivity(intent);
                    }
                }
            }
        });
        mDialog.show(getActivity().getSupportFragmentManager(), "BottomReleaseDialog");
    }

    @Override
    protected void initFields() {
        // The receiver returns early while flag is true, so it is cleared here before the receiver
        // is registered.
        flag = false;
        registerInterVolume();
        mDatas = new ArrayList<>();
        // The adapter wraps mDatas directly, so later additions and removals to that list show up
        // after a notify call.
        adapter = new FasnGeneralAdapter(getContext(), this, mDatas, R.layout.item_base, recyclerView,null);
        recyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(false);
        // The publish button is inflated without a parent and added on top of rootLayout, so its
        // position is set by hand through setX and setY.
        fabu = LayoutInflater.from(getContext()).inflate(R.layout.layout_publish, null);
        AutoViewUtils.auto(fabu);
        rootLayout.addView(fabu);
        ImageView publish_iv = fabu.findViewById(R.id.publish_iv);
        publish_iv.setOnClickListener(v -> {
            showDialog();
        });
        // Before the first layout the sizes are zero, so the button is placed once the layout has
        // run; the listener then removes itself so later layouts do not move the button again.
        fabu.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resetFabuBtn();
                fabu.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // The cached hot word is shown at once; doHotWord replaces it when the server answers.
        String hotword = SPUtils.getStringPreference("fansfunc", "fq_hotword", null);
        if (TextUtils.isEmpty(hotword)) {
            searchbar_tv.setHint("大家正在粉丝圈里搜太妃糖");
        } else {
            searchbar_tv.setHint("大家正在粉丝圈里搜" + hotword);
        }
        if (FunctionUtils.checkNetworkInfo()) {
            mFlNotNet.setVisibility(View.GONE);
            doHotWord();
            initData();
        } else {
            // With no network the offline view stays up, and a tap re-sends both requests;
            // initData hides the view only if a connection is present by then.
            mFlNotNet.setVisibility(View.VISIBLE);
            mFlNotNet.setOnClickListener(view -> {
                doHotWord();
                initData();
            });
        }
    }

    /**
     * Snaps the button to the bottom-right corner of rootLayout: with a root of 1080x1800 and a
     * 200x200 button it lands at x 880, y 1600. The two branches use the same formula but store
     * the result in different fields, one for each navigation-bar state.
     */
    private void  resetFabuBtn(){
        if (isNavigationBarShow()) {
            fabuY = rootLayout.getHeight() - fabu.getHeight();
            fabu.setY(fabuY);
        } else {
            fabuYN = rootLayout.getHeight() - fabu.getHeight();
            fabu.setY(fabuYN);
        }
        fabuX = rootLayout.getWidth() - fabu.getWidth();
        fabu.setX(fabuX);
    }

    @Override
    public void onDataListChanged(int position) {
        // Removes the item and rebinds the items after it so their positions stay right: removing
        // position 3 from 10 items leaves 9 and re-binds 6 items from position 3.
        super.onDataListChanged(position);
        mDatas.remove(position);
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, mDatas.size() - position);
    }

    @Override
    protected void onHeaderViewRefresh() {
        // Pull-to-refresh always restarts at page 1 with the current feed type; the handler
        // replaces the whole list on success.
        pageNum = 1;
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("pageNum", pageNum);
        reqMap.put("pageSize", 10);
        reqMap.put("searchtype", searchtype);
        isErrorStateNet = WHAT_REFRESH;
        apiRequests.postEntityRequestFans(FansSquareEntity.class, reqMap, "message/list.do", WHAT_REFRESH);
    }

    @Override
    protected void onFooterViewLoadmore() {
        // The page is advanced before the request; if it fails the handler steps it back, so two
        // failed pulls from page 2 still leave pageNum at 2.
        pageNum++;
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("pageNum", pageNum);
        reqMap.put("pageSize", 10);
        reqMap.put("searchtype", searchtype);
        isErrorStateNet = WHAT_LOADMORE;
        apiRequests.postEntityRequestFans(FansSquareEntity.class, reqMap, "message/list.do", WHAT_LOADMORE);
    }

    public void initData() {
        // Without a network nothing is sent and the offline view is left as it is.
        if (FunctionUtils.checkNetworkInfo()) {
            HashMap<String, Object> reqMap = new HashMap<>();
            reqMap.put("pageNum", 1);
            reqMap.put("pageSize", 10);
            // The first load always asks for the feed with searchtype 0, whatever the field holds.
            reqMap.put("searchtype", 0);
            isErrorStateNet = WHAT_INITDATA;
            // The callback passed here hands LoginUtil.reg a retry that re-posts the same request
            // map with the same tag.
            apiRequests.postEntityRequestFans(FansSquareEntity.class, reqMap, "message/list.do", WHAT_INITDATA, () -> {
                LoginUtil.reg(mContext, 1, () -> {
                    apiRequests.postEntityRequestFans(FansSquareEntity.class, reqMap, "message/list.do", WHAT_INITDATA);
                });
            });
            mFlNotNet.setVisibility(View.GONE);
        }
    }

    private int searchtype = 0;

    public int getSearchtype() {
        return searchtype;
    }

    /**
     * Switches the feed: clears the list, stores the new type so later refresh and load-more
     * requests use it, and requests page 1 under WHAT_FILTER. Refresh and load-more are turned
     * back on because an empty earlier result may have disabled them.
     */
    public void doFilterRefresh(int type) {
        if (!FunctionUtils.checkNetworkInfo()) {
            ToastManager.show("网络连接不可用！");
            return;
        } else {
            // The loading view shown here is hidden by the handler on both the success and the
            // failure path of WHAT_FILTER.
            super.showLoadingView();
        }
        if (mDatas != null && mDatas.size() > 0) {
            mDatas.clear();
            adapter.notifyDataSetChanged();
        }
        if (type == 0) {
            AliCountUtils.onResume(getActivity(), "page_6_gc", "6.1.0.0", "粉丝圈广场");
        } else {
            AliCountUtils.onResume(getActivity(), "page_6_gz", "6.2.0.0", "我关注的");
        }
        searchtype = type;
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("pageNum", 1);
        reqMap.put("pageSize", 10);
        reqMap.put("searchtype", searchtype);
        isErrorStateNet = WHAT_FILTER;
        apiRequests.postEntityRequestFans(FansSquareEntity.class, reqMap, "message/list.do", WHAT_FILTER);
        hideNoResult();
        mTwinklingRefreshLayout.setEnableRefresh(true);
        mTwinklingRefreshLayout.setEnableLoadmore(true);
    }

    @Override
    public void onDismiss() {
        // Restores full window brightness when the popup closes.
        inputWindow.setBackgroundAlpha(1.0f);
    }

    /**
     * Callback run after the first page has loaded and the loading dialog is hidden.
     */
    public interface OnFansListLoadFinish {
        void onLoadFinish();
    }

    public OnFansListLoadFinish getOnFansListLoadFinish() {
        return onFansListLoadFinish;
    }

    public void setOnFansListLoadFinish(OnFansListLoadFinish onFansListLoadFinish) {
        this.onFansListLoadFinish = onFansListLoadFinish;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 9 carries a serialized ActionRun under "actionrunnable", which
        // is run here, so a caller can ask for an action to run once the started screen returns
        // OK.
        if (requestCode == 9 && resultCode == Activity.RESULT_OK && data != null) {
            ActionRun actionRun = (ActionRun) data.getSerializableExtra("actionrunnable");
            actionRun.run();
        }
    }

    @SuppressLint("HandlerLeak")
    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        @Override
        public void handlerMessage(HandlerMessage msg) {
            // A reply counts as a failure if what is -1 or the payload is not a FansSquareEntity;
            // the success branches below cast msg.obj without a check and rely on this guard.
            if (msg.what == -1 || msg.obj == null || !(msg.obj instanceof FansSquareEntity)) {
                String eMsg = "";
                try {
                    // On failure the payload is read as a String message; if the cast throws, eMsg
                    // stays empty and the checks below still run.
                    eMsg = (String) msg.obj;
                    ApiRequests.FansResponse fansResponseEntity = new ApiRequests.FansResponse();
                    fansResponseEntity.message = eMsg;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String message = eMsg;
                // A -1 reply toasts the message only for the first load, delayed 150 ms, and
                // undoes the page step for a failed load-more.
                if (msg.what == -1) {
                    if (msg.whatTag == WHAT_INITDATA) {
                        hideActivityDialog();
                        recyclerView.postDelayed(() -> ToastManager.show("" + message), 150);
                    } else if (msg.whatTag == WHAT_LOADMORE) {
                        pageNum -= 1;
                    }
                } else if (msg.what == -2) {
                    // A network-switch message leaves pageNum alone and sets the retry flag. A
                    // failed page 3 load-more therefore stays at 3, and the receiver later
                    // re-sends page 3 under WHAT_LOADMORE.
                    if (message.contains("当前网络欠佳请切换其他网络")) {
                        isNetworkswitch = true;
                    } else if (msg.whatTag == WHAT_INITDATA) {
                        ToastManager.show("异常  " + message);
                        hideActivityDialog();
                    } else if (msg.whatTag == WHAT_LOADMORE) {
                        pageNum -= 1;
                    }
                }
                if (msg.whatTag == WHAT_FILTER || msg.what == WHAT_FILTER) {
                    hideLoadingView();
                }
                return;
            }
            // The first page is appended rather than replacing the list, and the no-result view is
            // hidden whether or not data came back.
            if (msg.what == WHAT_INITDATA) {
                initSquareEntity = (FansSquareEntity) msg.obj;
                ArrayList<ForenEntity> forenEntities = initSquareEntity.data;
                if (forenEntities != null && forenEntities.size() > 0) {
                    mDatas.addAll(forenEntities);
                    adapter.notifyDataSetChanged();
                }
                if (rl_no_result.getVisibility() == View.VISIBLE) {
                    rl_no_result.setVisibility(View.GONE);
                }
                // Emits a single empty string after 250 ms and handles it on the main thread, so
                // the loading dialog is hidden and the load-finish callback runs a little after
                // the list has been filled.
                Observable.create((ObservableOnSubscribe<String>) emitter -> {
                    emitter.onNext("");
                    emitter.onComplete();
                }).delay(250, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {//请求子线程获取结果
                    @Override
                    public void accept(String s) throws Exception {
                        hideActivityDialog();
                        if (getOnFansListLoadFinish() != null) {
                            getOnFansListLoadFinish().onLoadFinish();
                        }
                    }
                });
            } else if (msg.what == WHAT_FILTER) {
                // A filter reply replaces the list; an empty result shows the no-result view and
                // turns off both pull gestures until doFilterRefresh turns them on again.
                if (mDatas != null && mDatas.size() > 0) {
                    mDatas.clear();
                }
                initSquareEntity = (FansSquareEntity) msg.obj;
                ArrayList<ForenEntity> forenEntities = initSquareEntity.data;
                if (forenEntities != null && forenEntities.size() > 0) {
                    mDatas.addAll(forenEntities);
                    adapter.notifyDataSetChanged();
                } else {
                    showNoResult();
                    mTwinklingRefreshLayout.setEnableRefresh(false);
                    mTwinklingRefreshLayout.setEnableLoadmore(false);
                }
                hideLoadingView();
            } else if (msg.what == WHAT_REFRESH) {
                // The refresh indicator is closed 500 ms later, whatever the response holds.
                mTwinklingRefreshLayout.postDelayed(() -> mTwinklingRefreshLayout.finishRefreshing(), 500);
                if (mDatas != null && mDatas.size() > 0) {
                    mDatas.clear();
                    adapter.notifyDataSetChanged();
                }
                FansSquareEntity squareEntity = (FansSquareEntity) msg.obj;
                ArrayList<ForenEntity> forenEntities = squareEntity.data;
                if (forenEntities != null && forenEntities.size() > 0) {
                    mDatas.addAll(forenEntities);
                    adapter.notifyDataSetChanged();
                    if (rl_no_result.getVisibility() == View.VISIBLE) {
                        rl_no_result.setVisibility(View.GONE);
                    }
                } else {
                    showNoResult();
                    mTwinklingRefreshLayout.setEnableRefresh(false);
                    mTwinklingRefreshLayout.setEnableLoadmore(false);
                }
            } else if (msg.what == WHAT_LOADMORE) {
                FansSquareEntity squareEntity = (FansSquareEntity) msg.obj;
                ArrayList<ForenEntity> forenEntities = squareEntity.data;
                if (forenEntities != null && forenEntities.size() > 0) {
                    // The second argument of notifyItemRangeInserted is a count: with 10 items
                    // shown and 10 new ones, items 10 to 19 are inserted.
                    int start = mDatas.size();
                    int end = forenEntities.size();
                    mDatas.addAll(forenEntities);
                    adapter.notifyItemRangeInserted(start, end);
                    mTwinklingRefreshLayout.finishLoadmore();
                } else {
                    // An empty page first marks the footer as having no more data, after 500 ms,
                    // then closes load-more after 1000 ms.
                    mTwinklingRefreshLayout.postDelayed(() -> loadMoreView.notMoreData(), 500);
                    mTwinklingRefreshLayout.postDelayed(() -> mTwinklingRefreshLayout.finishLoadmore(), 1000);
                }
            }
        }
    });

    private BottomWindow inputWindow;
    /**
     * Last computed button coordinates; fabuY is used while a navigation bar is detected and
     * fabuYN otherwise.
     */
    int fabuX;
    int fabuY;
    int fabuYN;
    View fabu;
    private BottomReleaseDialog mDialog;
    private View fabuTypeChoiceView;

    protected IntetnetReceiver internetVolumeReceiver;
    /**
     * Reacts to connectivity broadcasts by re-sending the last list request with the current page,
     * feed type and tag, but only after a network-switch failure was recorded.
     */
    class IntetnetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (flag) {
                    return;
                }
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    // State 0 sends nothing; state 1 retries on the flag alone; states 2 to 5 also
                    // need isCheckNetWork.
                    int netWorkState = FunctionUtils.getNetworkState(context);
                    HashMap<String, Object> reqMap = new HashMap<>();
                    reqMap.put("pageNum", pageNum);
                    reqMap.put("pageSize", 10);
                    reqMap.put("searchtype", searchtype);
                    // 接口发起的请求
                    switch (netWorkState) {
                        case 0:
                            break;
                        case 1:
                            if (isNetworkswitch) {
                                isNetworkswitch = false;
                                apiRequests.postEntityRequestFans(FansSquareEntity.class, reqMap, "message/list.do", isErrorStateNet);
                            }
                            break;
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            if (isCheckNetWork && isNetworkswitch) {
                                isNetworkswitch = false;
                                apiRequests.postEntityRequestFans(FansSquareEntity.class, reqMap, "message/list.do", isErrorStateNet);
                            }
                            break;
                    }
                }
            }
        }
    }


    /**
     * Guards against registering or unregistering the receiver twice; both methods are
     * synchronized, so the flag and the registration stay in step.
     */
    private boolean isRegisterReceiver = false;
    protected boolean isCheckNetWork = true;


    protected synchronized void doUnregisterReceiver() {
        if (internetVolumeReceiver != null && isRegisterReceiver) {
            LogUtil.LogD("enter unregisterReceiver =");
            // Unregisters from the hosting activity because registerInterVolume registered there,
            // so the activity must still be attached when this runs.
            getActivity().unregisterReceiver(internetVolumeReceiver);
            isRegisterReceiver = false;
        }
    }

    protected synchronized void registerInterVolume() {
        LogUtil.LogD("enter isRegisterReceiver =" + isRegisterReceiver);
        if (!isRegisterReceiver) {
            LogUtil.LogD("enter registerInterVolume");
            internetVolumeReceiver = new IntetnetReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // Registered on the activity, not the fragment, so the receiver stays active until
            // doUnregisterReceiver runs from onDestroy.
            getActivity().registerReceiver(internetVolumeReceiver, filter);
            isRegisterReceiver = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        doUnregisterReceiver();
        // Clears the global orientation listener when it belongs to this fragment, so the
        // singleton no longer points at this fragment.
        OrientationManager orientationManager = OrientationManager.getInstance();
        try {
            OrientationManager.SampleOrientationChangedListener listener = (OrientationManager.SampleOrientationChangedListener) orientationManager.getOnOrientationChangedListener();
            if (listener != null && listener.getFragment() == this) {
                orientationManager.setOnOrientationChangedListener(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the hot-word list with a separate ApiRequests and reply id 2; the TypeToken keeps
     * the generic List<Data> type so the reply is parsed into Data entries.
     */
    private void doHotWord() {
        HashMap<String, Object> hashMap = new HashMap<>();
        new ApiRequests(new HandlerListener() {
            @Override
            public void handlerMessage(HandlerMessage msg) {
                if (2 == msg.what) {
                    BaseFansEntity<List<Data>> response = (BaseFansEntity<List<Data>>) msg.obj;
                    // Only the first entry's hotWord is used; a non-empty one is also cached in
                    // preferences so the next initFields can show it at once.
                    if (response != null && response.success && response.data != null && response.data.size() > 0 && searchbar_tv != null) {
                        String hotword = null;
                        try {
                            hotword = response.data.get(0).hotWord;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (TextUtils.isEmpty(hotword)) {
                            searchbar_tv.setHint("大家正在粉丝圈里搜太妃糖");
                        } else {
                            searchbar_tv.setHint("大家正在粉丝圈里搜" + hotword);
                            SPUtils.setStringPreferences("fansfunc", "fq_hotword", hotword);
                        }
                    }
                }

            }
        }).getEntityKeyValueRequestFans(new TypeToken<BaseFansEntity<List<Data>>>() {
        }.getType(), "hotwords/list.do", hashMap, 2);
    }

    /**
     * Re-snaps the button only when it sits at or below the computed bottom position, that is, y
     * above bottom minus 1. With bottom 1600, a button at 1650 is moved back, while one at 900 is
     * left where it is.
     */
    public void resetReleaseBtn() {
        if (isNavigationBarShow()) {
            fabuY = rootLayout.getHeight() - fabu.getHeight();
            if (fabu.getY() > fabuY -1) {
                resetFabuBtn();
            }
        } else {
            fabuYN = rootLayout.getHeight() - fabu.getHeight();
            if (fabu.getY() > fabuYN - 1) {
                resetFabuBtn();
            }
        }
    }

    private final String defaultHotword = "太妃糖";

    /**
     * @return 是否存在NavigationBar
     */
    public boolean isNavigationBarShow() {
        // From API 17 on, a real display height that differs from the usable height means a bar is
        // taking space: a real height of 2340 against a usable 2208 gives true. On older versions,
        // a device with neither a hardware menu key nor a hardware back key is taken to have an
        // on-screen bar.
        boolean show;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            show = realSize.y != size.y;
            boolean show1 = realSize.y != size.y;
            show = show1;
        } else {
            boolean hasMenuKey = ViewConfiguration.get(getActivity()).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            show = !(hasMenuKey || hasBackKey);
        }
        return show;
    }

    /**
     * One hot-word entry from hotwords/list.do; doHotWord reads only hotWord.
     */
    public static class Data implements Serializable {
        public int id;
        public String hotWord;
        public int sortNo;
        public long createTime;
        public long createby;
        public int status;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses video and turns off rotation handling only when the shared orientation listener
        // belongs to this fragment and orientation utilities exist.
        OrientationManager orientationManager = OrientationManager.getInstance();
        OrientationManager.SampleOrientationChangedListener listener = null;
        try {
            listener = (OrientationManager.SampleOrientationChangedListener) orientationManager.getOnOrientationChangedListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
        OrientationUtils orientationUtils = orientationManager.getOrientationUtils();
        if (listener != null && listener.getFragment() == this) {
            if (orientationUtils != null) {
                GSYVideoManager.onPause();
                orientationUtils.setEnable(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        OrientationManager orientationManager = OrientationManager.getInstance();
        OrientationManager.SampleOrientationChangedListener listener = null;
        try {
            listener = (OrientationManager.SampleOrientationChangedListener) orientationManager.getOnOrientationChangedListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
        OrientationUtils orientationUtils = orientationManager.getOrientationUtils();
        // Resumes video only when this fragment owns the orientation listener and the player is on
        // screen.
        if (listener != null && listener.getFragment() == this && orientationUtils != null) {
            SampleCoverVideo sampleCoverVideo = listener.getSampleCoverVideo();
            if (sampleCoverVideo != null) {
                Rect rect = new Rect();
                sampleCoverVideo.getGlobalVisibleRect(rect);
                // getGlobalVisibleRect fills the visible bounds in window coordinates; a player
                // scrolled off screen gives left and right of zero or less, so its playback stays
                // paused.
                if (rect.left > 0 && rect.right > 0) {
                    GSYVideoManager.onResume();
                    orientationUtils.setEnable(true);
                }
            }
        }
    }


}
