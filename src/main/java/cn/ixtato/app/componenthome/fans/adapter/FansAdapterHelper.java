/*
 * Fills one post row of a RecyclerView from a ForenEntity and wires every tap on it: avatar, name,
 * pinned/notice badge, time, rich text, mention strip, share, comment, like, and a media block
 * holding one image, three or nine thumbnails, or a video. bindForenData is the single entry point
 * and runs on every bind, so it sets or clears each view's listener and visibility again and
 * empties the media container before adding new children. The hosting context decides
 * page-specific behaviour: user page, home or search result, or post detail. Taps that open the
 * detail page pass a callback whose "key@value" replies write like and comment counts back into
 * the entity and redraw the row through the adapter, or hand a list change to the fragment. doZan
 * writes back the same way after its network request.
 */
package cn.ixtato.app.componenthome.fans.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.AutoViewUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LoginUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.activity.FansHomeActivity;
import cn.ixtato.app.componenthome.fans.activity.ForenDetailActivity;
import cn.ixtato.app.componenthome.fans.activity.ResultActivity;
import cn.ixtato.app.componenthome.fans.activity.UserPageActivity;
import cn.ixtato.app.componenthome.fans.fragment.BaseListFragment;
import cn.ixtato.app.componenthome.fans.impl.OrientationManager;
import cn.ixtato.app.componenthome.fans.util.CallBackUtils;
import cn.ixtato.app.componenthome.fans.util.DateUtils;
import cn.ixtato.app.componenthome.fans.util.FansShareUtil;
import cn.ixtato.app.componenthome.fans.util.PopPhotoWindowUtil;
import cn.ixtato.app.componenthome.fans.util.RichTextParser;
import cn.ixtato.app.componenthome.fans.view.SampleCoverVideo;
import cn.ixtato.app.componenthome.fans.vo.ForenEntity;
import cn.ixtato.app.componenthome.util.DrawableResUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.zhy.autolayout.utils.AutoUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 帖子adapter帮助类
 */
public class FansAdapterHelper {
    /**
     * Used to start activities and in instanceof checks that choose behaviour per page
     * (UserPageActivity, FansHomeActivity, ResultActivity, ForenDetailActivity). When it is
     * ForenDetailActivity it is also cast so the activity can be handed the video view.
     */
    private Context mContext;//上下文的获得
    private LayoutInflater layoutInflater;
    /**
     * Adapter that owns the rows. notifyItemChanged(position) on it redraws a row after that row's
     * entity has had its like or comment data changed in place.
     */
    private BaseRecyclerAdapter adapter;//item数据对象
    /**
     * Receives key "3" replies from the detail page through onDataListChanged, and may be null,
     * which the callbacks check first. It is also compared with the orientation listener's
     * fragment to decide whether the share dialog pauses video, and it is passed to the video
     * view.
     */
    private BaseListFragment baseListFragment;//列表fragment
    /**
     * Checked with TextUtils.isEmpty, so null and "" both choose the three-image strip.
     */
    private String tag;//为空时多图显示三张图片布局，否则显示九宫格布局
    /**
     * Stored only by the five-argument constructor; the four-argument one leaves it null.
     */
    private String startLable;
    //页面显示分辨率
    private final int imageWidthPixels = 1024;//像素宽度
    private final int imageHeightPixels = 768;//像素高度
    private final int qulity = 50;//相对质量


    /**
     * @param context
     * @param baseListFragment
     * @param adapter
     * @param tag
     */
    public FansAdapterHelper(Context context, BaseListFragment baseListFragment, BaseRecyclerAdapter adapter, String tag) {
        // Both constructors take the inflater from the given context, so that context must be able
        // to inflate views. The helper keeps the context, fragment and adapter for as long as it
        // lives.
        this.mContext = context;
        this.baseListFragment = baseListFragment;
        this.layoutInflater = LayoutInflater.from(mContext);
        this.adapter = adapter;
        this.tag = tag;
    }

    /**
     * @param context
     * @param baseListFragment
     * @param adapter
     * @param tag
     * @param lable
     */
    public FansAdapterHelper(Context context, BaseListFragment baseListFragment, BaseRecyclerAdapter adapter, String tag,String lable) {
        this.mContext = context;
        this.baseListFragment = baseListFragment;
        this.layoutInflater = LayoutInflater.from(mContext);
        this.adapter = adapter;
        this.tag = tag;
        this.startLable = lable;
    }


    /**
     * @param helper
     * @param entity
     */
    public void bindForenData(final BaseViewHolder helper, final ForenEntity entity, final int position) throws Exception {

        //view点击跳转到详情
        helper.getConvertView().setOnClickListener(view -> {
            // Detail-page replies arrive as "key@value". For example, "1@12" marks the post as
            // liked, sets its like count to 12 and redraws this row; "2@5" sets the comment count
            // to 5 and redraws the row; "3@…" asks the fragment to update the list at this
            // position. The part after "@" is parsed as an int for every key, so a reply with no
            // "@" or with a non-number after it throws inside the callback.
            CallBackUtils.CallBack callBack = new CallBackUtils.CallBack() {
                @Override
                public void onCallBack(String obj) {
                    String[] extra = obj.split("@");
                    String key = extra[0];
                    int value = Integer.parseInt(extra[1]);
                    if (TextUtils.equals(key, "1")) {
                        entity.data.zanflag = 1;
                        entity.data.zans = value;
                        adapter.notifyItemChanged(position);
                    } else if (TextUtils.equals(key, "2")) {
                        entity.data.comments = value;
                        adapter.notifyItemChanged(position);
                    } else if (TextUtils.equals(key, "3") && baseListFragment != null) {
                        baseListFragment.onDataListChanged(position);
                    }
                }
            };
            // Tapping the row does nothing when it is already on the detail page. From the user
            // page, the overload that takes the "UserPageActivity" string is used; every other
            // page uses the shorter overload.
            if (!(mContext instanceof ForenDetailActivity)) {
                if (mContext instanceof UserPageActivity) {
                    CallBackUtils.toForenDetailActivity(entity, position, false, "UserPageActivity", false, callBack);
                }
                else{
                    CallBackUtils.toForenDetailActivity(entity, position, false, false, callBack);
                }
            }
        });

        //用户头像
        CircleImageView headView = helper.getView(R.id.baseitem_icon);
        if (headView != null) {
            // The entity is stored as a tag under the view's own id. That lets the asynchronous
            // Glide result below check whether this recycled view still shows the same post.
            headView.setTag(R.id.baseitem_icon, entity);
            // A non-empty URL that UserManager reports as the default face is replaced by the
            // bundled drawable, with no network load. Every other URL goes through Glide, with
            // that same drawable as placeholder and error image.
            if (!TextUtils.isEmpty(entity.data.userphoto) && UserManager.getInstance().isFansDefaultUserFace(entity.data.userphoto)){
                headView.setImageResource(cn.ixtato.app.baselib.R.drawable.comment_touxiang);
            }else {
                SimpleTarget<GlideDrawable> iconTarget = new SimpleTarget<GlideDrawable>() {

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // The image is applied only if the tag is still this entity. If the holder
                        // was rebound to another post before the download finished, the late image
                        // is dropped.
                        if (headView.getTag(R.id.baseitem_icon) == entity) {
                            headView.setImageDrawable(resource);
                        }

                    }
                };
                Glide.with(mContext)
                        .load(entity.data.userphoto + "?resize=p_7,a_4096")
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(cn.ixtato.app.baselib.R.drawable.comment_touxiang)
                        .error(cn.ixtato.app.baselib.R.drawable.comment_touxiang)
                        .into(iconTarget);
            }
            // The avatar and the user name both open the poster's user page.
            headView.setOnClickListener(view -> gotoUserPage(entity));

        }

        //用户名
        TextView userName = helper.getView(R.id.baseitem_username);
        if (userName != null) {
            userName.setText(entity.data.username);
            userName.setOnClickListener(view -> gotoUserPage(entity));
        }

        //标识：置顶 / 公告，按所在页面决定显示规则
        TextView symbol = helper.getView(R.id.baseitem_symbol);
        // The badge can show only when myTop is present, and which flags count depends on the
        // page. With myTop null, the badge is hidden on every page.
        if (symbol != null && entity.data.myTop != null) {
            //用户页：个人置顶优先，其次公告
            if (mContext instanceof UserPageActivity) {
                // On the user page, myTop == 1 shows 置顶 first. Otherwise squareTop == 1 shows 公告
                // and any other value hides the badge, so squareTop 2 on its own shows nothing
                // here.
                if (entity.data.myTop.intValue() == 1) {
                    symbol.setVisibility(View.VISIBLE);
                    symbol.setText("置顶");
                } else if (entity.data.squareTop.intValue() == 1) {
                    symbol.setVisibility(View.VISIBLE);
                    symbol.setText("公告");
                } else {
                    symbol.setVisibility(View.INVISIBLE);
                }
            }
            //主页、搜索结果页：只按广场置顶 / 公告显示
            else if (mContext instanceof FansHomeActivity || mContext instanceof ResultActivity) {
                // On the home and search pages only squareTop counts: 2 shows 置顶, 1 shows 公告, and
                // 0 hides the badge.
                if (entity.data.squareTop.intValue() == 2) {
                    symbol.setVisibility(View.VISIBLE);
                    symbol.setText("置顶");
                } else if (entity.data.squareTop.intValue() == 1) {
                    symbol.setVisibility(View.VISIBLE);
                    symbol.setText("公告");
                } else if (entity.data.squareTop.intValue() == 0) {
                    symbol.setVisibility(View.INVISIBLE);
                }
            }
            //在帖子详情页面
            else if (mContext instanceof ForenDetailActivity) {
                // On the detail page squareTop is checked first, as on the home page. Only when it
                // is 0 can myTop == 1 still show 置顶.
                if (entity.data.squareTop.intValue() == 2) {
                    symbol.setVisibility(View.VISIBLE);
                    symbol.setText("置顶");
                } else if (entity.data.squareTop.intValue() == 1) {
                    symbol.setVisibility(View.VISIBLE);
                    symbol.setText("公告");
                } else if (entity.data.squareTop.intValue() == 0) {
                    if (entity.data.myTop.intValue() == 1) {
                        symbol.setVisibility(View.VISIBLE);
                        symbol.setText("置顶");
                    } else {
                        symbol.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                // Any other page hosting the list hides the badge.
                symbol.setVisibility(View.INVISIBLE);
            }
        } else {
            symbol.setVisibility(View.INVISIBLE);
        }


        //发帖时间
        TextView time = helper.getView(R.id.baseitem_time);
        // An empty or null createTime shows as blank text instead of being formatted.
        time.setText(TextUtils.isEmpty(entity.data.createTime) ? "" : DateUtils.getForenCreateTime2(entity.data.createTime));
        time.setOnClickListener(view -> {
            // Tapping the time opens the post detail when on the user page, and the poster's user
            // page everywhere else.
            if (mContext instanceof UserPageActivity) {
                gotoForenDetail(entity, position);
            } else {
                gotoUserPage(entity);
            }
        });

        //帖子内容
        TextView content = helper.getView(R.id.baseitem_content);
        // Empty content hides the text view with GONE, so it takes no space in the row.
        if (TextUtils.isEmpty(entity.data.content)) {
            content.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.VISIBLE);
            CharSequence charSequence = null;
            try {
                // Literal backslash-n sequences in the stored text become real line breaks before
                // parsing. The parser also gets the topic, live and link fields, plus a click
                // action that opens the detail page with the same write-back callback as the row
                // tap, except when already on the detail page.
                charSequence = RichTextParser.getForenContent(mContext, entity.data.content.replace("\\n", "\n"), content,
                        entity.data.topic, entity.data.liveId, entity.data.live, entity.data.messageUrl, entity, position, () -> {
                            //内容响应点击事件
                            if (!(mContext instanceof ForenDetailActivity)) {
                                CallBackUtils.toForenDetailActivity(entity, position, false, false, new CallBackUtils.CallBack() {
                                    @Override
                                    public void onCallBack(String obj) {
                                        String[] extra = obj.split("@");
                                        String key = extra[0];
                                        int value = Integer.parseInt(extra[1]);
                                        if (TextUtils.equals(key, "1")) {
                                            entity.data.zanflag = 1;
                                            entity.data.zans = value;
                                            adapter.notifyItemChanged(position);
                                        } else if (TextUtils.equals(key, "2")) {
                                            entity.data.comments = value;
                                            adapter.notifyItemChanged(position);
                                        } else if (TextUtils.equals(key, "3") && baseListFragment != null) {
                                            baseListFragment.onDataListChanged(position);
                                        }
                                    }
                                });
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If parsing threw or gave an empty result, the view is set to an empty string.
            // Otherwise it would keep the text of a previously bound post.
            if (TextUtils.isEmpty(charSequence))
                charSequence = "";
            content.setText(charSequence);
        }

        //功能 -- 戳pp
        RelativeLayout pokepandaLayout = helper.getView(R.id.baseitem_func_pokepanda_layout);
        // No atName means no mention strip. Its listener is cleared too, so a recycled row does
        // not keep the previous post's tap action.
        if (TextUtils.isEmpty(entity.data.atName)) {
            pokepandaLayout.setVisibility(View.GONE);
            pokepandaLayout.setOnClickListener(null);
        } else {
            pokepandaLayout.setVisibility(View.VISIBLE);
            pokepandaLayout.setOnClickListener(view -> {
                //戳pp跳转到用户页
                Intent intent = new Intent(mContext, UserPageActivity.class);
                // Uses transEntityPokePanda, not the transEntity used by gotoUserPage. Both pass
                // the poster's userid as login_user_id.
                intent.putExtra("KEY_FANS", entity.transEntityPokePanda());
                intent.putExtra("login_user_id", entity.data.userid);
                mContext.startActivity(intent);
            });
            TextView baseitem_func_pokepanda_name_tv = (TextView) helper.getView(R.id.baseitem_func_pokepanda_name_tv);
            baseitem_func_pokepanda_name_tv.setText(entity.data.atName);
        }


        //分享
        RelativeLayout shareLayout = helper.getView(R.id.baseitem_share_layout);
        shareLayout.setOnClickListener(view -> {

            // A share tap first logs an analytics event with the post id and a fixed type, then
            // opens the share dialog with show and dismiss listeners.
            Map<String, Object> paramap = new HashMap<>();
            paramap.put("pid", entity.data.id);
            paramap.put("type", "帖子");
            AliCountUtils.setCustomEvent(mContext, "910003", paramap);

            //分享弹窗显示时暂停视频，关闭时恢复
            FansShareUtil.fansShare(mContext, new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // Video is paused only when the shared OrientationManager's listener belongs
                    // to this same context and fragment and the orientation utilities exist. A
                    // share from another screen therefore leaves a player it does not own alone.
                    OrientationManager orientationManager = OrientationManager.getInstance();
                    OrientationManager.SampleOrientationChangedListener orientationChangedListener = null;
                    try {
                        // The stored listener may be of another type. A failed cast is caught and
                        // leaves it null, which skips the pause.
                        orientationChangedListener = (OrientationManager.SampleOrientationChangedListener) orientationManager.getOnOrientationChangedListener();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    OrientationUtils orientationUtils = orientationManager.getOrientationUtils();
                    if (orientationChangedListener != null && orientationChangedListener.getContext() != null
                            && orientationChangedListener.getContext() == mContext
                            && orientationChangedListener.getFragment() == baseListFragment && orientationUtils != null) {

                        // Besides pausing playback, this disables the shared orientation utilities
                        // while the dialog is open.
                        GSYVideoManager.onPause();
                        if (OrientationManager.getInstance().getOrientationUtils() != null) {
                            OrientationManager.getInstance().getOrientationUtils().setEnable(false);
                        }
                    }
                }
            }, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    OrientationManager orientationManager = OrientationManager.getInstance();
                    OrientationManager.SampleOrientationChangedListener orientationChangedListener = null;
                    try {
                        orientationChangedListener = (OrientationManager.SampleOrientationChangedListener) orientationManager.getOnOrientationChangedListener();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    OrientationUtils orientationUtils = orientationManager.getOrientationUtils();
                    // Uses the same ownership check as on show, so playback resumes and
                    // orientation is re-enabled only under the conditions that allowed the pause.
                    if (orientationChangedListener != null && orientationChangedListener.getContext() != null
                            && orientationChangedListener.getContext() == mContext
                            && orientationChangedListener != null && orientationChangedListener.getFragment() == baseListFragment && orientationUtils != null) {
                        GSYVideoManager.onResume();
                        if (OrientationManager.getInstance().getOrientationUtils() != null) {
                            OrientationManager.getInstance().getOrientationUtils().setEnable(true);
                        }
                    }
                }
            });
        });
        //评论
        TextView commentTv = helper.getView(R.id.baseitem_common_tv);
        // The count is always written but shown only when it is above zero; 0 hides it.
        commentTv.setText("" + entity.data.comments);
        if (entity.data.comments > 0) {
            commentTv.setVisibility(View.VISIBLE);
        } else {
            commentTv.setVisibility(View.GONE);
        }
        RelativeLayout commentLayout = helper.getView(R.id.baseitem_common_layout);
        commentLayout.setOnClickListener(view -> {
            // Unlike the row tap, this has no detail-page check, so it also runs on
            // ForenDetailActivity. It passes true instead of false as the fourth argument.
            CallBackUtils.toForenDetailActivity(entity, position, false, true, new CallBackUtils.CallBack() {
                @Override
                public void onCallBack(String obj) {
                    String[] extra = obj.split("@");
                    String key = extra[0];
                    int value = Integer.parseInt(extra[1]);
                    if (TextUtils.equals(key, "1")) {
                        entity.data.zanflag = 1;
                        entity.data.zans = value;
                        adapter.notifyItemChanged(position);
                    } else if (TextUtils.equals(key, "2")) {
                        entity.data.comments = value;
                        adapter.notifyItemChanged(position);
                    } else if (TextUtils.equals(key, "3") && baseListFragment != null) {
                        baseListFragment.onDataListChanged(position);
                    }
                }
            });
        });
        //点赞
        TextView likeTv = helper.getView(R.id.baseitem_like_tv);
        // The like count shows only when it is above zero. Its colour below follows the liked
        // state.
        if (entity.data.zans > 0) {
            likeTv.setVisibility(View.VISIBLE);
            likeTv.setText("" + entity.data.zans);
        } else {
            likeTv.setVisibility(View.GONE);
        }
        //是否已点赞
        ImageView likeIv = helper.getView(R.id.baseitem_like_iv);
        RelativeLayout likeLayout = helper.getView(R.id.baseitem_like_layout);
        // zanflag 0 means not yet liked: grey icon and text, and a tap sends the like request. Any
        // other value shows the green liked state, and a tap only shows a toast.
        if (entity.data.zanflag == 0) {
            //未点赞，未登录去登录，登录了去点赞
            DrawableResUtil.setImageRes(likeIv, R.drawable.icon_zan);
            likeTv.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            likeLayout.setOnClickListener(view -> {
                // isFastDoubleClick filters rapid repeat taps, so a quick double tap does not send
                // two requests.
                if (!FunctionUtils.isFastDoubleClick()) {
                    doZan(entity.data.id, position, entity);
                }
            });
        } else {
            //已点赞
            likeTv.setTextColor(mContext.getResources().getColor(R.color.text_theme_green_4_fans));
            DrawableResUtil.setImageRes(likeIv, R.drawable.icon_zan_hover_zanflag);
            likeLayout.setOnClickListener(view -> ToastManager.show("已点赞"));
        }
        //根据具体情况添加view
        RelativeLayout containerLayout = helper.getView(R.id.baseitem_container_layout);
        // The container is cleared on every bind because a recycled holder still holds the images
        // or video of the post it showed before.
        containerLayout.removeAllViews();
        /**
         * 如果图片的集合的数量 > 0  那么父layout都要显示
         * 如果数量为 1 那么显示单张图片
         * 如果数量 >= 2  tag为空时显示三张图片的布局，否则显示九宫格的图片
         * 如果没有图片的集合  有视频的情况 那么加载视频布局
         * 其他情况就是两者都没有 那么隐藏containerLayout父容器布局
         */
        if (entity.data.imgurls != null && entity.data.imgurls.size() > 0) {
            // Images take priority over video: a post with both shows only its images.
            containerLayout.setVisibility(View.VISIBLE);
            int imgSize = entity.data.imgurls.size();
            if (imgSize == 1) {
                /**
                 * 1.首先动态加载一个imageview
                 * 默认占位图片  默认错误图片  缓存原图
                 * 2.点击事件PopPhotoWindowUtil
                 */
                ImageView singleImg = new ImageView(mContext);
                // The single image is created in code with the placeholder and a default size. Its
                // real size comes from the saved value below or from the finished download.
                singleImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                DrawableResUtil.setImageRes(singleImg, R.drawable.placeholder_img);
                // Opens the photo viewer at index 0 with all image URLs of the post.
                singleImg.setOnClickListener(view -> PopPhotoWindowUtil.popPhotoWindow(mContext,
                        entity.data.getImgurls(), 0));
                containerLayout.addView(singleImg);

                // The raw path, without the resize suffix, is the key for the saved display size.
                // The same picture therefore gets the same size in every row that shows it.
                String singleImageUrl = entity.data.imgurls.get(0).path;

                if (!TextUtils.isEmpty(singleImageUrl)) {
                    // 如果已保存过这张图片的尺寸，先按保存的尺寸设置。
                    String sizeInfo = SPUtils.getStringPreference("IMAGESIZE", singleImageUrl, "");
                    if (!TextUtils.isEmpty(sizeInfo)) {
                        String[] info = sizeInfo.split("@");
                        if (info != null && info.length == 2 && !TextUtils.isEmpty(info[0]) && !TextUtils.isEmpty(info[1])) {
                            try {
                                int cWidth = Integer.parseInt(info[0]);
                                int cHeight = Integer.parseInt(info[1]);
                                if (cWidth > 0 && cHeight > 0) {
                                    RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(cWidth, cHeight);
                                    singleImg.setLayoutParams(rllp);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    SimpleTarget<GlideDrawable> simpleTarget = new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation glideAnimation) {
                            /**
                             * 可用宽度 = 屏幕宽度 - 边距
                             * 1.如果宽 > 高  那么宽为可用宽度，高按比例
                             * 2.如果宽 = 高  那么宽高都为可用宽度
                             * 3.如果宽 < 高  那么宽是可用宽度的一半，高按比例
                             */
                            float imageWidth = glideDrawable.getIntrinsicWidth();
                            // sw is the usable width: screen width minus a margin that AutoUtils
                            // scales from 72 design units. sh is the full screen height.
                            float imageHeight = glideDrawable.getIntrinsicHeight();
                            float sw = mContext.getResources().getDisplayMetrics().widthPixels - AutoUtils.getPercentWidthSize(72);
                            float sh = mContext.getResources().getDisplayMetrics().heightPixels;
                            float nw;
                            float nh;
                            float nhMax = 0f;//图片最大高度
                            RelativeLayout.LayoutParams rllp = null;
                            // Worked example with sw = 1000 and sh = 2000. A 2000x1000 image gets
                            // 1000x500, and a square one gets 1000x1000. A 600x1200 image gets nw
                            // = 500 and nh = 1000, which is then capped to 2000 / 2.5 = 800 except
                            // on the detail page.
                            if (imageWidth > imageHeight) {
                                nw = sw;
                                nh = nw * imageHeight / imageWidth;
                                rllp = new RelativeLayout.LayoutParams((int) nw, (int) nh);
                            } else if (imageWidth == imageHeight) {//如果图片的宽和高相等，那么就是正方形
                                nw = sw;
                                nh = sw;
                                rllp = new RelativeLayout.LayoutParams((int) nw, (int) nh);
                            } else {
                                /**
                                 * 1.图片高度最大为屏幕高度的 1/2.5
                                 * 2.如果在详情的页面图片的高度不做限制
                                 */
                                nhMax = sh / 2.5f;
                                nw = sw / 2;
                                nh = nw * imageHeight / imageWidth;
                                // The height cap applies everywhere except ForenDetailActivity,
                                // where tall images keep their full proportional height.
                                if (!(mContext instanceof ForenDetailActivity)) {
                                    if (nh > nhMax) {
                                        nh = nhMax;
                                    }
                                }
                                rllp = new RelativeLayout.LayoutParams((int) nw, (int) nh);
                            }
                            // 全局保存图片尺寸信息。
                            SPUtils.setStringPreferences("IMAGESIZE", singleImageUrl, rllp.width + "@" +rllp.height);
                            singleImg.setImageDrawable(glideDrawable);
                            singleImg.setLayoutParams(rllp);
                        }
                    };

                    // Loads the original path with a resize query appended, keeps source data in
                    // the disk cache, and asks Glide to decode at 1024 by 768. The layout size
                    // comes from the drawable's intrinsic size in onResourceReady.
                    Glide.with(mContext)
                            .load(singleImageUrl + "?resize=p_7,a_65536")
                            .placeholder(R.drawable.placeholder_img)
                            .error(R.drawable.placeholder_img)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .override(imageWidthPixels, imageHeightPixels)
                            .into(simpleTarget);
                }
            } else {
                // Two or more images: entries are dropped from the end until nine remain, so 12
                // URLs become 9. This matches the nine grid slots and the count label.
                ArrayList<String> photoAddress = entity.data.getImgurls();
                //最多显示9张图片
                if (photoAddress.size() > 9) {
                    while (photoAddress.size() > 9) {
                        if (photoAddress.size() > 9) {
                            photoAddress.remove(photoAddress.size() - 1);
                        }
                    }
                }
                View containerView = null;
                // An empty tag picks the three-slot strip with a "共N张" counter; any other tag
                // picks the nine-slot grid.
                if (TextUtils.isEmpty(tag)) {
                    containerView = inflateLayout(R.layout.board_img_3);
                    ImageView board_img_3_index1_iv = containerView.findViewById(R.id.board_img_3_index1_iv);
                    ImageView board_img_3_index2_iv = containerView.findViewById(R.id.board_img_3_index2_iv);
                    ImageView board_img_3_index3_iv = containerView.findViewById(R.id.board_img_3_index3_iv);
                    // Slot indices 0 to 2 are fixed. With exactly two images, the third call asks
                    // for a missing index, which loadForenImage3 handles.
                    loadForenImage3(photoAddress, 0, board_img_3_index1_iv);
                    loadForenImage3(photoAddress, 1, board_img_3_index2_iv);
                    loadForenImage3(photoAddress, 2, board_img_3_index3_iv);
                    TextView board_img_3_counts_tv = containerView.findViewById(R.id.board_img_3_counts_tv);
                    // N is the trimmed list size, at most 9, so a post with 12 images reads 共9张.
                    board_img_3_counts_tv.setText(new StringBuilder().append("共").append(photoAddress.size() > 9 ? 9 : photoAddress.size()).append("张").toString());
                } else {
                    containerView = inflateLayout(R.layout.board_img_more);
                    ImageView board_img_more_index1_iv = containerView.findViewById(R.id.board_img_more_index1_iv);
                    ImageView board_img_more_index2_iv = containerView.findViewById(R.id.board_img_more_index2_iv);
                    ImageView board_img_more_index3_iv = containerView.findViewById(R.id.board_img_more_index3_iv);
                    ImageView board_img_more_index4_iv = containerView.findViewById(R.id.board_img_more_index4_iv);
                    ImageView board_img_more_index5_iv = containerView.findViewById(R.id.board_img_more_index5_iv);
                    ImageView board_img_more_index6_iv = containerView.findViewById(R.id.board_img_more_index6_iv);
                    ImageView board_img_more_index7_iv = containerView.findViewById(R.id.board_img_more_index7_iv);
                    ImageView board_img_more_index8_iv = containerView.findViewById(R.id.board_img_more_index8_iv);
                    ImageView board_img_more_index9_iv = containerView.findViewById(R.id.board_img_more_index9_iv);
                    // Each of the nine slots takes the URL at its own index, and slots past the
                    // list size are hidden. For example, 5 images fill slots 1 to 5 and hide slots
                    // 6 to 9.
                    loadForenImageMoreThan3(photoAddress, 0, board_img_more_index1_iv);
                    loadForenImageMoreThan3(photoAddress, 1, board_img_more_index2_iv);
                    loadForenImageMoreThan3(photoAddress, 2, board_img_more_index3_iv);
                    loadForenImageMoreThan3(photoAddress, 3, board_img_more_index4_iv);
                    loadForenImageMoreThan3(photoAddress, 4, board_img_more_index5_iv);
                    loadForenImageMoreThan3(photoAddress, 5, board_img_more_index6_iv);
                    loadForenImageMoreThan3(photoAddress, 6, board_img_more_index7_iv);
                    loadForenImageMoreThan3(photoAddress, 7, board_img_more_index8_iv);
                    loadForenImageMoreThan3(photoAddress, 8, board_img_more_index9_iv);
                }
                containerLayout.addView(containerView);
            }
        }
        // 视频的话直接显示
        else if (!TextUtils.isEmpty(entity.data.videourl)) {
            containerLayout.setVisibility(View.VISIBLE);

            if (mContext instanceof ForenDetailActivity) {
            }

            // A video row inflates the player layout on every bind and gives it the video URL as
            // id, the poster's name, the title and the cover. The player is then added to the
            // container at the end.
            View containerView = inflateLayout(R.layout.board_video);
            SampleCoverVideo sampleCoverVideo = containerView.findViewById(R.id.board_video_scv);
            sampleCoverVideo.setVideoId(entity.data.videourl);
            sampleCoverVideo.setUserName(entity.data.username);
            sampleCoverVideo.setTitle(entity.data.title);
            sampleCoverVideo.loadCoverImage(entity.data.thumbPath, entity.data.videourl);
            // All list players share the play tag "SampleCoverVideo" and get their row position.
            // On the detail page the fixed value 1024 is used instead of the list position.
            sampleCoverVideo.setPlayTag("SampleCoverVideo");

            if (mContext instanceof ForenDetailActivity){
                sampleCoverVideo.setPlayPosition(1024);
            }else{
                sampleCoverVideo.setPlayPosition(position);
            }

            // The player releases on loss of audio focus, has no full-screen animation or touch
            // gestures, and does not lock or rotate by itself. Rotation happens only through the
            // full-screen button below.
            sampleCoverVideo.setReleaseWhenLossAudio(true);
            sampleCoverVideo.setShowFullAnimation(false);//关闭全屏动画
            sampleCoverVideo.setIsTouchWiget(false);

            sampleCoverVideo.setNeedLockFull(false);
            sampleCoverVideo.setRotateViewAuto(false);
            sampleCoverVideo.setRotateWithSystem(false);
            sampleCoverVideo.setLockLand(false);
            sampleCoverVideo.setFragment(baseListFragment);

            sampleCoverVideo.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the shared orientation utilities exist and the screen is not already
                    // landscape (getIsLand() != 1), resolveByClick turns it. Full screen is then
                    // entered in every case, with lock-land switched off first.
                    if (OrientationManager.getInstance().getOrientationUtils() != null) {
                        OrientationUtils orientationUtils = OrientationManager.getInstance().getOrientationUtils();
                        if (orientationUtils.getIsLand() != 1) {
                            //直接横屏
                            orientationUtils.resolveByClick();
                        }
                    }
                    sampleCoverVideo.setLockLand(false);
                    sampleCoverVideo.startWindowFullscreen(mContext, false, true);
                }
            });


            if(mContext instanceof ForenDetailActivity){
                // The detail activity keeps a reference to this player.
                ForenDetailActivity forenDetailActivity = ((ForenDetailActivity) mContext);

                //详情页持有视频控件，非移动网络下自动播放
                forenDetailActivity.setSampleCoverVideo(sampleCoverVideo);

                // Auto-play runs only when there is a connection that is not mobile data. The
                // start button's click is posted on the button itself and fires 500 ms later on
                // the UI thread.
                if(FunctionUtils.checkNetworkInfo() && !FunctionUtils.checkNetworkMobile(mContext)){
                    if (sampleCoverVideo.getStartButton() != null) {
                        sampleCoverVideo.getStartButton().postDelayed(() -> sampleCoverVideo.getStartButton().performClick() ,500);
                    }
                }
            }

            containerLayout.addView(containerView);
        } else {
            // With neither images nor video, the container is hidden so the row has no empty media
            // gap.
            containerLayout.setVisibility(View.GONE);
        }


    }


    /**
     * 加载布局并做屏幕适配
     *
     * @param layoutId
     * @return
     */
    protected View inflateLayout(int layoutId) {
        // Inflated with a null parent because the caller adds the view to the container itself.
        // AutoViewUtils then scales its dimensions for the current screen.
        View layout = layoutInflater.inflate(layoutId, null);
        AutoViewUtils.auto(layout);
        return layout;
    }

    /**
     * 3个以上图片显示
     *
     * @param photoAddress
     * @param position
     * @param imageView
     */
    private void loadForenImageMoreThan3(@NonNull ArrayList<String> photoAddress, final int position, ImageView imageView) {
        String url = null;
        try {
            // An index past the list end throws here and is caught, leaving url null, which leads
            // to the empty-slot branch.
            url = photoAddress.get(position) + "?resize=p_7,a_16384";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For an empty slot, the view is hidden and its listener cleared. The placeholder is
        // loaded with memory and disk caching both off, so the ImageView holds no earlier picture.
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
            imageView.setOnClickListener(null);
            Glide.with(mContext).load(R.drawable.placeholder_img).placeholder(R.drawable.placeholder_img)//占位图
                    .error(R.drawable.placeholder_img)//错误图片
                    .diskCacheStrategy(DiskCacheStrategy.NONE)//关闭缓存
                    .skipMemoryCache(true)//关闭内存缓存
                    .into(imageView);
        } else {
            imageView.setVisibility(View.VISIBLE);
            // A tap opens the photo viewer at this slot's index over the whole trimmed list.
            imageView.setOnClickListener(view -> PopPhotoWindowUtil.popPhotoWindow(mContext, photoAddress, position));

            SimpleTarget<GlideDrawable> simpleTarget = new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation glideAnimation) {
                    imageView.setImageDrawable(glideDrawable);
                }
            };
            // Grid thumbnails use the resize suffix, are centre-cropped and keep source data on
            // disk. The SimpleTarget only sets the drawable once it is ready.
            Glide.with(mContext).load(url).placeholder(R.drawable.placeholder_img)//占位图
                    .error(R.drawable.placeholder_img)//错误图片
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)//缓存原图
                    .centerCrop()
                    .into(simpleTarget);
        }
    }

    /**
     * 3个的状态下图片显示
     *
     * @param photoAddress
     * @param position
     * @param imageView
     */
    private void loadForenImage3(@NonNull ArrayList<String> photoAddress, final int position, ImageView imageView) {
        try {
            // With fewer images than this slot needs, get(position) throws
            // IndexOutOfBoundsException before any view is touched. The catch then hides the
            // slot's parent if it is a RelativeLayout, which removes the whole cell rather than
            // just the image.
            String url = photoAddress.get(position) + "?resize=p_7,a_16384";
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(view -> PopPhotoWindowUtil.popPhotoWindow(mContext, photoAddress, position));
            SimpleTarget<GlideDrawable> simpleTarget = new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation glideAnimation) {

                    imageView.setImageDrawable(glideDrawable);
                }
            };

            Glide.with(mContext).load(url).placeholder(R.drawable.placeholder_img)//占位图
                    .error(R.drawable.placeholder_img)//错误图片
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)//缓存原图
                    .centerCrop()
                    .into(simpleTarget);
        } catch (IndexOutOfBoundsException e) {
            //如果发现数量不够设置上层容器父layout不显示
            if (imageView.getParent() != null && imageView.getParent() instanceof RelativeLayout) {
                ((RelativeLayout) imageView.getParent()).setVisibility(View.GONE);
            }
        }
    }

    /*
     *  点赞，未登录时先登录再点赞
     */
    private void doZan(final Integer messageId, final int position, ForenEntity entity) {
        // Sends the post id to zan/message.do with request code 10. The handler reacts only to
        // messages whose what equals that same 10.
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("id", messageId);
        new ApiRequests(new HandlerListener() {
            @Override
            public void handlerMessage(HandlerMessage msg) {
                if (msg.what == 10) {
                    final ApiRequests.FansResponse item = (ApiRequests.FansResponse) msg.obj;
                    // Code 0 only shows the 已点赞 toast and leaves the count unchanged; code 1 adds
                    // one to zans. Any code still logs the analytics event, sets zanflag to 1 and
                    // redraws the row, so the button turns green either way.
                    if (item.code == 0) {
                        ToastManager.show("已点赞");
                    } else if (item.code == 1) {
                        entity.data.zans++;
                    }

                    Map<String, Object> paramap = new HashMap<>();
                    paramap.put("pid", entity.data.id);
                    paramap.put("type", "帖子");
                    paramap.put("success", "成功");
                    AliCountUtils.setCustomEvent(mContext, "910005", paramap);

                    entity.data.zanflag = 1;
                    adapter.notifyItemChanged(position);
                }
            }
        }).getEntityKeyValueRequestFans(ApiRequests.FansResponse.class, "zan/message.do", reqMap, 10, () -> {
            // This trailing lambda is handed to the request. It calls LoginUtil.reg and, in that
            // call's completion callback, repeats the same request with a new map.
            LoginUtil.reg(mContext, 10, () -> {
                HashMap<String, Object> newReqMap = new HashMap<>();
                newReqMap.put("id", messageId);
                new ApiRequests(new HandlerListener() {
                    @Override
                    public void handlerMessage(HandlerMessage msg) {
                        // The retry handler updates zans and zanflag like the first handler and
                        // redraws the row, but logs no analytics event.
                        if (msg.what == 10) {
                            final ApiRequests.FansResponse item = (ApiRequests.FansResponse) msg.obj;
                            if (item.code == 0) {
                                ToastManager.show("已点赞");
                            } else if (item.code == 1) {
                                entity.data.zans++;
                            }
                            entity.data.zanflag = 1;
                            adapter.notifyItemChanged(position);
                        }
                    }
                }).getEntityKeyValueRequestFans(ApiRequests.FansResponse.class, "zan/message.do", newReqMap, 10);
            });
        });
    }

    /**
     * 去用户页
     */
    private void gotoUserPage(ForenEntity entity) {
        // The user page gets the entity converted by transEntity plus the poster's userid.
        Intent intent = new Intent(mContext, UserPageActivity.class);
        intent.putExtra("KEY_FANS", entity.transEntity());
        intent.putExtra("login_user_id", entity.data.userid);
        mContext.startActivity(intent);
    }

    private void gotoForenDetail(ForenEntity entity, int position) {
        // Used by the time label on the user page. It does nothing when already on the detail
        // page; otherwise it opens the detail page with the same key@value write-back as the row
        // tap.
        if (!(mContext instanceof ForenDetailActivity)) {
            CallBackUtils.toForenDetailActivity(entity, position, false, false, new CallBackUtils.CallBack() {
                @Override
                public void onCallBack(String obj) {
                    String[] extra = obj.split("@");
                    String key = extra[0];
                    int value = Integer.parseInt(extra[1]);
                    if (TextUtils.equals(key, "1")) {
                        entity.data.zanflag = 1;
                        entity.data.zans = value;
                        adapter.notifyItemChanged(position);
                    } else if (TextUtils.equals(key, "2")) {
                        entity.data.comments = value;
                        adapter.notifyItemChanged(position);
                    } else if (TextUtils.equals(key, "3") && baseListFragment != null) {
                        baseListFragment.onDataListChanged(position);
                    }
                }
            });
        }
    }

}
