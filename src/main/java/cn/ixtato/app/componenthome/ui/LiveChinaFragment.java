/*
 * A lazily created tab fragment that renders floor cells through its Tangram-based base class. It
 * registers four cell types, binds clicks to a handler that needs HomeActivity, and builds its
 * views once the lazy view is created, then checks the network. Each time the tab becomes visible
 * it reports the page to analytics and, when the network is up, refreshes the floor data. Without
 * network and with an empty list it shows a retry placeholder instead. getFloorData posts the
 * floor request with the stored time string and request code 1.
 */
package cn.ixtato.app.componenthome.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ixtato.app.baselib.ptrFrameLayout.PtrClassicFrameLayout;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.base.HomeConstans;
import cn.ixtato.app.componenthome.floor.ViewLiveRemind22;
import cn.ixtato.app.componenthome.floor.ViewSingleImgCenterBiankuang8;
import cn.ixtato.app.componenthome.floor.ViewSingleImgCenterBiankuang9;
import cn.ixtato.app.componenthome.floor.ViewSingleImgCenterText3;
import cn.ixtato.app.componenthome.floor.click.LiveChinaFragClickSupport;

import com.tmall.wireless.tangram.support.SimpleClickSupport;

import java.util.HashMap;

public class LiveChinaFragment extends BaseTangramFragment {

	public static final String INTENT_INT_INDEX = "index";
	/**
	 * Stays -1 until the tab is first shown. It gates the analytics pause call, so a tab that was
	 * never visible does not report a pause.
	 */
	private int index = -1;

	@Override
	protected void regiesterTangramCell() {
		builder.registerCell(HomeConstans.VIEW_LIVE_REMIND_VIEW, ViewLiveRemind22.class);
		builder.registerCell(HomeConstans.VIEW_SINGLE_IMG_CENTER_TEXT, ViewSingleImgCenterText3.class);
		builder.registerCell(HomeConstans.VIEW_SINGLE_IMG_WITH_TEXT_CHINA, ViewSingleImgCenterBiankuang8.class);
		builder.registerCell(HomeConstans.VIEW_SINGLE_IMG_CENTER_TEXT_CHINA, ViewSingleImgCenterBiankuang9.class);
	}

	@Override
	protected SimpleClickSupport getTangramClickSupport() {
		// The cast requires the host activity to be HomeActivity; any other host throws
		// ClassCastException here.
		return new LiveChinaFragClickSupport((HomeActivity) getMyActivity());
	}

	public static LiveChinaFragment newInstance(int tabIndex, boolean isLazyLoad){
		Bundle b = new Bundle();
		b.putInt(INTENT_INT_INDEX, tabIndex);
		b.putBoolean("intent_boolean_lazyLoad", isLazyLoad);
		LiveChinaFragment fen = new LiveChinaFragment();
		fen.setArguments(b);
		return fen;
	}

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.home_fragment_livechina);
		// Sets the cache file name for this tab's floor data before initView and checkNetwork run.
		cacheFileName="fragment_livechina.json";
		initView();
		checkNetwork();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		try {
			if(isVisibleToUser){
				index = 1;
				if(getActivity() != null){
					AliCountUtils.onFragmentResume(getActivity(), "page_1_cnlive", "1.3.0.0", getString(R.string.count_live_china));
				}
				// The views stay null until onCreateViewLazy has run, and setUserVisibleHint can
				// be called earlier; in that case only the analytics call happens.
				if(mFlNotNet!=null && recyclerView!=null) {
					if (FunctionUtils.checkNetworkInfo()) {
						mFlNotNet.setVisibility(View.GONE);
						mLlRoot.setVisibility(View.VISIBLE);

						refreshFloorData();
					} else {
						// Offline, the placeholder replaces the list only when nothing has been
						// loaded yet, so items already loaded stay on screen.
						if (recyclerView.getAdapter().getItemCount() <= 0) {
							mFlNotNet.setVisibility(View.VISIBLE);
							mLlRoot.setVisibility(View.GONE);
						}
					}
				}
			}else{
				if (index != -1) {
					AliCountUtils.onPause(getActivity());
				}
			}
		} catch (Exception e) {
		}
	}

	private ImageView searchIv;
	protected View mLlRootHead;

	private void initView() {
		try {
			recyclerView = (RecyclerView) findViewById(R.id.main_view);
			mFlNotNet = (FrameLayout) findViewById(R.id.china_fl_bt);
			mLlRoot = (LinearLayout) findViewById(R.id.china_ll_root);
			ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
			initPtrFrame();
			findViewById(R.id.iv_frgm_home_sliding).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getMyActivity(), SearchActivity.class));
				}
			});

			initTangram();
            mFlNotNet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the placeholder runs the network check again.
                    checkNetwork();
                }
            });

			mLlRootHead = (View) findViewById(R.id.topv);
			LinearLayout.LayoutParams headLp = (LinearLayout.LayoutParams) mLlRootHead.getLayoutParams();
			headLp.height = AppUtils.getStatusBarHeight();
			headLp.gravity = Gravity.TOP;
			mLlRootHead.setLayoutParams(headLp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getFloorData() {
		try {
			LogUtil.LogE("enter getFloorData222");
			HashMap<String, Object> reqMap = new HashMap<>();
			reqMap.put("uid", "10000000000");
			reqMap.put("osType", "1");//1:andriod
			// Sends the time string stored under "floor"/"liveChinaTimeStr", or an empty string
			// when none is stored.
			reqMap.put("timeStr",SPUtils.getStringPreference("floor", "liveChinaTimeStr", ""));
			reqMap.put("type", "livechina");
			reqMap.put("action", HomeConstans.REQ_GET_FLOOR);
			// Request code 1 marks this reply when it comes back through apiRequests.
			apiRequests.postStringRequest(reqMap, HomeConstans.FIND_FLOOR, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
