/*
 * Shows the signed-in user's circle profile card (avatar, name, follow/adopt count and fan count)
 * and sends taps on its rows to the related screens. On creation it fills the views from values
 * cached in UserManager. Each time the page becomes visible or resumes, it posts an update
 * request, and that request's answer triggers a profile fetch. The fetch's answer repaints the
 * card and writes the profile to shared preferences and UserManager. All results return through
 * one handler keyed by request tag, and each row except feedback needs a non-empty user id,
 * otherwise it opens login for a result.
 */
package cn.ixtato.app.componenthome.fans.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.base.LazyFragment;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.componenthome.fans.activity.CommentReplyActivity;
import cn.ixtato.app.componenthome.fans.activity.DraftBoxActivity;
import cn.ixtato.app.componenthome.fans.activity.FollowAdoptFansActivity;
import cn.ixtato.app.componenthome.fans.activity.MyPraiseActivity;
import cn.ixtato.app.componenthome.fans.activity.SystemNotificationActivity;
import cn.ixtato.app.componenthome.fans.activity.UserPageActivity;
import cn.ixtato.app.componenthome.fans.vo.FansMeEntity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

public class MyFansFragment extends LazyFragment implements View.OnClickListener {

    private RelativeLayout rl_focus_feed_up;
    private RelativeLayout rl_fans;
    private RelativeLayout fansfragment_draft_layout; //草稿
    private RelativeLayout fansfragment_discuss_layout; //评论和回复
    private RelativeLayout fansfragment_zan_layout; //赞
    private RelativeLayout fansfragment_bell_layout; //铃
    private RelativeLayout fansfragment_phone_layout; //反馈
    private CircleImageView fansfragment_head_civ; //头像
    private TextView fansfragment_username_tv;//用户名
    private TextView fansfragment_detail_tv;//详情
    private TextView fansfragment_follow_tv; //关注领养数
    private TextView fansfragment_fans_tv; //粉丝数

    /**
     * Request tags passed with each call and matched against msg.what in the handler; -1 is what
     * the handler treats as a failed call, so these must stay distinct from it and from each
     * other.
     */
    private final int WHAT_UPDATE_ME_INFO = 1;
    private final int WHAT_ME = 2;

    /**
     * Last profile response from the me request; null until the first one arrives, so a detail tap
     * before then opens the user page without extras.
     */
    private FansMeEntity fansMe;

    /**
     * Packs the tab index and the lazy-load flag into the arguments bundle; use this rather than
     * the constructor so they survive recreation by the framework.
     */
    public static MyFansFragment newInstance(int fragmentindex, boolean islazy) {
        Bundle args = new Bundle();
        args.putInt("", fragmentindex);
        args.putBoolean("intent_boolean_lazyLoad", islazy);
        MyFansFragment f = new MyFansFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshing needs isInit as well as visibility, because the answers to these requests
        // write into views that initView assigns.
        if(isVisibleToUser && isInit) {
            if(getActivity()!= null){
                AliCountUtils.onResume(getActivity(),"page_6_myqz","6.14.0.0","我的圈子");
            }
            //更新用户信息
            loadUpdateMeInfo();
        }else{
            // Ends the analytics page session; this branch also runs when the page is visible but
            // isInit is still false.
            AliCountUtils.onPause(getActivity());
        }
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(cn.ixtato.app.componenthome.R.layout.fragment_myfans);
        initView();
        initClick();
    }


    @SuppressLint("HandlerLeak")
    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {

        @Override
        public void handlerMessage(HandlerMessage msg) {
            try {
                switch (msg.what){
                    // On a failed call the response message is compared with the not-logged-in
                    // text, and only on a match is the card reset to zero counts, the
                    // not-logged-in name and the default avatar; other failures leave the card
                    // unchanged.
                    case -1:
                        // 未登录
                        String message = ((ApiRequests.FansResponse)msg.obj).message;
                        if("用户未登录".equals(message)){
                            fansfragment_follow_tv.setText("关注领养0");
                            fansfragment_fans_tv.setText("粉丝数0");
                            fansfragment_username_tv.setText("未登录");
                            fansfragment_head_civ.setImageResource(R.drawable.comment_touxiang);
                        }
                        break;
                    // The update call's body is not read; its arrival only starts the profile
                    // fetch, so on this path the card is never fetched before the update has
                    // answered.
                    case WHAT_UPDATE_ME_INFO:
                        loadMe();
                        break;
                    case WHAT_ME:
                        fansMe = (FansMeEntity) msg.obj;
                        // Persists the user id and the whole profile, serialised with
                        // AppUtils.gson, under the fans preferences, and hands the photo to
                        // UserManager before drawing it.
                        SPUtils.setIntPreferences("fans", "fans_user_id", fansMe.getData().getId());
                        SPUtils.setStringPreferences("fans", "fansMe", AppUtils.gson.toJson(fansMe));
                        UserManager.getInstance().saveFansUserFace(fansMe.getData().getPhoto());
                        // A non-empty photo that UserManager flags as the default face shows the
                        // bundled avatar instead of loading the URL; any other case, including an
                        // empty photo, goes to Glide, which falls back to the same drawable as
                        // placeholder and on error.
                        if (!TextUtils.isEmpty(fansMe.getData().getPhoto()) && UserManager.getInstance().isDefaultUserFace()) {
                            fansfragment_head_civ.setImageResource(R.drawable.comment_touxiang);
                        } else {
                            Glide.with(getContext())
                                    .load(fansMe.getData().getPhoto())
                                    .placeholder(R.drawable.comment_touxiang)
                                    .error(R.drawable.comment_touxiang)
                                    .into(fansfragment_head_civ);
                        }
                        // An empty name keeps the text the view already has, either the cached
                        // nickname or the not-logged-in label set in initView.
                        if (!TextUtils.isEmpty(fansMe.getData().getName())) {
                            fansfragment_username_tv.setText(fansMe.getData().getName());
                        }
                        // Counts are appended to the label as returned, e.g. follows 3 gives the
                        // follow/adopt label followed by 3.
                        fansfragment_follow_tv.setText("关注领养" + fansMe.getData().getFollows());
                        fansfragment_fans_tv.setText("粉丝数" + fansMe.getData().getFans());

                        break;
                }
            }catch (Exception e){
                LogUtil.LogE("handel error"+e.toString());
            }


        }
    });



    /**
     * Posts with no parameters; the answer, tagged WHAT_UPDATE_ME_INFO, chains into loadMe.
     */
    private void loadUpdateMeInfo() {
        HashMap<String, Object> reqMap = new HashMap<>();
        apiRequests.postEntityKeyValueRequestFans(String.class, "updateMeInfo", reqMap, WHAT_UPDATE_ME_INFO);
    }

    /**
     * Fetches the profile as FansMeEntity; the answer is handled under WHAT_ME.
     */
    private void loadMe() {
        HashMap<String, Object> reqMap = new HashMap<>();
        apiRequests.getEntityKeyValueRequestFans(FansMeEntity.class, "me", reqMap, WHAT_ME);
    }


    /**
     * Assigns every view field and paints the card from UserManager's cached avatar, nickname and
     * counts, so the card shows content before any request answers.
     */
    private void initView() {
        rl_focus_feed_up = (RelativeLayout) findViewById(cn.ixtato.app.componenthome.R.id.rl_focus_feed_up);
        rl_fans = (RelativeLayout) findViewById(cn.ixtato.app.componenthome.R.id.rl_fans);
        fansfragment_discuss_layout = (RelativeLayout) findViewById(cn.ixtato.app.componenthome.R.id.fansfragment_discuss_layout);
        fansfragment_zan_layout = (RelativeLayout) findViewById(cn.ixtato.app.componenthome.R.id.fansfragment_zan_layout);
        fansfragment_bell_layout = (RelativeLayout) findViewById(cn.ixtato.app.componenthome.R.id.fansfragment_bell_layout);
        fansfragment_phone_layout = (RelativeLayout) findViewById(cn.ixtato.app.componenthome.R.id.fansfragment_phone_layout);
        fansfragment_draft_layout = (RelativeLayout) findViewById(cn.ixtato.app.componenthome.R.id.fansfragment_draft_layout);


        fansfragment_head_civ = (CircleImageView) findViewById(cn.ixtato.app.componenthome.R.id.fansfragment_head_civ);
        String photo = UserManager.getInstance().getFansUserFace();
        // Uses the same avatar rule as the WHAT_ME branch, so the first paint and later refreshes
        // agree.
        if (!TextUtils.isEmpty(photo) && UserManager.getInstance().isDefaultUserFace()) {
            fansfragment_head_civ.setImageResource(R.drawable.comment_touxiang);
        } else {
            Glide.with(getContext())
                    .load(photo)
                    .placeholder(R.drawable.comment_touxiang)
                    .error(R.drawable.comment_touxiang)
                    .into(fansfragment_head_civ);
        }
        fansfragment_username_tv = (TextView) findViewById(cn.ixtato.app.componenthome.R.id.fansfragment_username_tv);
        String name = UserManager.getInstance().getNickName();
        // With no cached nickname, the label reads as not logged in until a profile with a name
        // arrives.
        if (AppUtils.notIsEmpty(name)) {
            fansfragment_username_tv.setText(name);
        }else{
            fansfragment_username_tv.setText("未登录");
        }
        fansfragment_detail_tv = (TextView) findViewById(cn.ixtato.app.componenthome.R.id.fansfragment_detail_tv);
        fansfragment_follow_tv = (TextView) findViewById(cn.ixtato.app.componenthome.R.id.fansfragment_follow_tv);
        int follow = UserManager.getInstance().getFollowNum();
        fansfragment_follow_tv.setText("关注领养" + follow);
        fansfragment_fans_tv = (TextView) findViewById(cn.ixtato.app.componenthome.R.id.fansfragment_fans_tv);
        int fan = UserManager.getInstance().getFansNum();
        fansfragment_fans_tv.setText("粉丝数" + fan);
    }

    private void initClick(){
        rl_focus_feed_up.setOnClickListener(this);
        rl_fans.setOnClickListener(this);
        fansfragment_discuss_layout.setOnClickListener(this);
        fansfragment_zan_layout.setOnClickListener(this);
        fansfragment_bell_layout.setOnClickListener(this);
        fansfragment_phone_layout.setOnClickListener(this);
        fansfragment_draft_layout.setOnClickListener(this);
        fansfragment_detail_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int resId = view.getId();
        if (resId == cn.ixtato.app.componenthome.R.id.fansfragment_phone_layout) {
            ARouter.getInstance().build("/person/feedback")
                    .withInt("type", 1).navigation();
        }else{
            String user_id = UserManager.getInstance().getUserId();
            if(!AppUtils.notIsEmpty(user_id)){
                ARouter.getInstance().build("/person/login")
                        .withString("from", "apirequest")
                        .navigation(getActivity(), 10001);
            }else {
                // The user page opens even when no profile has arrived yet, and then lacks the
                // KEY_FANS and login_user_id extras.
                if (resId == cn.ixtato.app.componenthome.R.id.fansfragment_detail_tv) {
                    Intent intent = new Intent(getContext(), UserPageActivity.class);
                    if (fansMe != null) {
                        intent.putExtra("KEY_FANS", fansMe.transUserPageTransExtra());
                        intent.putExtra("login_user_id", fansMe.data.id);
                    }
                    getContext().startActivity(intent);
                } else if (resId == cn.ixtato.app.componenthome.R.id.rl_focus_feed_up) {
                    //关注 领养
                    Intent intent = new Intent();
                    intent.setClass(getContext(), FollowAdoptFansActivity.class);
                    // FollowAdoptFansActivity serves both lists; status 1 here selects
                    // follow/adopt, and status 2 in the next branch selects fans.
                    intent.putExtra("status", 1);
                    startActivity(intent);
                } else if (resId == cn.ixtato.app.componenthome.R.id.rl_fans) {
                    //粉丝
                    Intent intent = new Intent();
                    intent.setClass(getContext(), FollowAdoptFansActivity.class);
                    intent.putExtra("status", 2);
                    startActivity(intent);
                } else if (resId == cn.ixtato.app.componenthome.R.id.fansfragment_discuss_layout) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), CommentReplyActivity.class);
                    startActivity(intent);
                } else if (resId == cn.ixtato.app.componenthome.R.id.fansfragment_zan_layout) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), MyPraiseActivity.class);
                    startActivity(intent);
                } else if (resId == cn.ixtato.app.componenthome.R.id.fansfragment_bell_layout) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), SystemNotificationActivity.class);
                    startActivity(intent);
                } else if (resId == cn.ixtato.app.componenthome.R.id.fansfragment_draft_layout) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), DraftBoxActivity.class);
                    startActivity(intent);
                }
            }
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for the login started from onClick (request 10001) with result code 1000;
        // loadMe is called directly and again once the update call answers, so the card is drawn
        // twice.
        if (requestCode == 10001 && resultCode == 1000) {
            //当 圈子 页面跳转到登录并成功登录后回调
            //更新用户信息
            loadUpdateMeInfo();
            loadMe();
        }
    }

    @Override
    protected void onResumeLazy() {
        // Each lazy resume restarts the update-then-fetch chain, so counts changed on other
        // screens show on return.
        super.onResumeLazy();
        loadUpdateMeInfo();
    }
}
