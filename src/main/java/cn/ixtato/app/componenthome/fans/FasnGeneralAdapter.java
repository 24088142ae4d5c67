/*
 * Binds ForenEntity items into a RecyclerView feed and releases the playing video once it scrolls
 * mostly out of view. Type 1 items, and every item when the layout is not item_base, are bound by
 * FansAdapterHelper.bindForenData; types 2, 3 and 4 build recommended-user, hot-topic and label
 * rows inline into othersLayout. The six-argument constructor attaches a scroll listener, except
 * when the context is ForenDetailActivity. That listener pauses Glide while dragging or settling,
 * resumes it at idle, and calls checkVideoView. checkVideoView shares state with the
 * OrientationManager singleton and DataConstants.curPlayPosition, clearing both when it releases
 * playback.
 */
package cn.ixtato.app.componenthome.fans;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.base.DataConstants;
import cn.ixtato.app.baselib.emoji.Emoji;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.utils.AutoViewUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.activity.ForenDetailActivity;
import cn.ixtato.app.componenthome.fans.activity.ResultActivity;
import cn.ixtato.app.componenthome.fans.activity.UserPageActivity;
import cn.ixtato.app.componenthome.fans.adapter.FansAdapterHelper;
import cn.ixtato.app.componenthome.fans.fragment.BaseListFragment;
import cn.ixtato.app.componenthome.fans.impl.OrientationManager;
import cn.ixtato.app.componenthome.fans.item.ItemHotTopic;
import cn.ixtato.app.componenthome.fans.util.FansScrollCalculatorHelper;
import cn.ixtato.app.componenthome.fans.view.SampleCoverVideo;
import cn.ixtato.app.componenthome.fans.vo.ForenEntity;
import cn.ixtato.app.componenthome.view.RoundCornerImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class FasnGeneralAdapter extends BaseRecyclerAdapter<ForenEntity> {
    private static final String TAG = "FasnGeneralAdapter";
    private static final String TAG_POSITION="TAG_POSITION";
    private static final String TAG_SCREEN="TAG_SCREEN";
    /**
     * Half of the scaled 168 height; if getPercentHeightSize(168) gives 168 on the design screen,
     * this is 84 px. checkVideoView releases the video once its visible height, less the status
     * bar, drops to this value or below.
     */
    private static final int VIDEOPOINTOFFSET = ((int) AutoUtils.getPercentHeightSize(168)) / 2;//视频在当前页面存在面积偏移（此处是减去偏移量）


    /**
     * 24 dp converted to px, then scaled by AutoUtils; checkVideoView subtracts it from the
     * video's visible height.
     */
    private static final int STATUSBAR_HEIGHT = (int) AutoUtils.getPercentHeightSize(Emoji.dip2px(24));
    private static final int SEARCHBAR_HEIGHT = (int) AutoUtils.getPercentHeightSize(240);
    private static final int NAVIBAR_HEIGHT = (int) AutoUtils.getPercentHeightSize(168);


    private BaseListFragment baseListFragment;
    protected LayoutInflater layoutInflater;
    private FansAdapterHelper fansAdapterHelper;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private FansScrollCalculatorHelper scrollCalculatorHelper;
    /**
     * This constructor leaves fansAdapterHelper, recyclerView and linearLayoutManager null and
     * registers no scroll listener, so helper binding and video checks need the six-argument
     * constructor.
     */
    public FasnGeneralAdapter(Context context, BaseListFragment baseListFragment, List data, int layoutResId) {
        super(context, data, layoutResId);
        this.baseListFragment = baseListFragment;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * The recyclerView must use a LinearLayoutManager, because the cast on the layout manager
     * throws ClassCastException otherwise; uerpageflag equal to "UserPageActivity" is passed on to
     * the helper, and any other value passes null.
     */
    public FasnGeneralAdapter(Context context, BaseListFragment baseListFragment, List data, int layoutResId, final RecyclerView recyclerView, String uerpageflag) {
        super(context, data, layoutResId);
        this.baseListFragment = baseListFragment;
        layoutInflater = LayoutInflater.from(context);
        if (mContext instanceof UserPageActivity) {

        }
        if("UserPageActivity".equals(uerpageflag)){
            fansAdapterHelper = new FansAdapterHelper(mContext, this.baseListFragment, this,"UserPageActivity");
        }else {
            fansAdapterHelper = new FansAdapterHelper(mContext, this.baseListFragment, this,null);
        }
        this.recyclerView = recyclerView;
        this.linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        
        // No scroll handling is installed inside ForenDetailActivity, so video release and Glide
        // pausing happen only on the other screens.
        if (!(mContext instanceof ForenDetailActivity)) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                int firstVisibleItem;
                int lastVisibleItem;
                
                
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (!(mContext instanceof ForenDetailActivity)) {
                        switch (newState) {
                            // Image loading resumes only when scrolling stops, and checkVideoView
                            // runs again at rest to catch the final position.
                            case RecyclerView.SCROLL_STATE_IDLE:
                                Glide.with(mContext).resumeRequests();
                                checkVideoView();//判断当前视频区域并做处理
                                break;
                            case RecyclerView.SCROLL_STATE_DRAGGING:
                                Glide.with(mContext).pauseRequests();
                                break;
                            case RecyclerView.SCROLL_STATE_SETTLING:
                                Glide.with(mContext).pauseRequests();
                                break;
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (!(mContext instanceof ForenDetailActivity)) {
                        checkVideoView();//判断当前视频区域并做处理
                    }
                }
            });
        }
    }

    /**
     * 判断视频区域是否滑动到可显示区域，并做处理
     */
    private void checkVideoView(){
        // If the registered listener is not a SampleOrientationChangedListener, the cast throws,
        // the exception is printed, the variable stays null and nothing is released.
        OrientationManager.SampleOrientationChangedListener onOrientationChangedListener = null;
        OrientationManager orientationManager = OrientationManager.getInstance();

        try {
            onOrientationChangedListener = (OrientationManager.SampleOrientationChangedListener) orientationManager.getOnOrientationChangedListener();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Acts only when the listener belongs to this adapter's context, so a video playing on
        // another screen is left alone.
        if(onOrientationChangedListener!=null&&onOrientationChangedListener.getContext()==mContext){
            /**
             * 如何类是video类，定位到实际播放的视频类的item，找出，进行判断
             */
            int curPlayPosition = onOrientationChangedListener.getCurPosition();
            int position = curPlayPosition ;
            // findViewByPosition returns null when the playing item is not currently laid out,
            // which sends control to the release-only branch below.
            View cv = linearLayoutManager.findViewByPosition(position);
            if(cv!=null){
                SampleCoverVideo videoPlay = (SampleCoverVideo) cv.findViewById(R.id.board_video_scv);
                if (videoPlay != null && !videoPlay.isIfCurrentIsFullscreen()) {
                    Rect videoRect = new Rect();
                    videoPlay.getGlobalVisibleRect(videoRect);
                    // Worked example: with an offset of 84, a status bar of 72 and a global
                    // visible rect 150 px tall, 150 − 72 = 78 ≤ 84, so the video is released.
                    int videoVisibleRect = videoRect.bottom - videoRect.top - STATUSBAR_HEIGHT;
                    LogUtil.LogE("onScrolled",VIDEOPOINTOFFSET+"|vis: "+videoVisibleRect);
                    // The bottom > top test requires a non-empty visible rect before the height
                    // comparison applies.
                    if (videoRect.bottom > videoRect.top && videoVisibleRect <= VIDEOPOINTOFFSET) {
                        //当前播放的视频滑出可显示区域，释放资源
                        videoPlay.destoryNet();
                        GSYVideoManager.releaseAllVideos();
                        videoPlay.onVideoReset();
                        OrientationManager.getInstance().setOnOrientationChangedListener(null);
                        DataConstants.curPlayPosition=-1;
                        LogUtil.LogE("onScrolled->releaseAllVideos");
                    }
                }

            }else {
                // Without the item view there is no SampleCoverVideo to reset, so only the global
                // release and state clearing are done.
                GSYVideoManager.releaseAllVideos();
                OrientationManager.getInstance().setOnOrientationChangedListener(null);
                DataConstants.curPlayPosition=-1;
                LogUtil.LogE("onScrolled->releaseAllVideos");
            }

        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final ForenEntity entity, final int position) {
        // Only the item_base layout switches on entity.type; any other layout resource binds every
        // entity through the helper.
        if(mLayoutResId==R.layout.item_base){//处理非视频item
            RelativeLayout forenLayout = ((RelativeLayout) helper.getView(R.id.item_baseitem_foren));
            LinearLayout othersLayout = ((LinearLayout) helper.getView(R.id.item_baseitem_others));
            // Type 1 shows the forenLayout block and hides othersLayout; helper failures are
            // caught and printed, so one bad item does not stop the list from binding.
            if(entity.type==1){
                forenLayout.setVisibility(View.VISIBLE);
                othersLayout.setVisibility(View.GONE);
                try {
                    fansAdapterHelper.bindForenData(helper, entity, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                /**
                 * 其他类型的item
                 */
                forenLayout.setVisibility(View.GONE);
                othersLayout.setVisibility(View.VISIBLE);
                // The holder is recycled, so views added by an earlier binding are removed first;
                // otherwise rows would pile up. The item-level click listener is cleared so a
                // listener from a previous binding does not fire on this row.
                othersLayout.removeAllViews();
                helper.getConvertView().setOnClickListener(null);
                /**
                 * 根据不同TYPE布局
                 */
                View othersView = null;
                // Type 2 adds one head-and-name view per list entry into the horizontal container.
                // Each head opens UserPageActivity with that entry under KEY_FANS.
                if (entity.type == 2) {//熊猫推荐
                    if(entity.data.list!=null&&entity.data.list.size()>0){
                        othersView = inflateLayout(R.layout.board_pandarecommend);
                        LinearLayout horScrollView = (LinearLayout) othersView.findViewById(R.id.board_pandarecommend_layout_child);
                        int size = entity.data.list.size();
                        for (int i = 0; i < size; i++) {
                            ForenEntity.ForenDetailEntity.PandaRecommendEntity pandaRecommendEntity = entity.data.list.get(i);
                            View panda = inflateLayout(R.layout.item_for_board_pandarecommend);
                            LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            lllp.setMargins(0, (int) AutoUtils.getPercentWidthSize(72),(int)AutoUtils.getPercentWidthSize(60),(int) AutoUtils.getPercentWidthSize(72));
                            horScrollView.addView(panda,lllp);
                            final ImageView pandaRecommendHead = (ImageView) panda.findViewById(R.id.item_for_board_pandarecommend_head_civ);
                            pandaRecommendHead.setOnClickListener((v)->{
                                Intent intent = new Intent(mContext, UserPageActivity.class);
                                intent.putExtra("KEY_FANS", pandaRecommendEntity.transEntityRecommendPanda());
                                mContext.startActivity(intent);
                            }
                            );
                            // A photo the UserManager recognises as the default face uses the
                            // local placeholder drawable without a network request.
                            if (!TextUtils.isEmpty(pandaRecommendEntity.photo)&&UserManager.getInstance().isFansDefaultUserFace(pandaRecommendEntity.photo)) {
                                pandaRecommendHead.setImageResource(cn.ixtato.app.baselib.R.drawable.comment_touxiang);
                            }else{
                                // Glide loads into a SimpleTarget that sets the drawable on the
                                // head ImageView when the image is ready.
                                SimpleTarget<GlideDrawable> simpleTarget = new SimpleTarget<GlideDrawable>() {
                                    @Override
                                    public void onResourceReady(GlideDrawable resource, GlideAnimation glideAnimation) {
                                        pandaRecommendHead.setImageDrawable(resource);
                                    }
                                };
                                Glide.with(mContext)
                                        .load(pandaRecommendEntity.photo+"?resize=p_7,a_16384")
                                        .placeholder(cn.ixtato.app.baselib.R.drawable.comment_touxiang)
                                        .error(cn.ixtato.app.baselib.R.drawable.comment_touxiang)
                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)//只缓存原始图片数据
                                        .into(simpleTarget);

                            }
                            TextView pandaRecommendName = (TextView) panda.findViewById(R.id.item_for_board_pandarecommend_name_tv);
                            pandaRecommendName.setText(pandaRecommendEntity.username);
                        }
                    }
                } else if (entity.type == 3) {//话题
                    // Type 3 hands the list and the refresh layout to ItemHotTopic, which fills
                    // its own pager.
                    if(entity.data.list!=null&&entity.data.list.size()>0){
                        othersView = inflateLayout(R.layout.borad_hot_topic);
                        LinearLayout refresh = (LinearLayout) othersView.findViewById(R.id.board_hottopic_refresh_layout);
                        ItemHotTopic hotTopic = (ItemHotTopic) othersView.findViewById(R.id.board_hottopic_viewpager);
                        hotTopic.setData(entity.data.list, refresh);
                    }
                } else if (entity.type == 4) {//推荐标签
                    // Type 4 reuses the recommended-user container layout but fills it with label
                    // views.
                    if (entity.data.list != null && entity.data.list.size() > 0) {
                        othersView = inflateLayout(R.layout.board_pandarecommend);
                        LinearLayout horScrollView = (LinearLayout) othersView.findViewById(R.id.board_pandarecommend_layout_child);

                        for (ForenEntity.ForenDetailEntity.PandaRecommendEntity recommendLabelEntity : entity
                                .data.list) {

                            View labelView = inflateLayout(R.layout.item_for_board_label);

                            RoundCornerImageView labelBg = (RoundCornerImageView) labelView.findViewById(R.id.board_label_bg_rciv);

                            // tabImg selects the background. Empty or unrecognised values give a
                            // fixed colour; a value starting with "#" is parsed as a colour, and
                            // Color.parseColor throws IllegalArgumentException if it is malformed;
                            // a value starting with "http" is loaded by Glide with a placeholder.
                            if (TextUtils.isEmpty(recommendLabelEntity.tabImg)) {
                                labelBg.setImageDrawable(new ColorDrawable(Color.parseColor("#FF0000")));
                            } else if (recommendLabelEntity.tabImg.startsWith("#")) {
                                labelBg.setImageDrawable(new ColorDrawable(Color.parseColor(recommendLabelEntity.tabImg)));
                            } else if (recommendLabelEntity.tabImg.startsWith("http")) {
                                Glide.with(mContext)
                                        .load(recommendLabelEntity.tabImg)
                                        .placeholder(R.drawable.placeholder_img)
                                        .error(R.drawable.placeholder_img)
                                        .into(labelBg);
                            } else {
                                labelBg.setImageDrawable(new ColorDrawable(Color.parseColor("#FF0000")));
                            }


                            TextView labelTv = (TextView) labelView.findViewById(R.id.board_label_tv);
                            // A null tabname is shown as an empty string.
                            labelTv.setText(TextUtils.isEmpty(recommendLabelEntity.tabname) ? "" : recommendLabelEntity.tabname);
                            labelTv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                            LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            lllp.setMargins(0, (int) AutoUtils.getPercentWidthSize(48),(int)AutoUtils.getPercentWidthSize(60),(int) AutoUtils.getPercentWidthSize(48));
                            horScrollView.addView(labelView,lllp);
                            // Tapping a label opens ResultActivity searching for its tabname,
                            // marked with the KEY_FROM value.
                            labelView.setOnClickListener(v->{
                                Intent intent = new Intent(mContext, ResultActivity.class);
                                intent.putExtra("KEY_KEYWORD", recommendLabelEntity.tabname);
                                intent.putExtra("KEY_FROM", "TOPIC_OR_RECOMMENDLABEL");
                                mContext.startActivity(intent);
                            });
                        }
                    }
                } else {
                    // Unknown types show a plain text message instead of content.
                    TextView textView = new TextView(mContext);
                    textView.setText("type类型错误");
                    othersView = textView;
                }
                // othersView stays null for types 2 to 4 when their list is null or empty; such
                // rows show only the divider.
                if (othersView != null) {
                    othersLayout.addView(othersView);
                }
                // Every non-type-1 row in item_base ends with a full-width divider that is 24
                // units tall after scaling.
                View divider = new View(mContext);
                divider.setBackgroundColor(mContext.getResources().getColor(R.color.divider_color));
                LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) AutoUtils.getPercentHeightSize(24));
                othersLayout.addView(divider,lllp);
            }

        }else {
            try {
                fansAdapterHelper.bindForenData(helper, entity, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Inflating with a null parent drops the root's layout_* attributes, so callers supply
     * LayoutParams when adding the view. AutoViewUtils.auto then adjusts the inflated tree.
     */
    protected View inflateLayout(int layoutId) {
        View layout = layoutInflater.inflate(layoutId, null);
        AutoViewUtils.auto(layout);
        return layout;
    }
}
