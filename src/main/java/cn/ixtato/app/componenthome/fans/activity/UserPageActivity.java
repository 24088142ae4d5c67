/*
 * Shows another user's profile page: it fetches that user's details, fills the header (avatar,
 * blurred background, nickname, counts, info line, remark, follow button) and hands the result to
 * the NaviViewPager below it. logicDispose reads the target user and the viewer id from the
 * launching Intent and, when the network is up, calls initData, whose response handler does all of
 * the view filling. A tap on the follow button goes through doFollow, which may ask for
 * confirmation, then updateFollowStatus, which posts the change and updates the button once the
 * server reports success. The share dialog and the lifecycle callbacks use the singleton
 * OrientationManager and GSYVideoManager to pause, resume, rotate or release video. They act only
 * when the orientation listener registered there belongs to this activity, so another screen's
 * player is left alone.
 */
package cn.ixtato.app.componenthome.fans.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.base.DataConstants;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.baselib.utils.DialogUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LoginUtil;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.impl.OrientationManager;
import cn.ixtato.app.componenthome.fans.util.DateUtils;
import cn.ixtato.app.componenthome.fans.util.FansShareUtil;
import cn.ixtato.app.componenthome.fans.util.FastBlurUtil;
import cn.ixtato.app.componenthome.fans.view.NaviViewPager;
import cn.ixtato.app.componenthome.fans.view.SampleCoverVideo;
import cn.ixtato.app.componenthome.fans.vo.UserInfoDetailEntity;
import cn.ixtato.app.componenthome.fans.vo.UserPageTransExtra;
import cn.ixtato.app.componenthome.util.DrawableResUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class UserPageActivity extends BaseActivity {
    private Context mContext;

    private ImageView userinfo_pandapage_back_iv;
    ImageView userinfo_pandapage_bg_iv;
    private View userinfo_pandapage_bg_iv_gray;

    ImageView userinfo_pandapage_share_iv;
    ImageView userinfo_pandapage_head_civ;
    TextView userinfo_pandapage_nickname_tv;
    /**
     * userType from the last successful profile response, -1 until one arrives; passed to the
     * pager with the nickname.
     */
    int type = -1;
    /**
     * Nickname from the last successful profile response, empty until one arrives.
     */
    String name = "";
    TextView userinfo_pandapage_followfans_tv;
    TextView userinfo_pandapage_info_tv;
    TextView userinfo_pandapage_remark_tv;
    TextView userinfo_pandapage_func_tv;
    TextView view_zhanwei;
    NaviViewPager userpage_nvp;
    private LinearLayout userinfo_pandapage_root_layout;
    protected FrameLayout mFlNotNet;
    protected View mLlRootHead;

    /**
     * Read from the "KEY_FANS" extra; its id is both the user fetched and the user followed, so it
     * must be non-null before initData or updateFollowStatus run. initData also writes the
     * usertype string and the detail entity back into it before it is given to the pager.
     */
    UserPageTransExtra transExtraEntity;

    private OrientationEventListener orientationEventListener = null;
    /**
     * Viewer id from the "login_user_id" extra, 0 when absent; compared with the logged-in fans
     * user id to spot the viewer's own page, and sent as uid with the page analytics.
     */
    int mUserId;

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_userpange);
    }

    @Override
    public void initView() {
        mContext = this;
        userinfo_pandapage_root_layout = findView(R.id.rootlayout);
        userinfo_pandapage_bg_iv = findView(R.id.userinfo_pandapage_bg_iv);
        userinfo_pandapage_back_iv = findView(R.id.userinfo_pandapage_back_iv);
        userinfo_pandapage_share_iv = findView(R.id.userinfo_pandapage_share_iv);
        userinfo_pandapage_head_civ = findView(R.id.userinfo_pandapage_head_civ);
        userinfo_pandapage_nickname_tv = findView(R.id.userinfo_pandapage_nickname_tv);
        userinfo_pandapage_followfans_tv = findView(R.id.userinfo_pandapage_followfans_tv);
        userinfo_pandapage_info_tv = findView(R.id.userinfo_pandapage_info_tv);
        userinfo_pandapage_remark_tv = findView(R.id.userinfo_pandapage_remark_tv);
        userinfo_pandapage_func_tv = findView(R.id.userinfo_pandapage_func_tv);
        view_zhanwei = findView(R.id.view_zhanwei);
        userpage_nvp = findView(R.id.userpage_nvp);

        // Overlay shown instead of a request when there is no network; tapping it retries.
        mFlNotNet = (FrameLayout) findViewById(R.id.rl_no_net);

        mLlRootHead = findViewById(R.id.topv);
        // Sizes the top spacer to the status bar height; the cast requires the spacer's parent to
        // be a LinearLayout, otherwise it throws ClassCastException.
        LinearLayout.LayoutParams headLp = (LinearLayout.LayoutParams) mLlRootHead
                .getLayoutParams();
        headLp.height = AppUtils.getStatusBarHeight();
        headLp.gravity = Gravity.TOP;
        mLlRootHead.setLayoutParams(headLp);
    }

    @Override
    public void listener() {
        userinfo_pandapage_back_iv.setOnClickListener(v -> onFinish());
        userinfo_pandapage_share_iv.setOnClickListener(v -> {
            // Logs a custom analytics event before the share dialog is opened.
            Map<String,Object> paramap = new HashMap<>();
            paramap.put("pid", "邀请好友");
            paramap.put("type","邀请好友");
            AliCountUtils.setCustomEvent(this, "910003",paramap);
            // The show and dismiss listeners pause and resume video playback around the share
            // dialog, so video does not play or react to rotation behind it.
            FansShareUtil.fansShare(this, new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    OrientationManager orientationManager = OrientationManager.getInstance();
                    OrientationManager.SampleOrientationChangedListener orientationChangedListener = null;
                    // The cast throws if the registered listener is some other type; the exception
                    // is caught and the listener stays null, so the handler returns without
                    // touching playback.
                    try {
                        orientationChangedListener = (OrientationManager.SampleOrientationChangedListener) orientationManager.getOnOrientationChangedListener();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    OrientationUtils orientationUtils = orientationManager.getOrientationUtils();
                    if (orientationChangedListener == null)
                        return;
                    // The OrientationManager is a process-wide singleton, so the listener may
                    // belong to another screen; playback is touched only when it was registered
                    // for this activity and OrientationUtils exists.
                    if (orientationChangedListener == null || orientationChangedListener.getContext() == null || orientationChangedListener.getContext() != UserPageActivity.this || orientationUtils == null)
                        return;
                    // Pausing and disabling OrientationUtils stops the player reacting to sensor
                    // rotation while the dialog is up.
                    GSYVideoManager.onPause();
                    if (OrientationManager.getInstance().getOrientationUtils() != null) {
                        OrientationManager.getInstance().getOrientationUtils().setEnable(false);
                    }

                }
            }, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    OrientationManager orientationManager = OrientationManager.getInstance();
                    OrientationManager.SampleOrientationChangedListener orientationChangedListener = null;
                    try {
                        orientationChangedListener = (OrientationManager.SampleOrientationChangedListener) orientationManager.getOnOrientationChangedListener();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    OrientationUtils orientationUtils = orientationManager.getOrientationUtils();
                    if (orientationChangedListener == null)
                        return;
                    // Same ownership test as on show, so resume only happens for a player this
                    // activity paused.
                    if (orientationChangedListener == null || orientationChangedListener.getContext() == null || orientationChangedListener.getContext() != UserPageActivity.this || orientationUtils == null)
                        return;
                    // Mirrors the show handler: playback resumes and rotation handling is
                    // re-enabled.
                    GSYVideoManager.onResume();
                    if (OrientationManager.getInstance().getOrientationUtils() != null) {
                        OrientationManager.getInstance().getOrientationUtils().setEnable(true);
                    }
                }
            });
        });
    }


    /**
     * Requests user/getUserInfo.do for userId; the reply comes back through the HandlerListener
     * tagged with request code 10, the last argument of the request call. A UserInfoDetailEntity
     * fills every header view and the pager; any other reply only hides the share button.
     */
    @SuppressLint("HandlerLeak")
    private void initData(Integer userId) {
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("userId", userId);
        new ApiRequests(new HandlerListener() {
            @Override
            public void handlerMessage(HandlerMessage msg) {
                // The code 10 here must match the request code passed to
                // getEntityKeyValueRequestFans below.
                if (msg.what == 10 && msg.obj instanceof UserInfoDetailEntity) {
                    UserInfoDetailEntity detailEntity = (UserInfoDetailEntity) msg.obj;
                    int userid = UserManager.getInstance().getFansUserId();
                    // The viewer's own page only when the ids match and a user is logged in: the
                    // follow button is hidden and the placeholder view is shown in its place.
                    if (mUserId == userid && UserManager.getInstance().isUserLogged()) {
                        //自己
                        userinfo_pandapage_func_tv.setVisibility(View.GONE);
                        view_zhanwei.setVisibility(View.VISIBLE);
                    }
                    // When the photo is the known default face, no network load is made: the
                    // bundled avatar is shown and a blurred copy (radius 5) with the black_alpha30
                    // color filter becomes the background.
                    if (!TextUtils.isEmpty(detailEntity.data.photo) && UserManager.getInstance().isFansDefaultUserFace(detailEntity.data.photo)) {
                        DrawableResUtil.setImageRes(userinfo_pandapage_head_civ, cn.ixtato.app.baselib.R.drawable.comment_touxiang);
                        Bitmap sourceBitmap = BitmapFactory.decodeResource(getResources(), cn.ixtato.app.baselib.R.drawable.comment_touxiang);
                        sourceBitmap = FastBlurUtil.toBlur(sourceBitmap, 5);
                        userinfo_pandapage_bg_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        userinfo_pandapage_bg_iv.setImageBitmap(sourceBitmap);
                        userinfo_pandapage_bg_iv.setColorFilter(getResources().getColor(R.color.black_alpha30));
                    } else {

                        // On a failed load the bundled avatar is used for the head and, blurred
                        // with radius 5, for the background; this path sets no color filter.
                        // Returning false lets Glide continue its normal failure handling.
                        RequestListener requestListener = new RequestListener() {
                            @Override
                            public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                                Bitmap sourceBitmap = BitmapFactory.decodeResource(getResources(), cn.ixtato.app.baselib.R.drawable.comment_touxiang);
                                Bitmap blurBitmap = FastBlurUtil.toBlur(sourceBitmap, 5);
                                userinfo_pandapage_bg_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                userinfo_pandapage_bg_iv.setImageBitmap(blurBitmap);

                                userinfo_pandapage_head_civ.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                userinfo_pandapage_head_civ.setImageBitmap(sourceBitmap);

                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                                return false;
                            }
                        };
                        // Success path: the head shows the loaded drawable, and only a
                        // bitmap-backed drawable is blurred (radius 3) into the background; other
                        // drawable kinds leave the background unchanged.
                        SimpleTarget<GlideDrawable> simpleTarget = new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                userinfo_pandapage_head_civ.setImageDrawable(resource);
                                if (resource instanceof GlideBitmapDrawable) {
                                    GlideBitmapDrawable resource2 = (GlideBitmapDrawable) resource;
                                    Bitmap sourceBitmap = FastBlurUtil.toBlur(resource2.getBitmap(), 3);
                                    userinfo_pandapage_bg_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    userinfo_pandapage_bg_iv.setImageBitmap(sourceBitmap);
                                    userinfo_pandapage_bg_iv.setColorFilter(getResources().getColor(R.color.black_alpha30));
                                }
                            }
                        };

                        // An empty photo also lands here, because the default-face branch needs a
                        // non-empty value. SOURCE caches the original download, and the bundled
                        // avatar is shown while loading and on error.
                        Glide.with(UserPageActivity.this)
                                .load(detailEntity.data.photo)
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .placeholder(cn.ixtato.app.baselib.R.drawable.comment_touxiang)
                                .error(cn.ixtato.app.baselib.R.drawable.comment_touxiang)
                                .listener(requestListener)
                                .into(simpleTarget);

                    }

                    name = detailEntity.data.name;
                    userinfo_pandapage_nickname_tv.setText(detailEntity.data.name);
                    int follows = detailEntity.data.follows;
                    int fans = detailEntity.data.fans;
                    // Location text is province then city with no separator, prefixed only when
                    // either is present: province "A" and city "B" give "出生地: AB", both empty give
                    // "".
                    StringBuilder stringBuilder = new StringBuilder("");
                    if (!TextUtils.isEmpty(detailEntity.data.province)) {
                        stringBuilder.append(detailEntity.data.province);
                    }
                    if (!TextUtils.isEmpty(detailEntity.data.city)) {
                        stringBuilder.append(detailEntity.data.city);
                    }
                    if (!TextUtils.isEmpty(stringBuilder.toString())) {
                        stringBuilder.insert(0, "出生地: ");
                    }
                    String sex = "";
                    // Only values below 2 produce text: 0 gives 男, 1 gives 女, a negative value
                    // gives 保密; 2 and up leave sex empty, so it drops out of the info line.
                    if (detailEntity.data.sex < 2) {
                        sex = "性别: " + (detailEntity.data.sex == 0 ? "男" : detailEntity.data.sex == 1 ? "女" : "保密");
                    }
                    StringBuilder stringBuilder2 = new StringBuilder("");
                    if (!TextUtils.isEmpty(detailEntity.data.birth)) {
                        // Birth text is built only when a birth value exists, formatted by
                        // DateUtils.getBirth.
                        stringBuilder2.append("出生日期: " + DateUtils.getBirth(detailEntity.data.birth));
                    }
                    type = detailEntity.data.userType;
                    // For userType 1 a " / " is appended only between non-empty parts. Example:
                    // location "出生地: AB", no birth and sex "性别: 男" give "出生地: AB / 性别: 男"; with
                    // birth set and sex empty the result is "出生地: AB / 出生日期: …". Only the fan
                    // count is shown, and the button uses the adopt wording.
                    if (detailEntity.data.userType == 1) {
                        if (!TextUtils.isEmpty(stringBuilder) && !TextUtils.isEmpty(stringBuilder2) ||
                                !TextUtils.isEmpty(stringBuilder) && !TextUtils.isEmpty(sex)) {
                            stringBuilder.append(" / ");
                        }
                        if (!TextUtils.isEmpty(stringBuilder2) && !TextUtils.isEmpty(sex)) {
                            stringBuilder2.append(" / ");
                        }

                        userinfo_pandapage_followfans_tv.setText("粉丝 " + fans);
                        userinfo_pandapage_info_tv.setText(stringBuilder.toString() + stringBuilder2.toString() + sex);
                        userinfo_pandapage_func_tv.setText(detailEntity.data.isFans == 0 ? "领 养" : "已领养");
                    } else if (detailEntity.data.userType == 2) {
                        if (!TextUtils.isEmpty(stringBuilder) && !TextUtils.isEmpty(stringBuilder2) ||
                                !TextUtils.isEmpty(stringBuilder) && !TextUtils.isEmpty(sex)) {
                            stringBuilder.append(" / ");
                        }
                        if (!TextUtils.isEmpty(stringBuilder2) && !TextUtils.isEmpty(sex)) {
                            stringBuilder2.append(" / ");
                        }
                        userinfo_pandapage_followfans_tv.setText("关注 " + follows + "   粉丝 " + fans);
                        userinfo_pandapage_info_tv.setText(stringBuilder.toString() + " / " + stringBuilder2.toString() + " / " + sex);
                        userinfo_pandapage_info_tv.setVisibility(View.GONE);
                        userinfo_pandapage_func_tv.setText(detailEntity.data.isFans == 0 ? "关 注" : "已关注");
                    } else {
                        // This remark visibility is overwritten by the remarks check further down,
                        // which decides it for every user type.
                        userinfo_pandapage_remark_tv.setVisibility(View.GONE);
                        userinfo_pandapage_info_tv.setVisibility(View.GONE);
                        userinfo_pandapage_followfans_tv.setText("关注 " + follows + "   粉丝 " + fans);
                        userinfo_pandapage_info_tv.setText(stringBuilder.toString() + stringBuilder2.toString());
                        userinfo_pandapage_func_tv.setText(detailEntity.data.isFans == 0 ? "关 注" : "已关注");
                    }
                    // The background follows isFans: 0 uses the follow background, anything else
                    // the followed one.
                    if (detailEntity.data.isFans == 0) {
                        userinfo_pandapage_func_tv.setBackgroundResource(R.drawable.icon_guanzhubg);
                    } else {
                        userinfo_pandapage_func_tv.setBackgroundResource(R.drawable.icon_guanzhu_fei);
                    }
                    StringBuilder remarkSb = new StringBuilder();
                    // The remark view is shown only when remarks exist; an empty remark hides it
                    // and sets empty text.
                    if (TextUtils.isEmpty(detailEntity.data.remarks)) {
                        userinfo_pandapage_remark_tv.setVisibility(View.GONE);
                    } else {
                        userinfo_pandapage_remark_tv.setVisibility(View.VISIBLE);
                        remarkSb.append(detailEntity.data.remarks);
                    }
                    userinfo_pandapage_remark_tv.setText(remarkSb.toString());
                    // The listener captures this response's entity; updateFollowStatus mutates its
                    // isFans, so later taps toggle from the latest confirmed state.
                    userinfo_pandapage_func_tv.setOnClickListener(v -> {
                        doFollow(detailEntity);
                    });

                    // The transfer extra is filled with the usertype string and entity before it
                    // is handed to the pager, which then gets the type and nickname.
                    transExtraEntity.usertype = detailEntity.data.userType + "";
                    transExtraEntity.detailEntity = detailEntity;
                    userpage_nvp.setTransExtraEntity(transExtraEntity);
                    userpage_nvp.setData(type, name);
                    userinfo_pandapage_share_iv.setVisibility(View.VISIBLE);
                } else {
                    // Any other reply, including a failed request, hides the share button.
                    userinfo_pandapage_share_iv.setVisibility(View.GONE);
                }
            }
        }).getEntityKeyValueRequestFans(UserInfoDetailEntity.class, "user/getUserInfo.do", reqMap, 10);
    }

    @Override
    public void logicDispose() {
        // Nothing happens when there is no Intent. Otherwise the ids are read and the profile is
        // loaded now or, when offline, after a tap on the overlay.
        Intent temp = super.getIntent();
        if (temp != null) {
            mUserId = getIntent().getIntExtra("login_user_id", 0);
            transExtraEntity = (UserPageTransExtra) temp.getSerializableExtra("KEY_FANS");
            // transExtraEntity must be non-null here, since its id is read directly. Online: hide
            // the overlay, show the loading dialog and fetch.
            if (FunctionUtils.checkNetworkInfo()) {
                mFlNotNet.setVisibility(View.GONE);
                showLoadingDialog();
                initData(transExtraEntity.id);
                userinfo_pandapage_share_iv.setVisibility(View.VISIBLE);
            } else {
                mFlNotNet.setVisibility(View.VISIBLE);
                mFlNotNet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retry only once a network is available; otherwise the tap does nothing
                        // and the overlay stays. This path shows no loading dialog.
                        if (FunctionUtils.checkNetworkInfo()) {
                            mFlNotNet.setVisibility(View.GONE);
                            initData(transExtraEntity.id);
                        }
                    }
                });
                userinfo_pandapage_share_iv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts followWho (the shown user) and status (1 follow, 0 unfollow) to fans/adopt.do with
     * request code 11. The final callback opens LoginUtil.reg, and after a successful login the
     * page reloads with a loading dialog and a toast.
     */
    private void updateFollowStatus(UserInfoDetailEntity detailEntity, int status) {
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("followWho", transExtraEntity.id);
        reqMap.put("status", status);

        new ApiRequests(new HandlerListener() {

            @Override
            public void handlerMessage(HandlerMessage msg) {
                // Only a successful FansResponse for code 11 changes anything; any other reply
                // leaves the entity and the button as they were.
                if (msg.what == 11) {
                    if (msg.obj instanceof ApiRequests.FansResponse) {
                        ApiRequests.FansResponse fansResponse = (ApiRequests.FansResponse) msg.obj;
                        if (fansResponse.success) {
                            // isFans is updated first, so the texts below and the next doFollow
                            // call see the new state.
                            detailEntity.data.isFans = status;
                            // Types 2 and 3 use the follow wording and type 1 the adopt wording;
                            // other types keep their text but still get the new background.
                            if (detailEntity.data.userType == 3) {
                                userinfo_pandapage_func_tv.setText(detailEntity.data.isFans == 0 ? "关 注" : "已关注");
                            } else if (detailEntity.data.userType == 1) {
                                userinfo_pandapage_func_tv.setText(detailEntity.data.isFans == 0 ? "领 养" : "已领养");
                            } else if (detailEntity.data.userType == 2) {
                                userinfo_pandapage_func_tv.setText(detailEntity.data.isFans == 0 ? "关 注" : "已关注");
                            }
                            if (status == 0) {
                                userinfo_pandapage_func_tv.setBackgroundResource(R.drawable.icon_guanzhubg);
                            } else {
                                userinfo_pandapage_func_tv.setBackgroundResource(R.drawable.icon_guanzhu_fei);
                            }
                        }

                    }
                }
            }

        }).postEntityRequestFans(ApiRequests.FansResponse.class, reqMap, "fans/adopt.do", 11, () -> LoginUtil.reg(UserPageActivity.this, 1, () -> {
            showLoadingDialog();
            initData(transExtraEntity.id);
            ToastManager.show("登录成功");
        }));
    }

    /**
     * status is the target state: isFans 0 becomes 1 (follow), any other value becomes 0
     * (unfollow). A follow is sent at once; an unfollow asks first. Example: isFans 1, userType 1,
     * name "X" gives status 0 and the notice "确认取消领养X吗?".
     */
    final void doFollow(UserInfoDetailEntity detailEntity) {
        int status = detailEntity.data.isFans == 0 ? 1 : 0;
        if (status == 0) {
            String notice;
            if (detailEntity.data.userType == 1) {
                notice = "确认取消领养" + detailEntity.data.name + "吗?";
            } else {
                notice = "确认取消关注" + detailEntity.data.name + "吗?";
            }
            // The request is sent from the cancel() callback; onOkClick leaves the follow state
            // unchanged.
            DialogUtils.getInstance().showTipPopWithoutNotice(this, userinfo_pandapage_func_tv.getRootView(),
                    notice, "我再想想", "确认取消", new DialogUtils.ClickCallback() {
                        @Override
                        public void onOkClick() {
                        }

                        @Override
                        public void cancel() {
                            updateFollowStatus(detailEntity, status);
                        }
                    });
        } else {
            updateFollowStatus(detailEntity, status);
        }
    }

    private void setBgGray(View view) {
    }

    @Override
    protected void onResume() {
        // Rebinds the shared OrientationUtils to this activity when it returns to the foreground,
        // then resumes the pager.
        if (OrientationManager.getInstance().getOrientationUtils() != null) {
            OrientationManager.getInstance().getOrientationUtils().setActivity(this);
        }
        if (userpage_nvp != null) {
            userpage_nvp.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        try {
            // Page analytics are sent on pause with the URL-encoded title and the viewer id; UTF-8
            // is always supported, so the catch is not reached in practice.
            Map<String, Object> parama = new HashMap<String, Object>();
            parama.put("title", URLEncoder.encode("个人主页", "UTF-8"));
            parama.put("uid", mUserId);
            AliCountUtils.onResume(this, "page_6_minehome", "6.10.0.0", parama);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (userpage_nvp != null) {
            userpage_nvp.onPause();
        }
        // After the pager and the activity pause, all GSY video playback is paused.
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    protected void onDestroy() {
        // Page analytics are closed first; the video cleanup below runs only when the registered
        // orientation listener belongs to this activity.
        super.onDestroy();
        AliCountUtils.onPause(this);

        OrientationManager orientationManager = OrientationManager.getInstance();
        OrientationManager.SampleOrientationChangedListener orientationChangedListener = null;
        try {
            orientationChangedListener = (OrientationManager.SampleOrientationChangedListener) orientationManager.getOnOrientationChangedListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (orientationChangedListener == null)
            return;
        if (orientationChangedListener == null)
            return;
        if (!(orientationChangedListener instanceof OrientationManager.SampleOrientationChangedListener))
            return;
        // A listener owned by another screen is kept, so that screen's player keeps running.
        if (orientationChangedListener.getContext() != this)
            return;
        // Releases every video, resets the shared play position to -1 and unregisters the
        // listener.
        GSYVideoManager.releaseAllVideos();
        DataConstants.curPlayPosition = -1;
        OrientationManager.getInstance().setOnOrientationChangedListener(null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation is forwarded to the cover video held by the listener, but only when this
        // activity owns that listener.
        OrientationManager orientationManager = OrientationManager.getInstance();
        OrientationManager.SampleOrientationChangedListener orientationChangedListener = null;
        try {
            orientationChangedListener = (OrientationManager.SampleOrientationChangedListener) orientationManager.getOnOrientationChangedListener();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (orientationChangedListener == null)
            return;
        if (!(orientationChangedListener instanceof OrientationManager.SampleOrientationChangedListener))
            return;
        if (orientationChangedListener.getContext() != this)
            return;

        OrientationUtils orientationUtils = orientationManager.getOrientationUtils();
        // Needs an OrientationUtils; getSampleCoverVideo is then used without a null check, so the
        // listener must hold a video.
        if (orientationUtils != null) {
            SampleCoverVideo sampleCoverVideo = orientationChangedListener.getSampleCoverVideo();
            sampleCoverVideo.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

}
