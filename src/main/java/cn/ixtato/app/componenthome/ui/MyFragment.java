/*
 * Builds the "my" tab of the home screen: a status-bar spacer, a logged-in or logged-out header,
 * and a menu grid whose taps open other screens by route path or a share popup. The base class
 * drives the lifecycle: onCreateViewLazy inflates the layout and runs initView and then loadData,
 * and each onResumeLazy runs loginStateRefresh so the header follows the current UserManager
 * state. setUserVisibleHint reports page resume, pause and a custom event to AliCountUtils as the
 * tab is shown or hidden. Most steps catch and print or swallow their own exceptions, so one
 * failing lookup only skips the rest of that method.
 */
package cn.ixtato.app.componenthome.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.base.LazyFragment;
import cn.ixtato.app.baselib.dialog.ShareController;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.baselib.utils.CountUtils;
import cn.ixtato.app.baselib.utils.DialogUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.LoginUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ShareSDKUtils;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.activity.FansHomeActivity;
import cn.sharesdk.framework.Platform;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zhy.autolayout.utils.AutoUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MyFragment extends LazyFragment implements View.OnClickListener {

    /**
     * Argument key under which newInstance stores the tab index; the field index below is tracked
     * separately from this argument.
     */
    public static final String INTENT_INT_INDEX = "index";

    /**
     * Used as both the title and the text of the invite-friends share popup.
     */
    private String shareTitle = "哥们邀请你来看熊猫直播，熊猫频道是直播熊猫生活的一个app";
    /**
     * Stays -1 until the tab is first shown, then 1; setUserVisibleHint uses it to skip reporting
     * a pause when no resume was ever reported.
     */
    private int index = -1;
    private ImageView photoImg;
    private ImageView scanImg;

    private View loginIn;
    private View loginOut;

    private TextView homeTextView;
    private CircleImageView loginInHeadImageView, loginOutHeadImageView;
    private CircleImageView loginInHeadIvBg;
    private TextView loginInNameTv;
    private TextView tvIsReal;

    GridView menu1GridView;
    GridView menu2GridView;

    private Button loginBtn;
    private RelativeLayout userInfoRl;
    private RelativeLayout myfragment_fans_in_layout;

    /**
     * Spacer at the top of the layout whose height initView sets to the status bar height.
     */
    protected View mLlRootHead;

    /**
     * Puts the index and the lazy-load flag into the arguments bundle under fixed keys before
     * returning the new fragment.
     */
    public static MyFragment newInstance(int index, boolean lazyLoad) {
        Bundle bundle = new Bundle();
        bundle.putInt(INTENT_INT_INDEX, index);
        bundle.putBoolean("intent_boolean_lazyLoad", lazyLoad);
        MyFragment myFragment = new MyFragment();
        myFragment.setArguments(bundle);
        return myFragment;
    }

    /**
     * The order matters: initView must assign menu1GridView before loadData uses it; if initView
     * fails first, loadData's own catch absorbs the null.
     */
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        try {
            setContentView(R.layout.home_fragment_my);
            initView();
            loadData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * May run before the fragment is attached, so the visible branch checks getActivity() first;
     * the hidden branch does not, and any failure there is swallowed silently.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            if (isVisibleToUser) {
                // Marks that a resume was reported, so the next hide reports a matching pause.
                index=1;
                if (getActivity() != null) {
                    AliCountUtils.onFragmentResume(getActivity(),  "page_5_index", "5.1.0.0", "我的首页");
                    // Resets the share module marker to "-"; the invite share callback logs event
                    // 910003 only while the marker still holds "-".
                    CountUtils.shareModule = "-";
                    Map<String, Object> paramap = new HashMap<>();
                    paramap.put("pid", "邀请好友");
                    paramap.put("type", "邀请好友");
                    AliCountUtils.setCustomEvent(getActivity(), "910003", paramap);
                }
            }else {
                if (index != -1) {
                    AliCountUtils.onPause(getActivity());
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Expects setContentView to have run. The cast on the head view's params needs its parent to
     * be a LinearLayout; a failure anywhere is caught at the end and leaves every later view and
     * listener unbound.
     */
    private void initView() {
        try {
            mLlRootHead=findViewById(R.id.ll_root_head);
            LinearLayout.LayoutParams headLp = (LinearLayout.LayoutParams) mLlRootHead.getLayoutParams();
            headLp.height = AppUtils.getStatusBarHeight();
            headLp.gravity = Gravity.TOP;
            mLlRootHead.setLayoutParams(headLp);

            menu1GridView = (GridView) findViewById(R.id.home_fragment_my_menu_1_gv);
            menu2GridView = (GridView) findViewById(R.id.home_fragment_my_menu_2_gv);
            loginIn = findViewById(R.id.my_login_in);
            loginOut = findViewById(R.id.my_login_out);

            userInfoRl = (RelativeLayout) findViewById(R.id.home_layout_my_login_rl);
            loginOutHeadImageView = (CircleImageView) findViewById(R.id.home_layout_my_loginout_head_civ);
            loginInNameTv = (TextView) findViewById(R.id.home_layout_my_login_name_tv);
            tvIsReal = (TextView) findViewById(R.id.home_layout_my_login_head_lv_tv);

            // Only the visible branch gets its click listener: the login button when logged out,
            // the user-info row when logged in.
            if (!UserManager.getInstance().isUserLogged()) { //未登录状态
                loginIn.setVisibility(View.GONE);
                loginOut.setVisibility(View.VISIBLE);
                loginBtn = (Button) findViewById(R.id.home_layout_my_login_btn);
                loginBtn.setOnClickListener(this);
            } else {                    //登录状态
                loginIn.setVisibility(View.VISIBLE);
                loginOut.setVisibility(View.GONE);

                userInfoRl = (RelativeLayout) findViewById(R.id.home_layout_my_login_rl);
                userInfoRl.setOnClickListener(this);

                loginInHeadImageView = (CircleImageView) findViewById(R.id.home_layout_my_loginIn_head_civ);
                loginInHeadIvBg = (CircleImageView) findViewById(R.id.home_layout_my_loginIn_head_bg);
                // A non-empty face URL that UserManager flags as the default face shows the
                // bundled placeholder; any other case, including an empty URL, goes through Glide.
                if (!TextUtils.isEmpty(UserManager.getInstance().getUserFace()) && isDefaultUserFace()) {
                    loginInHeadIvBg.setVisibility(View.VISIBLE);
                    loginInHeadImageView.setImageResource(cn.ixtato.app.baselib.R.drawable.comment_touxiang);
                } else {
                    // A custom target rather than into(imageView) lets both success and failure
                    // also show the ring background and fall back to the placeholder on error.
                    SimpleTarget<GlideDrawable> simpleTarget = new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            loginInHeadIvBg.setVisibility(View.VISIBLE);
                            loginInHeadImageView.setImageDrawable(null);
                            loginInHeadImageView.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            loginInHeadIvBg.setVisibility(View.VISIBLE);
                            loginInHeadImageView.setImageDrawable(null);
                            loginInHeadImageView.setImageResource(cn.ixtato.app.baselib.R.drawable.comment_touxiang);
                        }
                    };
                    // Glide is bound to the activity, so this needs the fragment to be attached
                    // when initView runs.
                    Glide.with(getActivity()).load(UserManager.getInstance().getUserFace())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)   //设置缓存
                            .into(simpleTarget);
                }
                // Here the nickname comes from the "user" preferences file, empty if unset;
                // loginStateRefresh later overwrites it with UserManager's nickname.
                loginInNameTv.setText(SPUtils.getStringPreference("user", "userNickName", ""));
                tvIsReal.setText(UserManager.getInstance().isRealed() ? "已认证" : "未认证");
            }

            photoImg = (ImageView) findViewById(R.id.home_photo);
            scanImg = (ImageView) findViewById(R.id.home_scan);
            photoImg.setOnClickListener(this);
            scanImg.setOnClickListener(this);
            // loginIn's id is not one of the ids onClick branches on, so a tap there passes the
            // double-click guard and does nothing else.
            loginIn.setOnClickListener(this);

            myfragment_fans_in_layout=(RelativeLayout) findViewById(R.id.myfragment_fans_in_layout);
            // This listener bypasses onClick, so the fans screen opens without the fast
            // double-click guard.
            myfragment_fans_in_layout.setOnClickListener(toFansHomeListener);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDownBack() {
        return true;
    }

    /**
     * Fills the first grid from getData2 and maps tapped positions to actions; positions 6 and 7
     * are the blank padding cells and match no branch.
     */
    private void loadData() {
        try {
            menu1GridView.setAdapter(new MyAdaptera(getData2()));
            menu1GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Drops rapid repeat taps so a route or popup is not opened twice.
                    if(FunctionUtils.isFastDoubleClick()){
                        return;
                    }
                    // Collections need a logged-in, real-name-verified user; otherwise a tip shows
                    // the login notice when not logged in, or the verification notice when logged
                    // in but unverified.
                    if (position == 0) {

                        if (UserManager.getInstance().isNeedLoginOrReal()) { //未登录或未实名
                            int strId;
                            if (!UserManager.getInstance().isUserLogged()) {
                                strId = R.string.notice_login;
                            } else {
                                strId = R.string.notice_real;
                            }
                            DialogUtils.getInstance().showTipPop(getContext(), menu1GridView.getRootView(), strId, new DialogUtils.ClickCallback() {
                                @Override
                                public void onOkClick() {
                                    // The guard is applied again to the popup's OK button, because
                                    // it is a separate tap.
                                    if(FunctionUtils.isFastDoubleClick()){
                                        return;
                                    }
                                    LoginUtil.doLoginOrBind("demandplay");
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                        } else {
                            ARouter.getInstance().build("/person/myCollect").navigation();
                        }
                    } else if (position == 1) {
                        ARouter.getInstance().build("/person/myHistory").navigation();
                    } else if (position == 2) {
                        ARouter.getInstance().build("/person/setting").navigation();
                    } else if (position == 3) {
                        ARouter.getInstance().build("/person/feedback").navigation();
                    } else if (position == 4) {//邀请好友
                        // The download URL fills both URL slots; the fixed 3 and false are passed
                        // through to ShareController as they stand.
                        ShareController shareController = new ShareController();
                        String url = IpandaApi.download;
                        shareController.showPopWindow(getContext(), shareTitle, shareTitle, url, url, "", "", "", 3, new ShareSDKUtils.ShareCallback() {
                            @Override
                            public void shareSuccess(Platform platform, int i, HashMap<String, Object> hashMap) {
                                // Only when no other code has changed the marker since
                                // setUserVisibleHint set "-" does a successful share log the
                                // invite event.
                                if (CountUtils.shareModule.equals("-")) {
                                    Map<String, Object> paramap = new HashMap<>();
                                    paramap.put("pid", "邀请好友");
                                    paramap.put("type", "邀请好友");
                                    AliCountUtils.setCustomEvent(getActivity(), "910003", paramap);
                                }
                            }

                            @Override
                            public void shareError(Platform platform, int i, Throwable throwable) {

                            }

                            @Override
                            public void shareCancel(Platform platform, int i) {

                            }
                        }, false);

                    } else if (position == 5) {    //关于我们
                        ARouter.getInstance().build("/person/about").navigation();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until initView has bound loginIn; on each resume it re-finds the header views
     * and rebinds them, so login or profile changes made on other screens show when the tab
     * returns.
     */
    public void loginStateRefresh() {
        try {
            if (loginIn != null) {
                if (!UserManager.getInstance().isUserLogged()) { //未登录状态
                    loginIn.setVisibility(View.GONE);
                    loginOut.setVisibility(View.VISIBLE);
                    loginBtn = (Button) findViewById(R.id.home_layout_my_login_btn);
                    loginBtn.setOnClickListener(this);
                } else {                    //登录状态
                    loginIn.setVisibility(View.VISIBLE);
                    loginOut.setVisibility(View.GONE);

                    userInfoRl = (RelativeLayout) findViewById(R.id.home_layout_my_login_rl);
                    userInfoRl.setOnClickListener(this);
                    loginInHeadImageView = (CircleImageView) findViewById(R.id.home_layout_my_loginIn_head_civ);
                    loginInHeadIvBg = (CircleImageView) findViewById(R.id.home_layout_my_loginIn_head_bg);

                    tvIsReal = (TextView) findViewById(R.id.home_layout_my_login_head_lv_tv);
                    // Same avatar choice as initView: the placeholder for the default face,
                    // otherwise an async Glide load with a placeholder on failure.
                    if (!TextUtils.isEmpty(UserManager.getInstance().getUserFace()) && isDefaultUserFace()) {
                        loginInHeadIvBg.setVisibility(View.VISIBLE);
                        loginInHeadImageView.setImageResource(cn.ixtato.app.baselib.R.drawable.comment_touxiang);
                    } else {
                        SimpleTarget<GlideDrawable> simpleTarget = new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                loginInHeadIvBg.setVisibility(View.VISIBLE);
                                loginInHeadImageView.setImageDrawable(null);
                                loginInHeadImageView.setImageDrawable(resource);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                loginInHeadIvBg.setVisibility(View.VISIBLE);
                                loginInHeadImageView.setImageDrawable(null);
                                loginInHeadImageView.setImageResource(cn.ixtato.app.baselib.R.drawable.comment_touxiang);
                            }
                        };
                        Glide.with(getActivity()).load(UserManager.getInstance().getUserFace())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)   //设置缓存
                                .into(simpleTarget);
                    }

                    // Unlike initView, the name is read from UserManager rather than from
                    // preferences.
                    loginInNameTv.setText(UserManager.getInstance().getNickName());
                    tvIsReal.setText(UserManager.getInstance().isRealed() ? "已认证" : "未认证");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isDefaultUserFace() {
        return UserManager.getInstance().isDefaultUserFace();
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        loginStateRefresh();
    }

    /**
     * Flips the process default Locale and the activity's resource configuration: a language code
     * of "zh" switches to English, and any other code, such as "en" or "fr", switches to Chinese.
     */
    private void change() {
        try {
            String ss = Locale.getDefault().getLanguage();
            LogUtil.LogI("ssss = " + ss);
            Resources resources = getActivity().getResources();//获得res资源对象
            Configuration config = getActivity().getResources().getConfiguration();//获得设置对象
            if (ss.equals("zh")) {
                Locale.setDefault(Locale.ENGLISH);
                config.locale = Locale.ENGLISH;
                resources.updateConfiguration(config,
                        resources.getDisplayMetrics());
            } else {
                Locale.setDefault(Locale.CHINESE);
                config.locale = Locale.CHINESE;
                resources.updateConfiguration(config,
                        resources.getDisplayMetrics());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one text/image map per cell from two parallel arrays; the loop runs over imgArray's 8
     * entries, so both arrays must stay the same length. The order fixes the click handler's
     * positions, e.g. index 4 is the invite entry, whose tap opens the share popup.
     */
    private List<HashMap<String, Object>> getData2() {
        List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        String[] array = new String[]{"收藏", "观看历史", "设置", "帮助反馈", "邀请好友", "关于我们", "", ""};
        int[] imgArray = new int[]{R.mipmap.shoucang, R.mipmap.guankanlishi,
                R.mipmap.shezhi, R.mipmap.bangzhufankui, R.mipmap.yaoqinghaoyou, R.mipmap.shezhitishi, R.mipmap.kong, R.mipmap.kong};
        for (int i = 0; i < imgArray.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("text", array[i]);
            map.put("img", imgArray[i]);
            list.add(map);
        }
        return list;
    }

    /**
     * Same shape as getData2, with a different icon set, a fifth messages entry, and image id 0
     * for the three blank trailing cells.
     */
    private List<HashMap<String, String>> getData3() {
        List<HashMap<String, String>> list = new ArrayList<>();
        String[] array = new String[]{"设置", "帮助反馈", "邀请好友", "关于我们", "消息", "", "", ""};
        int[] imgArray = new int[]{R.mipmap.u9862, R.mipmap.u9864,
                R.mipmap.u9866, R.mipmap.u9868, R.mipmap.u9879, 0, 0, 0};
        for (int i = 0; i < imgArray.length; i++) {
            // raw map: the image id is stored as an Integer
            HashMap map = new HashMap();
            map.put("text", array[i]);
            map.put("img", imgArray[i]);
            list.add(map);
        }
        return list;
    }

    /**
     * Shared handler for the login button, photo, scan and user-info views; the photo and scan
     * branches are empty, so their taps only count toward the double-click guard.
     */
    @Override
    public void onClick(View v) {
        try {
            if(FunctionUtils.isFastDoubleClick()){
                return;
            }
            int id = v.getId();
            if (id == R.id.home_layout_my_login_btn) {
                ARouter.getInstance().build("/person/login").navigation();
            } else if (id == R.id.home_photo) {
            } else if (id == R.id.home_scan) {
            } else if (id == R.id.home_layout_my_login_rl) {
                ARouter.getInstance().build("/person/userinfo").navigation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getItem returns null and getItemId returns 0, so the row position is the only way callers,
     * like the grid's click listener, tell items apart.
     */
    private class MyAdaptera extends BaseAdapter {

        private List<HashMap<String, Object>> list;

        public MyAdaptera(List<HashMap<String, Object>> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list gives zero cells instead of throwing.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            Hold hold;
            // Recycled cells reuse the Hold stored in their tag; AutoUtils.autoSize runs only on a
            // fresh inflate, so a recycled view is not scaled twice.
            if (view == null) {
                hold = new Hold();
                view = LayoutInflater.from(getContext()).inflate(R.layout.home_layout_menu_item, null);
                hold.textView = (TextView) view.findViewById(R.id.home_layout_menu_item_tv);
                hold.imageView = (ImageView) view.findViewById(R.id.home_layout_menu_item_iv);
                view.setTag(hold);
                AutoUtils.autoSize(view);
            } else {
                hold = (Hold) view.getTag();
            }
            try {
                // A missing "text" or "img" key throws here and is caught, so a recycled cell
                // keeps its previous text or image; e.g. if text succeeds but the image fails, the
                // new text appears beside the old icon.
                hold.textView.setText(list.get(position).get("text").toString());

                hold.imageView.setImageResource((Integer) list.get(position).get("img"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    /**
     * View holder kept in each cell's tag so getView skips repeated findViewById calls.
     */
    private class Hold {
        TextView textView;
        ImageView imageView;
    }

    /**
     * Opens the fans home screen with a plain explicit Intent rather than an ARouter path.
     */
    private View.OnClickListener toFansHomeListener = view -> {
        Intent intent = new Intent(getContext(), FansHomeActivity.class);
        startActivity(intent);
    };
}
