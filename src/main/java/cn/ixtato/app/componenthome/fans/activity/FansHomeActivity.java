/*
 * Hosts a three-tab screen (square, home, mine) whose pager pages are fragments created half a
 * second after the views are bound, with a title bar that doubles as a filter toggle on the first
 * tab. Tab selection drives the pager, the title text and the title's arrow icon through the
 * shared vpPosition field. Device tilt is read by an OrientationEventListener and passed through
 * the OrientationManager singleton, so video can rotate only while auto-rotate is on and a play
 * position is set. On each resume, the token state is refreshed for all fragments and the user's
 * follow, fan and id values are re-fetched.
 */
package cn.ixtato.app.componenthome.fans.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.base.BaseFragment;
import cn.ixtato.app.baselib.base.DataConstants;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.fragment.FansSquareListFragment;
import cn.ixtato.app.componenthome.fans.fragment.JiayuanHomeFragment;
import cn.ixtato.app.componenthome.fans.fragment.MyFansFragment;
import cn.ixtato.app.componenthome.fans.impl.OrientationManager;
import cn.ixtato.app.componenthome.fans.view.SampleCoverVideo;
import cn.ixtato.app.componenthome.fans.view.SquareDataFilter;
import cn.ixtato.app.componenthome.fans.vo.FansMeEntity;
import cn.ixtato.app.componenthome.view.NoScrollViewPager;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.NetInfoModule;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import org.sltpaya.tablayout.TabLayoutBuilder;
import org.sltpaya.tablayout.XTabLayout;

public class FansHomeActivity extends BaseActivity {
	private LinearLayout fanshome_root;
	private TextView tv_title;//标题
	private ImageView iv_back;//返回按钮
	private TextView tv_back_lable;
	protected View mLlRootHead;
	
	//ViewPager
	private NoScrollViewPager viewPager;
	private TabLayoutBuilder tabLayout;

	private List<BaseFragment> fragments;

	/**
	 * Index of the selected tab; setArrow and openFilter only change the title icon while it is 0.
	 */
	private int vpPosition = 0;//当前Viewpager position
	/**
	 * Starts from the KEY_FANS intent extra and is later overwritten by the updateMeInfo response
	 * in onResume; each fragment gets a copy through setTokenAvaialble.
	 */
	private boolean isTokenAvaialble = false; // 是否 获取用户token是否可用
	
	FansSquareListFragment fansSquareListFragment;
	JiayuanHomeFragment jiayuanHomeFragment;
	MyFansFragment myFansFragment;

	private SquareDataFilter squareDataFilter;
	
	private OrientationEventListener orientationEventListener = null;

	private OrientationUtils orientationUtils;

	FrameLayout androidRootLayout;
	
	private NetInfoModule netInfoModule;
	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_fanshome);
		
	}

	@Override
	public void initView() {
		fanshome_root = (LinearLayout) findViewById(R.id.fanshome_root);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The filter only opens on the first tab and only for a logged-in user; on other
				// tabs the title click does nothing.
				int position = tabLayout.getSelectedTabPosition();
				if(position == 0){
					if(UserManager.getInstance().isUserLogged()){
						squareDataFilter.show();
						openFilter();
					}
				}
				
			}
		});
		iv_back = (ImageView) findViewById(R.id.iv_back); 
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onFinish();
			}
		});
		tv_back_lable = (TextView) findViewById(R.id.tv_back_lable);
		tv_back_lable.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onFinish();
			}
		});
		
		mLlRootHead = findViewById(R.id.topv);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mLlRootHead
				.getLayoutParams();
		// The top spacer is sized to the status bar height so the header content sits below it.
		lp.height = AppUtils.getStatusBarHeight();
		lp.gravity = Gravity.TOP;
		mLlRootHead.setLayoutParams(lp);
		
		viewPager = (NoScrollViewPager) findViewById(R.id.home_viewpager);
		viewPager.setScroll(false);
		tabLayout = (TabLayoutBuilder) findViewById(R.id.tab_layout);
		if(FunctionUtils.checkNetworkInfo()){
			showLoadingDialog();
		}
		// Fragments, tabs and the filter popup are built 500 ms later, so fansSquareListFragment,
		// squareDataFilter and the other fragment fields stay null until then; code that runs
		// earlier has to allow for that.
		fanshome_root.postDelayed(() -> {
			initFragment();
			initTabLayout();
			squareDataFilter = new SquareDataFilter(FansHomeActivity.this,fansSquareListFragment,tv_title,fanshome_root);
			squareDataFilter.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// Dismissing the popup swaps the title icon back from the open-filter image to
					// the closed arrow.
					closeFilter();
					
				}
			});
			squareDataFilter.setSelectListener(value -> {
				
				if (UserManager.getInstance().isUserLogged()) { // 登陆
					// The value is used as an index into square_title, which has two entries, so
					// it must be 0 or 1.
					tv_title.setText(square_title[value]);
				
				}
			});
			
		}, 500);
		GSYVideoType.setShowType(-4);
	}

	@Override
	public void listener() {
		
	}

	@Override
	public void logicDispose() {
		isTokenAvaialble = getIntent().getBooleanExtra("KEY_FANS",false);
		netInfoModule = new NetInfoModule(this, new NetInfoModule.NetChangeListener() {
			@Override
			public void changed(String state) {
				// Only the NONE and UNKNOWN states raise the toast; any other state change is
				// ignored.
				if(TextUtils.equals(state,"NONE") ||TextUtils.equals(state,"UNKNOWN")){//网络无效
					ToastManager.show("网络连接不可用！");
				}
			}
		});
		androidRootLayout = (FrameLayout) this.findViewById(android.R.id.content);
		// The layout listener watches the pager's height so the release button can be repositioned
		// when the visible area changes.
		viewPager.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

		orientationEventListener = new OrientationEventListener(this) {
			@Override
			public void onOrientationChanged(int rotation) {
				// Stays -1 if the setting cannot be read, which makes the check below fail and
				// skips all rotation handling.
				int screenchange = -1;
				try {
					screenchange = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
				} catch (Settings.SettingNotFoundException e) {
					e.printStackTrace();
				}
				// Rotation is acted on only when the system auto-rotate setting is 1, a listener
				// is registered with OrientationManager, and curPlayPosition is not -1, the value
				// onDestroy resets it to.
				if (screenchange == 1 && OrientationManager.getInstance().getOnOrientationChangedListener() != null && DataConstants.curPlayPosition != -1) {
					// Near-upright tilt (0–30 or 330–359 degrees) asks the listener with 0 and, if
					// it returns true, locks portrait. For example, 345 lands here, while 45 falls
					// into no range and changes nothing. An unknown tilt of -1 also matches no
					// range.
					if (rotation >= 0 && rotation <= 30 || rotation >= 330) {
						if (fansSquareListFragment != null && OrientationManager.getInstance().getOnOrientationChangedListener() != null && OrientationManager.getInstance().getOnOrientationChangedListener().onOrientationChanged(0)) {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						}
					} else if (rotation >= 240 && rotation <= 300) {
						if (fansSquareListFragment != null && OrientationManager.getInstance().getOnOrientationChangedListener() != null && OrientationManager.getInstance().getOnOrientationChangedListener().onOrientationChanged(1)) {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						}
					} else if (rotation >= 60 && rotation <= 120) {
						if (fansSquareListFragment != null && OrientationManager.getInstance().getOnOrientationChangedListener() != null && OrientationManager.getInstance().getOnOrientationChangedListener().onOrientationChanged(1)) {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
						}
					}
				}
			}
		};

		orientationEventListener.enable();

		initOrientationUtils();
	}
	
	private void initOrientationUtils() {
		// Built once and disabled, so the custom tilt listener above decides rotation. It is
		// registered with OrientationManager so fragments and onConfigurationChanged can reach it.
		if (orientationUtils == null) {
			orientationUtils = new OrientationUtils(this, null);
			orientationUtils.setEnable(false);
			OrientationManager.getInstance().setOrientationUtils(orientationUtils);
		}
	}

	/**
	 * Two height slots filled alternately by the layout listener; heiNum toggles between 0 and 1
	 * to pick the slot.
	 */
	int viewPagerHeight1;
	
	int heiNum;
	int viewPagerHeight2;
	ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			// Alternating slots mean each layout pass is compared with the previous one. For
			// example, a first pass stores 1600 in slot 1 (slot 2 still 0) and a second pass
			// stores 1200 in slot 2. Both passes count as changed.
			switch (heiNum) {
			case 0:
				viewPagerHeight1 = viewPager.getHeight();
				heiNum++;
				break;
			case 1:
				viewPagerHeight2 = viewPager.getHeight();
				heiNum--;
				break;
			}
			//渲染变化完成后resetReleaseBtn重置位置  viewPagerHeight2 != viewPagerHeight1 且为竖屏
			if (viewPagerHeight2 != viewPagerHeight1 && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && fansSquareListFragment != null && getDisplayRotation() == 0)
				fansSquareListFragment.resetReleaseBtn();
		}
	};

	/**
	 * Converts the Surface rotation constant to degrees; any unexpected constant is treated as 0.
	 */
	private int getDisplayRotation() {
		int rotation = FansHomeActivity.this.getWindowManager().getDefaultDisplay().getRotation();
		switch (rotation) {
			case Surface.ROTATION_0:
			default:
				rotation = 0;
				break;
			case Surface.ROTATION_90:
				rotation = 90;
				break;
			case Surface.ROTATION_180:
				rotation = 180;
				break;
			case Surface.ROTATION_270:
				rotation = 270;
				break;
		}
		return rotation;
	}

	private String[] title = {"广场", "家园","我的"};
	/**
	 * Index 0 is the normal text colour and index 1 the selected colour for the tabs.
	 */
	private int[] textColor = {0xFF333333, 0xFF01C190};
	//选中、正常状态下的图标
	private int[] selectResId = {R.drawable.icon_bottom1_hover,R.drawable.icon_bottom2_hover, R.drawable.icon_bottom3_hover};
	private int[] normalResId = {R.drawable.icon_bottom1,R.drawable.icon_bottom2, R.drawable.icon_bottom3};

	/**
	 * Entry 0 is empty because the first tab takes its title from square_title instead.
	 */
	private String[] navi_title = {"", "熊猫家园","我的圈子"};
	private String[] square_title = {"粉丝圈广场","我的关注"};

	private void initTabLayout() {
		// Clears earlier tabs and item views so repeated calls do not duplicate them.
		tabLayout.removeAllTabs();
		tabLayout.removeAllItemViews();
		for (int i = 0; i < title.length; i++) {
			View view =  getTabView2(i);
			AutoUtils.auto(view);
			tabLayout.addTab(new TabLayoutBuilder.ItemStatus(title[i], normalResId[i],selectResId[i], textColor[0],textColor[1]) , view);
		}
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.build();
		// Both branches show the first square title; only a logged-in user gets the filter arrow.
		if (UserManager.getInstance().isUserLogged()) { // 登陆
			tv_title.setText(square_title[0]);
			setArrow();
		}else{
			tv_title.setText(square_title[0]);
			clearArrow();
		}
		tabLayout.selectTab(tabLayout.getTabAt(0), true);

		tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(XTabLayout.Tab tab) {
				int position = tab.getPosition();
				// vpPosition must be set before setArrow runs, since setArrow only draws the icon
				// when vpPosition is 0.
				vpPosition = position;
				viewPager.setCurrentItem(position, false);
				if(position == 0){
					if(UserManager.getInstance().isUserLogged()){ //已登录
						// Restores the title matching the square fragment's current search type,
						// which indexes the two-entry square_title.
						tv_title.setText(square_title[fansSquareListFragment.getSearchtype()]);
						setArrow();
					}else{
						tv_title.setText(square_title[0]);
						clearArrow();
					}
				}else {
					tv_title.setText( navi_title[position]);
					clearArrow();
				}

				if (FunctionUtils.checkNetworkInfo()){
					//获取网络成功
				}else {
					//无网络
					ToastManager.show("网络连接不可用！");
				}
			}

			@Override
			public void onTabUnselected(XTabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(XTabLayout.Tab tab) {
				int position = tab.getPosition();
				// Reselecting a tab reapplies its selected icon through the builder.
				tabLayout.changeTabStatus(title[position], title[position], selectResId[position], position);
			}
		});
	}
	private View getTabView2(int i) {
		LinearLayout linearLayout = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(params);
		View inflate = LayoutInflater.from(this).inflate(R.layout.home_normal_layout_tab_item, linearLayout, false);
		ImageView img = (ImageView) inflate.findViewById(R.id.layout_tab_img);
		TextView text = (TextView) inflate.findViewById(R.id.layout_tab_text);
		// The first tab starts with its selected icon to match the initial selection; the others
		// start with their normal icon.
		if(i == 0){
			img.setImageResource(selectResId[i]);
		}else{
			img.setImageResource(normalResId[i]);
		}
		text.setText(title[i]);
		text.setTextColor(textColor[0]);
		// Inflating with a LinearLayout parent and attachToRoot false gives the view LinearLayout
		// params. These are copied here so bottom gravity can be added.
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(inflate.getLayoutParams());
		params1.gravity = Gravity.BOTTOM;
		inflate.setLayoutParams(params1);

		return inflate;
	}
	private void initFragment() {
		fragments = new ArrayList<>();
		AliCountUtils.onResume(FansHomeActivity.this,"page_6_gc","6.1.0.0","粉丝圈广场");
		fansSquareListFragment = FansSquareListFragment.newInstance(null);
		jiayuanHomeFragment = JiayuanHomeFragment.newInstance(2, false);
		myFansFragment = MyFansFragment.newInstance(3, false);

		fragments.add(fansSquareListFragment);
		fragments.add(jiayuanHomeFragment);
		fragments.add(myFansFragment);

		// Each fragment receives the token flag read from the intent; onResume updates it again
		// later.
		fansSquareListFragment.setTokenAvaialble(isTokenAvaialble);
		jiayuanHomeFragment.setTokenAvaialble(isTokenAvaialble);
		myFansFragment.setTokenAvaialble(isTokenAvaialble);

		FragmentStatePagerAdapter mAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				// getItem returns the prebuilt instances, so the pager always shows these three
				// fragments in this order.
				return fragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return (Fragment) fragments.get(position);
			}
		};
		viewPager.setAdapter(mAdapter);
		// A limit of 3 is at least the page count minus one, so all three fragments stay alive
		// when switching tabs.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setCurrentItem(0, false);

	}

	private Drawable getResDrawable(@DrawableRes int id) {
		Drawable drawable;
		// From API 21 the Activity getDrawable is used, and older versions use the Resources call.
		if (Build.VERSION.SDK_INT >= 21) {
			drawable = getDrawable(id);
		} else {
			drawable = getResources().getDrawable(id);
		}
		return drawable;
	}
	private void setArrow() {
		Drawable more = getResDrawable(R.drawable.icon_greenbtn_d2);
		// The icon is scaled to 56 design units by AutoUtils; explicit bounds are needed because
		// setCompoundDrawables does not size the drawable.
		more.setBounds(0, 0, AutoUtils.getPercentWidthSize(56), AutoUtils.getPercentWidthSize(56));
		if(vpPosition == 0) {
			tv_title.setCompoundDrawables(null, null, more, null);
		}
	}

	private void openFilter() {
		// Same sizing as setArrow, but with the image shown while the filter popup is open.
		Drawable more = getResDrawable(R.drawable.icon_greenbtn);
		more.setBounds(0, 0, AutoUtils.getPercentWidthSize(56), AutoUtils.getPercentWidthSize(56));
		if(vpPosition == 0) {
			tv_title.setCompoundDrawables(null, null, more, null);
		}
	}

	private void closeFilter() {
		setArrow();
	}

	private void clearArrow() {
			tv_title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	}
	
	@Override
	protected void onPause() {
		// The square fragment's pause is forwarded by hand before super.onPause, and video
		// playback is paused afterwards.
		if (fansSquareListFragment != null) {
			fansSquareListFragment.onPause();
		}

		super.onPause();
		GSYVideoManager.onPause();
		netInfoModule.onHostPause();

	}
	
	@Override
	protected void onResume() {
		
		// The shared OrientationUtils is pointed back at this activity, since another screen may
		// have taken it over.
		if (OrientationManager.getInstance().getOrientationUtils() != null) {
			OrientationManager.getInstance().getOrientationUtils().setActivity(this);
		}
	
		if (fansSquareListFragment != null) {
			fansSquareListFragment.onResume();
		}

		super.onResume();

		if (UserManager.getInstance().isUserLogged()) { // 登陆
			setArrow();
			// The answer sets the token flag: what -1 with whatTag 10 and arg2 10006 makes it
			// false, and what 10 makes it true. Any other message keeps the previous value. The
			// same 10 is passed as the last argument of updateMeInfo.
			new ApiRequests(new HandlerListener() {
				@Override
				public void handlerMessage(HandlerMessage msg) {
					if (msg.what == -1) {
						if (msg.whatTag == 10) {
							if (msg.arg2 == 10006) {
								isTokenAvaialble = false;
							}
						}
					}else if (msg.what == 10){
						isTokenAvaialble = true;
					}
					// The fragment fields are null until the delayed setup runs, so the exception
					// from an early response is caught and printed.
					try {
						fansSquareListFragment.setTokenAvaialble(isTokenAvaialble);
						jiayuanHomeFragment.setTokenAvaialble(isTokenAvaialble);
						myFansFragment.setTokenAvaialble(isTokenAvaialble);
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}).updateMeInfo(FansMeEntity.class, "updateMeInfo", null, 10);
		} 
		netInfoModule.onHostResume();
		// Runs on every resume, whether or not the user is logged in.
		getMeInfo();

	}
	public void getMeInfo() {
		new ApiRequests(new HandlerListener() {
			@Override
			public void handlerMessage(HandlerMessage msg) {
				// Only a successful answer carrying a FansMeEntity updates the stored follow
				// count, fan count and fan user id. Any exception while reading its data is
				// dropped.
				if (msg.what == 10 && msg.obj instanceof FansMeEntity) {
					try {
						FansMeEntity fansMeEntity = (FansMeEntity) msg.obj;
						UserManager.getInstance().saveFollowNum(fansMeEntity.data.follows);
						UserManager.getInstance().saveFansNum(fansMeEntity.data.fans);
						UserManager.getInstance().saveFansUserId(fansMeEntity.data.id);
					} catch (Exception e) {

					}

				}

			}
		}).getEntityKeyValueRequestFans(FansMeEntity.class, "me", null, 10);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		GSYVideoType.setShowType(-4);
		GSYVideoManager.releaseAllVideos();
		//用于横竖屏标识判断
		DataConstants.curPlayPosition = -1;
		if (orientationEventListener != null) {
			orientationEventListener.disable();
		}
		// The orientation helper is disabled and its listener released so it holds no sensor
		// callback after destroy.
		if (orientationUtils != null) {
			orientationUtils.setEnable(false);
			orientationUtils.releaseListener();
		}
		androidRootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		OrientationManager manager = OrientationManager.getInstance();
		OrientationManager.SampleOrientationChangedListener listener = null;
		try {
			listener = (OrientationManager.SampleOrientationChangedListener) manager.getOnOrientationChangedListener();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Handles the change only when the registered listener was created for this activity. The
		// configuration is then handed to that listener's video view together with the shared
		// OrientationUtils.
		if (listener != null && listener instanceof OrientationManager.SampleOrientationChangedListener && listener.getContext() == this) {
			OrientationUtils utils = manager.getOrientationUtils();
			if (utils != null) {
				SampleCoverVideo sampleCoverVideo = listener.getSampleCoverVideo();
				sampleCoverVideo.onConfigurationChanged(this, newConfig, utils, true, true);
			}
		}
	}
	
}
