/*
 * Drives the home tab: it builds a Tangram floor list, fetches floor data over the network, and
 * shows a promotional floating image that later shrinks into a draggable bubble. onCreateViewLazy
 * sets the cache file and layout, wires the views in initView and then loads data;
 * setUserVisibleHint reports analytics and refreshes whenever the tab becomes visible.
 * startFloatView loads the image with Glide, sizes centerView and floatView, shows the mask and
 * schedules benginAnimator, whose end callback adds a DragRelative holding a copy of the image and
 * a close button to mLlRoot. Both floatView and the bubble send clicks to dragImageClick, which
 * opens a screen chosen by the Image's type strings. A scroll listener pauses Glide while the list
 * moves and switches the host's tab layout once the list passes two screen heights.
 */
package cn.ixtato.app.componenthome.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ixtato.app.baselib.emoji.Emoji;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.ptrFrameLayout.PtrClassicFrameLayout;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ScreenUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.web.H5Activity;
import cn.ixtato.app.baselib.web.WebViewActivity;
import cn.ixtato.app.baselib.widget.DragRelative;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.base.HomeConstans;
import cn.ixtato.app.componenthome.bean.FloorEntity;
import cn.ixtato.app.componenthome.bean.HomeConfigResponse;
import cn.ixtato.app.componenthome.floor.ViewLiveRemind22;
import cn.ixtato.app.componenthome.floor.ViewLoadMore12;
import cn.ixtato.app.componenthome.floor.ViewModuleRemind5;
import cn.ixtato.app.componenthome.floor.ViewRedPanda41;
import cn.ixtato.app.componenthome.floor.ViewRedPanda42;
import cn.ixtato.app.componenthome.floor.ViewRedPanda43;
import cn.ixtato.app.componenthome.floor.ViewSingleImgCenterText3;
import cn.ixtato.app.componenthome.floor.ViewSingleImgText7;
import cn.ixtato.app.componenthome.floor.ViewSingleImgWithText1;
import cn.ixtato.app.componenthome.floor.ViewSingleImgWithText4;
import cn.ixtato.app.componenthome.floor.ViewSingleImgWithTextCenter10;
import cn.ixtato.app.componenthome.floor.ViewSingleImgWithTextLeft11;
import cn.ixtato.app.componenthome.floor.ViewSingleImgWithTextLeft16;
import cn.ixtato.app.componenthome.floor.ViewZhuanTi6;
import cn.ixtato.app.componenthome.floor.click.HomeFragClickSupport;
import cn.ixtato.app.componenthome.view.ShapeLoadingDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tmall.wireless.tangram.support.SimpleClickSupport;
import com.zhy.autolayout.config.AutoLayoutConifg;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.HashMap;

/**
 * Besides its own fields, this class reads and writes inherited state such as recyclerView,
 * engine, builder, ptrFrame, mFlNotNet, mLlRoot, totalDy, canScroll, cacheFileName and
 * apiRequests.
 */
public class HomeFragment extends BaseTangramFragment {
    //存放Fragment tab的标识 home
    private int index = -1;
    //固定位置搜索
    private ImageView searchIv;
    //悬浮框蒙层
    private View mengceng;
    //悬浮框
    private ImageView floatView;
    //悬浮框中心参照View
    private RelativeLayout centerView;
    //小气泡图片划动父类
    DragRelative dragRelative;
    //显示图片控件
    ImageView dragImage;
    //闭合图片控件
    private ImageView ibCancel;
    //蒙层是否显示
    private boolean mengcengShow = false;
    /**
     * Guards benginAnimator so it runs at most once per instance; either the 4-second timer or the
     * cancel button sets it first, and nothing in this class resets it.
     */
    private boolean animatorFlag = false;
    //缩放比例
    private float scale = 0.3f;

    /**
     * Top bar; initView pushes it down by the status-bar height so it sits below the status bar.
     */
    private RelativeLayout mRlTop;

    /**
     * Set in startFloatView to the left offset that centers the scaled image horizontally, e.g.
     * screen 1080 wide and image 864 wide gives (1080-864)/2 = 108.
     */
    private float startX;

    /**
     * Set in startFloatView to the top offset that centers the image vertically inside mLlRoot,
     * plus a 24dp-derived screen-scaled offset.
     */
    private float startY;
    /**
     * Argument key that newInstance uses to store the tab index.
     */
    public static final String INTENT_INT_INDEX = "index";

    /**
     * Stores the tab index and the lazy-load flag in the arguments Bundle, so they survive
     * fragment re-creation by the framework.
     */
    public static HomeFragment newInstance(int tabIndex, boolean lazyLoad) {
        Bundle args = new Bundle();
        args.putInt(INTENT_INT_INDEX, tabIndex);
        args.putBoolean("intent_boolean_lazyLoad", lazyLoad);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Before the first visible call, index stays -1, so hiding the tab sends no pause event; after
     * the tab is shown once, index is 1 and every later hide reports onPause.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            index = 1;
            // errorSize is a static field on FloorEntity, so each time this tab becomes visible it
            // resets the value for every reader to 5.
            FloorEntity.errorSize = 5;
            if(getActivity() != null){
                AliCountUtils.onFragmentResume(getActivity(), "page_1_tj","1.1.0.0", getString(R.string.count_home));
            }
            // Both views are assigned only in initView, so a visibility callback that arrives
            // before the view is built skips the refresh and does not touch null views.
            if(mFlNotNet!= null && mLlRoot != null){
                refreshFloorData();
            }
        } else {
            if (index != -1) {
                AliCountUtils.onPause(getActivity());
            }
        }
    }


    /**
     * Order matters: cacheFileName has to be set before the engine is built, setContentView has to
     * precede initView's findViewById calls, and initView has to precede refreshFloorData, which
     * needs the views it assigns. An exception skips the remaining steps.
     */
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        //必须设置 首页在执行构建引擎的时候布局信息位置文件名字
        try {
            cacheFileName = "fragment_home.json";
            setContentView(R.layout.home_fragment_main);
            initView();
            shapeLoadingDialog = new ShapeLoadingDialog(getActivity());
            refreshFloorData();
        }catch(Exception e){
            e.printStackTrace();
        }
        // Runs outside the try, so the content view is scaled to the screen even when
        // initialization threw partway.
        AutoUtils.auto(getContentView());
    }

    /**
     * Mirrors the pause reported in setUserVisibleHint when the lazy fragment itself pauses.
     */
    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        AliCountUtils.onPause(getActivity());
    }

    /**
     * When online, the list is shown. When offline, the no-network frame replaces the list only if
     * the adapter has no items, so content already loaded stays visible. This requires
     * recyclerView to have an adapter, which initTangram sets up.
     */
    public void netState() {
        if(mFlNotNet!= null && mLlRoot != null){
            if (FunctionUtils.checkNetworkInfo()) {
                mFlNotNet.setVisibility(View.GONE);
                mLlRoot.setVisibility(View.VISIBLE);
            } else if (recyclerView.getAdapter().getItemCount() <= 0) {
                mFlNotNet.setVisibility(View.VISIBLE);
                mLlRoot.setVisibility(View.GONE);
            }
        }

    }

    /**
     * With refresh false this is the first display: floatView, the cancel button and the mask are
     * shown, and collapse is scheduled after 4 seconds. With refresh true, only the drawable and
     * tag are replaced on floatView and on an existing dragImage. Nothing happens while the
     * activity is finishing, while the bubble container is visible, or when image is null.
     */
    public void startFloatView(final HomeConfigResponse.Image image, final boolean refresh) {
        LogUtil.LogI("startFloatView  refresh:"+refresh);
        try {
            if (!getMyActivity().isFinishing() && (dragRelative== null || dragRelative.getVisibility() != View.VISIBLE) && image != null) {
                if(!refresh) {
                    this.floatView.setVisibility(View.VISIBLE);
                }
                if(refresh && dragImage != null){
                    dragImage.setTag(image);
                }
                SimpleTarget simpleTarget = new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource,
                                                GlideAnimation glideAnimation) {
                        // The image takes 80% of the screen width and keeps its aspect ratio, e.g.
                        // screen 1080 wide and image 500x400 gives iW 864 and iH 864*400/500 =
                        // 691.2, so centerView becomes 864x691.
                        float imageWidth = resource.getIntrinsicWidth();
                        float imageHeight = resource.getIntrinsicHeight();
                        float sW = getResources().getDisplayMetrics().widthPixels;
                        float screenHeight = getResources().getDisplayMetrics().heightPixels;
                        float imageRatio = imageWidth / imageHeight;
                        float iW = sW * 0.8f;
                        float iH = (iW * imageHeight / imageWidth);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) centerView.getLayoutParams();
                        layoutParams.width = (int) iW;
                        layoutParams.height = (int) iH;
                        startX = (sW - iW) / 2;
                        // mLlRoot must already be measured here, or its height reads 0 and the
                        // centering offset is wrong.
                        startY = (mLlRoot.getMeasuredHeight() - iH) / 2 + AutoUtils.getPercentHeightSize(Emoji.dip2px(24));

                        RelativeLayout.LayoutParams floatIvlayoutParams1 = (RelativeLayout.LayoutParams) floatView
                                .getLayoutParams();
                        // floatView is inset by the same percent-width amount in both dimensions,
                        // leaving a margin inside centerView; the height also uses
                        // getPercentWidthSize.
                        floatIvlayoutParams1.width = (int) iW - AutoUtils.getPercentWidthSize(60);
                        floatIvlayoutParams1.height = (int) iH - AutoUtils.getPercentWidthSize(60);
                        if (!refresh) {
                            ibCancel.setVisibility(View.VISIBLE);//x键
                            // benginAnimator sets mengcengShow to true, so once the collapse has
                            // started, later first-display calls no longer bring the mask back.
                            if(mengcengShow == false){
                                mengceng.setVisibility(View.VISIBLE);//蒙层
                            }
                        }
                        floatView.setImageDrawable(resource);//给floatView图标设置url指定图片
                        if(refresh && dragImage != null){
                            dragImage.setImageDrawable(resource);//给floatView图标设置url指定图片
                        }

                        // The Image travels on the view tag, which dragImageClick reads back from
                        // the clicked view.
                        floatView.setTag(image);//给floatView图标绑定参数
                        floatView.setOnClickListener(new View.OnClickListener() {//给浮动小气泡添加相应的点击事件
                            @Override
                            public void onClick(View v) {
                                // The fast-double-click filter plus disabling the view for 700 ms
                                // stops one tap from launching the target screen twice.
                                if (!FunctionUtils.isFastDoubleClick()) {
                                    floatView.setEnabled(false);//设置floatView不可点击
                                    dragImageClick(v);//处理后台指定的跳转方式
                                    floatView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            floatView.setEnabled(true);
                                        }
                                    }, 700);
                                }
                            }
                        });
                        // Only first display schedules the collapse. The check inside run means
                        // that if the cancel button already ran benginAnimator, the timer does
                        // nothing.
                        if(!refresh) {
                            new Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            if (animatorFlag == false) {//如果还没有执行过动画，则执行
                                                animatorFlag = true;
                                                benginAnimator();
                                            }
                                        }
                                    }, 4000);
                        }
                    }
                };
                // The outer try covers only starting the request; the sizing and listener code
                // runs later in onResourceReady. DiskCacheStrategy.ALL caches both the source and
                // the resized result on disk.
                Glide.with(getMyActivity()).load(image.getFullImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(simpleTarget);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Dispatches on the tag's type string: 1 live (stype picks the player), 2 single video, 3
     * album, 4 and 7 H5Activity, 5 WebViewActivity, and 6 and 8 to 11 ARouter paths. Any other
     * type does nothing. The literal is compared first, so a null type simply matches no branch.
     * Exceptions are caught and printed.
     */
    private void dragImageClick(View v) {
        LogUtil.LogI("dragImageClick");
        try {
            final HomeConfigResponse.Image floatImage = (HomeConfigResponse.Image) v.getTag(); //获取图标绑定项
            floatImage.getType();
            PlayDoInfo playDoInfo = null;
            floatImage.getStype();
            if("1".equals(floatImage.getType())){//直播type=1
                playDoInfo = new PlayDoInfo();
                playDoInfo.setVid(floatImage.getId());//存放直播id
                Intent intent = null;
                // The three live players all receive the same "live" extra carrying the id as vid;
                // only the target activity differs.
                if("1".equals(floatImage.getStype())){//1.跳转到移动直播
                    intent = new Intent(getContext(), MobileLivePlayActivity.class);
                }else  if("2".equals(floatImage.getStype())){//2.跳转到普通直播
                    intent = new Intent(getContext(), LivePlayActivity.class);
                }else  if("3".equals(floatImage.getStype())){//3.跳转到全屏直播
                    intent = new Intent(getContext(), LiveFullPlayActivity.class);
                }
                intent.putExtra("live",playDoInfo);
                startActivity(intent);
            }else  if("2".equals(floatImage.getType())){//普通视频type=2
                playDoInfo = new PlayDoInfo();
                playDoInfo.setVid(floatImage.getId());//存放id
                // Videos and albums share DemandPlayActivity. A video sends its id as vid with
                // videoType 1, while an album sends it as videosId with videoType 2.
                playDoInfo.setVideoType(1);
                Intent  intent = new Intent(getContext(),DemandPlayActivity.class);
                intent.putExtra("play", playDoInfo);
                startActivity(intent);
            }else  if("3".equals(floatImage.getType())){//专辑
                playDoInfo = new PlayDoInfo();
                playDoInfo.setVideosId(floatImage.getId());//存放专辑id
                playDoInfo.setVideoType(2);
                Intent   intent = new Intent(getContext(),DemandPlayActivity.class);
                intent.putExtra("play", playDoInfo);
                startActivity(intent);
            }else  if("4".equals(floatImage.getType())){//H5页面
                Intent intent = new Intent(getContext(), H5Activity.class);
                intent.putExtra("url", floatImage.getUrl());
                intent.putExtra("title",floatImage.getTitle());
                // The title is sent twice, once as "title" and once as "module"; type 7 sends only
                // the url.
                intent.putExtra("module",floatImage.getTitle());
                startActivity(intent);
            }else  if("5".equals(floatImage.getType())){//v视频页面
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("detailId", floatImage.getId());//存放v视id
                intent.putExtra("url", floatImage.getUrl());
                intent.putExtra("title",floatImage.getTitle());
                startActivity(intent);
            }else  if("6".equals(floatImage.getType())){//美图详情
                // Routes by path string through ARouter instead of an explicit activity class, so
                // no class reference is needed here.
                ARouter.getInstance().build("/live/funpicdetail").withString("album_id",floatImage.getId()).navigation();
            }else  if("7".equals(floatImage.getType())){//H5页面
                Intent intent = new Intent(getContext(), H5Activity.class);
                intent.putExtra("url", floatImage.getUrl());
                startActivity(intent);
            }else  if("8".equals(floatImage.getType())){//搜索
                ARouter.getInstance().build("/live/search").withString("key",floatImage.getTitle()).withBoolean("isFromHome",true).withString("module",floatImage.getTitle()).navigation();
            }else  if("9".equals(floatImage.getType())){//移动直播列表
                ARouter.getInstance().build("/live/mobilelivelist").navigation();
            }else  if("10".equals(floatImage.getType())){//囧图库
                ARouter.getInstance().build("/live/funnypicture").withString("module",floatImage.getTitle()).navigation();
            }else  if("11".equals(floatImage.getType())){//熊猫播报
                ARouter.getInstance().build("/live/pandabroadcast").withString("module",floatImage.getTitle()).navigation();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Hides the cancel button and mask, then scales centerView from 1.0 to scale (0.3) around its
     * center while moving it right and down over 1500 ms. When the animation ends, the collapsed
     * image is rebuilt as a separate draggable view in the bottom-right corner of mLlRoot.
     */
    private void benginAnimator() {
        try {
            LogUtil.LogI("benginAnimator");
            ibCancel.setVisibility(View.GONE);
            mengceng.setVisibility(View.GONE);
            mengcengShow = true;
            Rect rect = new Rect();
            // The rect is in screen coordinates; rect.top is the starting height used in the Y
            // distance below.
            centerView.getGlobalVisibleRect(rect);
            //centerView缩放后的宽
            float myFloatWidth = (float) centerView.getWidth() * scale;
            //centerView缩放后的高
            float myFloatHeight = (float) centerView.getHeight() * scale;
            //圆形图片间隔边界距离
            int widthOffset = AutoUtils.getPercentWidthSize(60);
            //状态栏高度偏移
            int TabHeight = AutoUtils.getPercentWidthSize(Emoji.dip2px(24));
            //悬浮框中心参照View移动的X距离
            float X = rect.width() * 0.4f;
            //悬浮框中心参照View移动的Y距离
            float Y = (float) (mLlRoot.getHeight() - myFloatHeight);
            // The downward travel is 70% of the space below centerView's top, plus the status
            // offset, e.g. root 1800, top 500 and offset 60 gives 1300*0.7+60 = 970. When the
            // scaled view is not wider than tall, its scaled height is also subtracted.
            if (myFloatWidth > myFloatHeight) {
                Y = (mLlRoot.getHeight() - rect.top) * 0.7f + TabHeight;
            } else {
                Y = (mLlRoot.getHeight() - rect.top) * 0.7f + TabHeight - myFloatHeight;
            }
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(centerView, "scaleY", 1.0f, scale);
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(centerView, "scaleX", 1.0f, scale);
            ObjectAnimator animatorX2 = ObjectAnimator.ofFloat(centerView, View.TRANSLATION_X, 0, X);
            ObjectAnimator animatorY2 = ObjectAnimator.ofFloat(centerView, View.TRANSLATION_Y, 0, Y);
            final AnimatorSet animatorSet = new AnimatorSet();
            // playTogether runs all four animators in parallel, so the view shrinks while it
            // moves.
            animatorSet.playTogether(animatorY, animatorX, animatorX2, animatorY2);
            animatorSet.setDuration(1500);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    Rect rect = new Rect();
                    centerView.getGlobalVisibleRect(rect);
                    // cW is the close button's side. dW and dH are centerView's collapsed size,
                    // e.g. 864x691 at 0.3 gives 259x207.
                    int cW = AutoUtils.getPercentWidthSize(120);//关闭按钮大小
                    int dW = (int) (centerView.getWidth() * scale);//折叠后的宽
                    int dH = (int) (centerView.getHeight() * scale);//折叠后的高
                    try {
                        dragRelative = new DragRelative(getContext(), mLlRoot.getWidth(), mLlRoot.getHeight());
                        // The container is the image plus half the button in each direction, e.g.
                        // 259+60 by 207+60 = 319x267 with cW 120, so the button can overlap the
                        // image's top-right corner.
                        int width = dW + cW/2;
                        int height = dH + cW/2;
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
                        lp.setMargins(0, 0, 0, 0);
                        dragRelative.setLayoutParams(lp);
                        dragRelative.setPadding(0, 0, 0, 0);
                        //动画结束后FloatView绑定控件在mLlRoot中位置
                        int sX = mLlRoot.getWidth() - width;
                        dragRelative.setX(sX);
                        //动画结束后FloatView绑定控件在mLlRoot中位置
                        int sY = mLlRoot.getHeight() - height;
                        dragRelative.setY(sY);

                        dragImage = new ImageView(getContext());
                        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(dW, dH);
                        //对齐到父布局的左下角
                        lp1.setMargins(0, cW/2,cW/2, 0);
                        lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        dragImage.setLayoutParams(lp1);
                        // Copies floatView's drawable and tag, so clicks on the bubble go to the
                        // same target as clicks on the original image.
                        dragImage.setImageDrawable(floatView.getDrawable());
                        dragImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        dragImage.setTag(floatView.getTag());
                        dragImage.setOnClickListener(new View.OnClickListener() {//给浮动小气泡添加相应的点击事件
                            @Override
                            public void onClick(View v) {
                                if (!FunctionUtils.isFastDoubleClick()) {
                                    dragImage.setEnabled(false);//设置dragimageview不可点击
                                    dragImageClick(v);//dragimageview 点击方法 跳转处理
                                    dragImage.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dragImage.setEnabled(true);
                                        }
                                    }, 700);
                                }
                            }
                        });
                        dragRelative.addView(dragImage);
                        
                        ImageView canelImageView = new ImageView(getContext());
                        RelativeLayout.LayoutParams canelImageViewParams = new RelativeLayout.LayoutParams(cW , cW);
                        canelImageViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        canelImageViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        canelImageView.setLayoutParams(canelImageViewParams);
                        canelImageView.setImageResource(R.drawable.guanbi);
                        // Only hides the container; it stays in mLlRoot. Because it is no longer
                        // VISIBLE, startFloatView's guard will let a new float image through.
                        canelImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtil.LogD("yan","点击了X");
                                dragRelative.setVisibility(View.GONE);
                            }
                        });
                        dragRelative.addView(canelImageView);
                        mLlRoot.addView(dragRelative);
                        // floatView is hidden only after the bubble has been added, so one of the
                        // two copies stays on screen throughout.
                        floatView.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            animatorSet.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Has to run after setContentView. ptrFrame must be assigned before initPtrFrame, and
     * recyclerView before initTangram. Clicking the no-network frame rechecks the network; the
     * cancel button starts the collapse at once under the same once-only guard as the timer.
     */
    private void initView() {
        try {
            floatView = (ImageView) findViewById(R.id.iv_home_float_view);
            ibCancel = (ImageView) findViewById(R.id.iv_home_float_delete);
            mengceng = (View) findViewById(R.id.mengceng);
            recyclerView = (RecyclerView) findViewById(R.id.main_view);
            searchIv = (ImageView) findViewById(R.id.iv_frgm_home_search);
            mLlRoot = (RelativeLayout) findViewById(R.id.home_fragment_main_rl);
            mRlTop = (RelativeLayout) findViewById(R.id.ll_top);
            RelativeLayout.LayoutParams rlTopLp = (RelativeLayout.LayoutParams) mRlTop.getLayoutParams();
            rlTopLp.setMargins(0,AppUtils.getStatusBarHeight(),0,0);
            mRlTop.setLayoutParams(rlTopLp);
            ptrFrame= (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
            initPtrFrame();

            mFlNotNet = (FrameLayout) findViewById(R.id.home_fl_bt);
            mFlNotNet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkNetwork();
                }
            });
            ibCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (animatorFlag == false) {
                        animatorFlag = true;
                        benginAnimator();
                    }
                }
            });
            searchIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getMyActivity(), SearchActivity.class);
                    startActivity(intent);
                }
            });
            centerView = (RelativeLayout) findViewById(R.id.centerview);
            initTangram();
            // Removes every listener added earlier through addOnScrollListener, including any from
            // initTangram, so the listener below is the only one of those.
            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    try {
                        if (getMyActivity() != null && !getMyActivity().isFinishing()) {
                            // Glide requests are paused while the list is dragged or flinging and
                            // resumed only when scrolling stops, which keeps image loading off the
                            // scroll.
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                Glide.with((Activity) getMyActivity()).resumeRequests();
                            } else {
                                Glide.with((Activity) getMyActivity()).pauseRequests();
                            }
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    try {
                        // Lets the Tangram engine react to scrolling, e.g. for exposure or
                        // load-more handling.
                        if (engine != null)
                            engine.onScrolled();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // totalDy adds up the signed scroll distance. canScroll makes changeTabLayout
                    // fire only when the two-screen threshold is crossed, e.g. 3840 on a 1920-high
                    // screen, not on every event. The host must be a HomeActivity for this cast to
                    // work.
                    totalDy += dy;
                    if (totalDy >= (AutoLayoutConifg.getInstance().getScreenHeight() * 2)) {
                        if (!canScroll) {
                            canScroll = true;
                            ((HomeActivity) getActivity()).changeTabLayout(true);
                        }
                    } else {
                        if (canScroll) {
                            canScroll = false;
                            ((HomeActivity) getActivity()).changeTabLayout(false);
                        }
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //计算dragimageview 动画终点 即parent坐标系中的X ,Y 距离
    private float[] calatorTransaction() {
        int design_width = 1440,design_height = 2560;
        try {
            if(getApplicationContext() != null){
                ApplicationInfo applicationInfo = getApplicationContext().getPackageManager().getApplicationInfo(getMyActivity().getPackageName(), PackageManager.GET_META_DATA);
                design_width = applicationInfo.metaData.getInt("design_width", 1440);
                design_height = applicationInfo.metaData.getInt("design_height", 2560);
            }
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }

        int floatW = floatView.getMeasuredWidth();
        int floatH = floatView.getMeasuredHeight();
        int[] designs = getDisplayInfomation();
        float widthRatio = (float) designs[0] / (float) design_width;
        float heightRatio = (float) designs[1] / (float) design_height;
        int wh[] = ScreenUtils.getScreenSize(getContext(), true);
        float centerX = wh[0] / 2 - floatW * scale / 2;
        float scaleHeight = floatH * scale;
        int mlrootHeight = mLlRoot.getMeasuredHeight();
        int centerHeight2 = centerView.getMeasuredHeight() * 2;
        float spaceHeight = mlrootHeight - 2.0f * scaleHeight;
        int dipOffset = AutoUtils.getPercentHeightSize(Emoji.dip2px(24));
        int dW = (int) (centerView.getWidth() * scale);//折叠后的宽
        int dH = (int) (centerView.getHeight() * scale);//折叠后的高
        float realTransX = mLlRoot.getWidth() - dW;
        float realTransY = wh[1] - dH * 2 - dipOffset / 2 - AutoUtils.getPercentHeightSize(204) - dipOffset;

        int width = dW + dipOffset / 2;
        int height = dH + dipOffset / 2;
        realTransX = mLlRoot.getWidth() - width;
        realTransY = mLlRoot.getHeight() - height - AutoUtils.getPercentHeightSize(204);
        float[] calatorTransactions = {realTransX, realTransY};
        return calatorTransactions;
    }
    //获取屏幕尺寸信息
    private int[] getDisplayInfomation() {
        Point point = new Point();
        // 从默认显示器中获取显示参数保存到Point对象中
        getMyActivity().getWindowManager().getDefaultDisplay().getSize(point);
        LogUtil.LogI("the screen size is:" + point.toString());
        int[] size = {point.x, point.y};
        return size;
    }


    /**
     * Maps each HomeConstans cell type to the view class Tangram builds for cards of that type;
     * builder comes from the base class.
     */
    @Override
    protected void regiesterTangramCell() {
        builder.registerCell(HomeConstans.VIEW_SINGLE_IMG_WITH_TEXT, ViewSingleImgWithText1.class);
        builder.registerCell(HomeConstans.VIEW_LIVE_REMIND_VIEW, ViewLiveRemind22.class);
        builder.registerCell(HomeConstans.VIEW_SINGLE_IMG_CENTER_TEXT, ViewSingleImgCenterText3.class);
        builder.registerCell(HomeConstans.VIEW_SINGLE_IMG_WITH_BOTTOM_TEXT, ViewSingleImgWithText4.class);
        builder.registerCell(HomeConstans.VIEW_MODULE_REMIND, ViewModuleRemind5.class);
        builder.registerCell(HomeConstans.VIEW_FOREIGNER_LOOK, ViewZhuanTi6.class);
        builder.registerCell(HomeConstans.VIEW_SINGLE_IMG_TEXT, ViewSingleImgText7.class);
        builder.registerCell(HomeConstans.VIEW_SINGLE_IMG_WITH_TEXT_CENTER, ViewSingleImgWithTextCenter10.class);
        builder.registerCell(HomeConstans.VIEW_SINGLE_IMG_WITH_TEXT_LEFT, ViewSingleImgWithTextLeft11.class);
        builder.registerCell(HomeConstans.VIEW_SINGLE_IMG_WITH_TEXT_LEFT_SHIJINGZHONGGUO, ViewSingleImgWithTextLeft16.class);
        builder.registerCell(HomeConstans.VIEW_LOAD_MORE,ViewLoadMore12.class);
        builder.registerCell(HomeConstans.VIEW_REDPANDA_TOP,ViewRedPanda41.class);
        builder.registerCell(HomeConstans.VIEW_REDPANDA_RP,ViewRedPanda42.class);
        builder.registerCell(HomeConstans.VIEW_REDPANDA_HF,ViewRedPanda43.class);

    }

    /**
     * Click handling for Tangram cells is delegated to HomeFragClickSupport, which receives the
     * host cast to HomeActivity.
     */
    @Override
    protected SimpleClickSupport getTangramClickSupport() {
        return new HomeFragClickSupport((HomeActivity) getMyActivity());
    }

    /**
     * When offline, it shows a toast and sends no request. Otherwise it posts the floor query with
     * the stored homeTimeStr from the "floor" preferences, and the trailing 1 is passed through to
     * apiRequests with the request.
     */
    @Override
    protected void getFloorData() {
        if (!FunctionUtils.checkNetworkInfo()) {
            ToastManager.show("网络错误,请检查网络");
            return;
        }
        try {
            LogUtil.LogE("enter getFloorData111");
            HashMap<String, Object> map = new HashMap<>();
            map.put("uid", "10000000000");
            map.put("type", "home");
            map.put("osType", "1");
            map.put("timeStr", SPUtils.getStringPreference("floor","homeTimeStr",""));
            map.put("action", HomeConstans.REQ_GET_FLOOR);
            apiRequests.postStringRequest(map, HomeConstans.FIND_FLOOR, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * It prefers scrolling the engine's layout manager and falls back to the RecyclerView only if
     * that can still scroll up. Either path clears totalDy and canScroll, so the two-screen
     * threshold is measured from the top again. engine must be non-null before this is called.
     */
    public void scrollToTop(){
        boolean csv = engine.getLayoutManager().canScrollVertically();
        boolean csv1 = recyclerView.canScrollVertically(-1);
        if(csv) {
            engine.getLayoutManager().scrollToPosition(0);
            canScroll = false;
            totalDy = 0;
        }else if(csv1){
            recyclerView.scrollToPosition(0);
            canScroll = false;
            totalDy = 0;
        }
    }
}
