/*
 * Shows one home tab as a Tangram floor list that is loaded from the server, with a no-network
 * panel as fallback. onCreateViewLazy names the cache file, inflates the layout, wires the views
 * in initView, creates the loading dialog and then calls checkNetwork. setUserVisibleHint
 * refreshes the floors each time the tab is shown while online. When it is shown offline and the
 * list is empty, it swaps the list for the no-network panel. The views, builder and apiRequests
 * used here are fields that this class does not declare, so they are shared with
 * BaseTangramFragment. regiesterTangramCell maps cell types to floor views, and getFloorData posts
 * the floor request.
 */
package cn.ixtato.app.componenthome.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.ixtato.app.baselib.ptrFrameLayout.PtrClassicFrameLayout;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.base.HomeConstans;
import cn.ixtato.app.componenthome.bean.FloorEntity;
import cn.ixtato.app.componenthome.floor.ViewLiveRemind22;
import cn.ixtato.app.componenthome.floor.ViewLoadMore12;
import cn.ixtato.app.componenthome.floor.ViewModuleRemind5;
import cn.ixtato.app.componenthome.floor.ViewSingleImgCenterBiankuang8;
import cn.ixtato.app.componenthome.floor.ViewSingleImgCenterText3;
import cn.ixtato.app.componenthome.floor.ViewSingleImgWithText1;
import cn.ixtato.app.componenthome.floor.ViewSingleImgWithText4;
import cn.ixtato.app.componenthome.floor.ViewSingleImgWithTextCenter10;
import cn.ixtato.app.componenthome.floor.ViewSingleImgWithTextCenter15;
import cn.ixtato.app.componenthome.floor.ViewSingleImgWithTextLeft11;
import cn.ixtato.app.componenthome.floor.click.PandaScrollFragClickSupport;
import cn.ixtato.app.componenthome.view.ShapeLoadingDialog;

import com.tmall.wireless.tangram.support.SimpleClickSupport;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.HashMap;

public class PandaScrollFragment extends BaseTangramFragment {


    /**
     * Argument key that newInstance uses to store the tab index.
     */
    public static final String INTENT_INT_INDEX = "index";

    /**
     * Stays -1 until the tab is first shown. A pause is therefore reported only for a page that
     * was reported as resumed before.
     */
    private int index = -1;


    /**
     * The lazy-load flag is stored under a literal key, so any reader must use exactly
     * "intent_boolean_lazyLoad".
     */
    public static PandaScrollFragment newInstance(int tabIndex, boolean boolLazyLoad) {
        Bundle args = new Bundle();
        args.putInt(INTENT_INT_INDEX, tabIndex);
        args.putBoolean("intent_boolean_lazyLoad", boolLazyLoad);

        PandaScrollFragment fragment = new PandaScrollFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        try {
            // Set before checkNetwork runs, so any load that checkNetwork starts sees this
            // fragment's cache file name.
            cacheFileName = "fragment_panda_scroll.json";
            setContentView(R.layout.home_fragment_pandascroll);
            initView();
            shapeLoadingDialog = new ShapeLoadingDialog(getActivity());
            // Runs last, once the views and the loading dialog exist.
            checkNetwork();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Placed outside the try, so screen scaling is still applied when setup fails partway.
        AutoUtils.auto(getContentView());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            // A static value, so each visibility change resets it to 3 for every user of
            // FloorEntity, not only this tab.
            FloorEntity.errorSize = 3;
            if (isVisibleToUser) {
                index = 1;
                if (getActivity() != null)
                    AliCountUtils.onFragmentResume(getActivity(), "page_1_gg", "1.2.0.0", getString(R.string.count_pandasc));
                // Visibility can change before onCreateViewLazy has found the views, so the body
                // is skipped while they are null.
                if (mFlNotNet != null && recyclerView != null) {
                    if (FunctionUtils.checkNetworkInfo()) {
                        mFlNotNet.setVisibility(View.GONE);
                        mLlRoot.setVisibility(View.VISIBLE);
                        refreshFloorData();
                    } else if (recyclerView.getAdapter().getItemCount() <= 0) {
                        mFlNotNet.setVisibility(View.VISIBLE);
                        mLlRoot.setVisibility(View.GONE);
                    }
                }
            } else {
                // Skipped while index is -1, which means the tab has never been shown.
                if (index != -1)
                    AliCountUtils.onPause(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The steps share one try block, so an exception stops every step after it. For example, a
     * failed cast at the header skips the pull frame, Tangram and the panel click.
     */
    private void initView() {
        try {
            recyclerView = (RecyclerView) findViewById(R.id.main_view);
            mFlNotNet = (FrameLayout) findViewById(R.id.panda_fl_bt);
            mLlRoot = (LinearLayout) findViewById(R.id.panda_ll_root);
            mLlRootHead = findViewById(R.id.ll_root_head);
            // The cast needs the head view's parent to be a LinearLayout. The height set below
            // reserves space equal to the status bar.
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) mLlRootHead.getLayoutParams();
            ll.height = AppUtils.getStatusBarHeight();
            ll.gravity = Gravity.TOP;
            mLlRootHead.setLayoutParams(ll);
            ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
            // The pull frame is set up before initTangram.
            initPtrFrame();
            findViewById(R.id.iv_frgm_home_sliding).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getMyActivity(), SearchActivity.class));
                }
            });
            initTangram();
            // Tapping the no-network panel runs the same network check as the first load.
            mFlNotNet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkNetwork();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDownBack() {
        // Returns true on every call, whatever the fragment's state.
        return true;
    }

    /**
     * Each cell type gets exactly one view class. Type 1 is given as a literal, and the other nine
     * types come from HomeConstans.
     */
    @Override
    protected void regiesterTangramCell() {
        builder.registerCell(1, ViewSingleImgWithText1.class);
        builder.registerCell(HomeConstans.VIEW_LIVE_REMIND_VIEW, ViewLiveRemind22.class);
        builder.registerCell(HomeConstans.VIEW_SINGLE_IMG_CENTER_TEXT, ViewSingleImgCenterText3.class);
        builder.registerCell(HomeConstans.VIEW_SINGLE_IMG_WITH_BOTTOM_TEXT, ViewSingleImgWithText4.class);
        builder.registerCell(HomeConstans.VIEW_MODULE_REMIND, ViewModuleRemind5.class);
        builder.registerCell(HomeConstans.VIEW_SINGLE_IMG_WITH_TEXT_CHINA, ViewSingleImgCenterBiankuang8.class);
        builder.registerCell(HomeConstans.VIEW_SINGLE_IMG_WITH_TEXT_CENTER, ViewSingleImgWithTextCenter10.class);
        builder.registerCell(HomeConstans.VIEW_SINGLE_IMG_WITH_TEXT_CENTER_15, ViewSingleImgWithTextCenter15.class);
        builder.registerCell(HomeConstans.VIEW_SINGLE_IMG_WITH_TEXT_LEFT, ViewSingleImgWithTextLeft11.class);
        builder.registerCell(HomeConstans.VIEW_LOAD_MORE, ViewLoadMore12.class);
    }

    @Override
    protected SimpleClickSupport getTangramClickSupport() {
        // The host activity must be a HomeActivity, or this cast throws.
        return new PandaScrollFragClickSupport((HomeActivity) getMyActivity());
    }

    /**
     * The uid, type and osType values are fixed. timeStr is the value saved under
     * floor/pandaScrollTimeStr, and it is empty until something stores it.
     */
    @Override
    protected void getFloorData() {
        try {
            LogUtil.LogE("enter getFloorData333");
            HashMap<String, Object> params = new HashMap<>();
            params.put("uid", "10000000000");
            params.put("type", "fragment");
            params.put("osType", "1");
            params.put("timeStr", SPUtils.getStringPreference("floor", "pandaScrollTimeStr", ""));
            params.put("action", HomeConstans.REQ_GET_FLOOR);
            // The request goes to FIND_FLOOR, tagged 1.
            apiRequests.postStringRequest(params, HomeConstans.FIND_FLOOR, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
