package cn.ixtato.app.componenthome.ui;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.ixtato.app.baselib.base.BaseLiveActivity;
import cn.ixtato.app.baselib.base.MyBaseRecyclerAdapter;
import cn.ixtato.app.baselib.bean.SecondaryCommentBean;
import cn.ixtato.app.baselib.emoji.EmojiUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.componenthome.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.github.library.listener.OnRecyclerItemClickListener;
import com.github.library.listener.RequestLoadMoreListener;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Player screen opened through the "/live/play" route. It holds two comment lists: a short preview
 * under the header and a full, paged list in a panel that slides in and out.
 */
@Route(path = "/live/play")
public class DemandPlayActivity extends BaseLiveActivity implements View.OnClickListener {
    private RecyclerView rvComments;
    private BaseRecyclerAdapter<SecondaryCommentBean.Content> mCommentsAdapter;
    private BaseRecyclerAdapter<SecondaryCommentBean.Content> mAllCommentsAdapter;
    private RecyclerView rvAllComments;
    private boolean isStartAnimationIn=false;
    private LinearLayout llAllComments;
    private Animation animationIn,animationOut;
    LinearLayout llHalfBottomDefault, llHalfBottomSend;
    private int commentCurrentPage = 1;
    private boolean isOpenEdit=false;
    private void initRvComments(View headerView) {
        rvComments.setItemAnimator(new DefaultItemAnimator());
        rvComments.setLayoutManager(new LinearLayoutManager(this));
        rvComments.setAdapter(mCommentsAdapter = new MyBaseRecyclerAdapter<SecondaryCommentBean.Content>(this, null, R.layout.live_adapter_comments_item) {
            @Override
            protected void convert(final BaseViewHolder helper, final SecondaryCommentBean.Content item, final int position) {
                try {
                    // Rows before index 10 show a full comment. Every later row shows only the
                    // "more comments" prompt, so the preview never renders more than ten comments.
                    if (position < 10) {
                        helper.setVisible(R.id.iv_head, true);
                        helper.setVisible(R.id.iv_headbg, true);
                        helper.setVisible(R.id.ll_person_info, true);
                        helper.setVisible(R.id.tv_click_formorecomments, false);

                        helper.setText(R.id.tv_time, item.getInfo().size() > 0 ? item.getInfo().get(0).getAuthor() : "");
                        helper.setText(R.id.tv_name, item.getInfo().size() > 0 ? item.getInfo().get(0).getAuthor() : "");
                        TextView tv_content = (TextView) helper.getView(R.id.tv_content);
                        // The view's original text size is stored in its tag on first bind. Later
                        // binds of the recycled view then size emoji from that stored value and
                        // not from the current text size.
                        if (tv_content.getTag() == null) {
                            int temp = (int) tv_content.getTextSize();
                            tv_content.setTag(temp);
                        }
                        tv_content.setText(item.getInfo().size() > 0 ? EmojiUtils.replaceEmoticons(item.getInfo().get(0).getMessage(), (int) tv_content.getTag()) : "");
                        // Rows without a pid cannot be liked. The like icon is hidden and the
                        // count is cleared so a recycled row does not keep a previous count.
                        if (TextUtils.isEmpty(item.getInfo().get(0).getPid())) {
                            helper.getView(R.id.iv_item_praise).setVisibility(View.GONE);
                            helper.setText(R.id.tv_praise_num, "");
                        } else {
                            // The "liked" state is read from the "dianzan" preferences under pid +
                            // tid + authorid joined with no separator. For example, pid "12", tid
                            // "3" and authorid "45" give the key "12345". The click handler below
                            // reads the same key, so both must keep building it the same way.
                            helper.getView(R.id.iv_item_praise).setSelected(SPUtils.getBooleanPreference("dianzan", item.getInfo().get(0).getPid() + item.getInfo().get(0).getTid() + item.getInfo().get(0).getAuthorid(), false));
                            helper.getView(R.id.iv_item_praise).setVisibility(View.VISIBLE);
                            // Counts above 9999 collapse to "1万+". So 10000 shows "1万+", while
                            // 9999 shows "9999".
                            helper.setText(R.id.tv_praise_num, item.getInfo().get(0).getAgree() > 9999 ? "1万+" : item.getInfo().get(0).getAgree() + "");
                        }
                        if (item.getInfo().size() > 0) {
                            // Glide loads into a target rather than straight into the view. Both
                            // success and failure make the background ring visible and clear the
                            // old image first. On failure the default avatar comment_touxiang is
                            // shown instead.
                            SimpleTarget<GlideDrawable> simpleTarget = new SimpleTarget<GlideDrawable>() {
                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                    CircleImageView imageView = helper.getView(R.id.iv_head);
                                    CircleImageView imageView_bg = helper.getView(R.id.iv_headbg);
                                    imageView_bg.setVisibility(View.VISIBLE);
                                    imageView.setImageDrawable(null);
                                    imageView.setImageDrawable(resource);
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    super.onLoadFailed(e, errorDrawable);
                                    CircleImageView imageView = helper.getView(R.id.iv_head);
                                    CircleImageView imageView_bg = helper.getView(R.id.iv_headbg);
                                    imageView_bg.setVisibility(View.VISIBLE);
                                    imageView.setImageDrawable(null);
                                    imageView.setImageResource(cn.ixtato.app.baselib.R.drawable.comment_touxiang);
                                }
                            };
                            Glide.with(DemandPlayActivity.this.context).load(item.getInfo().get(0).getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).into(simpleTarget);
                        }
                        // The time text is set again here from the dateline, replacing whatever
                        // was set for tv_time earlier in this bind.
                        helper.setText(R.id.tv_time, item.getInfo().size() > 0 ? FunctionUtils.convertDatewith000(item.getInfo().get(0).getDateline()) : "");
                        helper.setOnClickListener(R.id.iv_item_praise, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Rapid repeat taps are dropped. An already liked comment only
                                // shows a toast. Otherwise the like request is sent with this
                                // row's position.
                                if (!FunctionUtils.isFastDoubleClick()) {//非快速点击
                                    if (SPUtils.getBooleanPreference("dianzan", item.getInfo().get(0).getPid() + item.getInfo().get(0).getTid() + item.getInfo().get(0).getAuthorid(), false)) {
                                        ToastManager.show("已点赞");
                                    } else {
                                        agreeComment(item.getInfo().get(0).getPid(), item.getInfo().get(0).getTid(), item.getInfo().get(0).getAuthorid(), getCurPlayId(), position);
                                    }
                                }
                            }
                        });
                    } else {
                        helper.setVisible(R.id.iv_head, false);
                        helper.setVisible(R.id.iv_headbg, false);
                        helper.setVisible(R.id.ll_person_info, false);
                        helper.setVisible(R.id.tv_click_formorecomments, true);
                    }
                } catch (Exception e) {
                    LogUtil.LogE("评论展示 error" + e.toString());
                }
            }
        });

        // The header scrolls as part of the preview list. Load-more is off here because the
        // preview is not paged.
        mCommentsAdapter.addHeaderView(headerView);
        mCommentsAdapter.openLoadAnimation(false);
        mCommentsAdapter.openLoadingMore(false);
        mCommentsAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap on index 10 toggles the full comment panel. isStartAnimationIn records
                // whether the panel is showing, so a second tap plays animationOut and hides it
                // again.
                if(position==10){//点击第11个切换全部评论列表的显示
                    if(isStartAnimationIn){
                        llAllComments.startAnimation(animationOut);
                        llAllComments.setVisibility(View.GONE);
                        isStartAnimationIn=false;
                    }else{
                        isStartAnimationIn=true;
                        llAllComments.startAnimation(animationIn);
                        llAllComments.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        rvComments.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 1 is RecyclerView.SCROLL_STATE_DRAGGING. When the user starts dragging,
                // the send bar closes and the default bottom bar returns.
                if (newState == 1) {
                    isOpenEdit = false;
                    controllEditOpen(isOpenEdit);
                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearManager = ((LinearLayoutManager) layoutManager);
                        int lastPosition = linearManager.findLastVisibleItemPosition();
                        int firstPosition = linearManager.findFirstVisibleItemPosition();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }
    private boolean isEmpty;
    /**
     * Sets up the full comment list. It binds rows like the preview list but has no ten-row cap
     * and loads more pages as it scrolls.
     */
    private void initRvAllComments() {
        rvAllComments.setItemAnimator(new DefaultItemAnimator());
        rvAllComments.setLayoutManager(new LinearLayoutManager(this));
        rvAllComments.setAdapter(mAllCommentsAdapter = new MyBaseRecyclerAdapter<SecondaryCommentBean.Content>(this, null, R.layout.live_adapter_comments_item) {
            @Override
            protected void convert(final BaseViewHolder helper, final SecondaryCommentBean.Content item, final int position) {
                try {
                    helper.setText(R.id.tv_name, item.getInfo().size() > 0 ? item.getInfo().get(0).getAuthor() : "");
                    TextView tv_content = (TextView) helper.getView(R.id.tv_content);
                    if (tv_content.getTag() == null) {
                        int temp = (int) tv_content.getTextSize();
                        tv_content.setTag(temp);
                    }
                    tv_content.setText(item.getInfo().size() > 0 ? EmojiUtils.replaceEmoticons(item.getInfo().get(0).getMessage(), (int) tv_content.getTag()) : "");
                    if (TextUtils.isEmpty(item.getInfo().get(0).getPid())) {
                        helper.getView(R.id.iv_item_praise).setVisibility(View.GONE);
                        helper.setText(R.id.tv_praise_num, "");
                    } else {
                        helper.getView(R.id.iv_item_praise).setSelected(SPUtils.getBooleanPreference("dianzan", item.getInfo().get(0).getPid() + item.getInfo().get(0).getTid() + item.getInfo().get(0).getAuthorid(), false));
                        helper.getView(R.id.iv_item_praise).setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_praise_num, item.getInfo().get(0).getAgree() > 9999 ? "1万+" : item.getInfo().get(0).getAgree() + "");
                    }
                    if (item.getInfo().size() > 0) {
                        SimpleTarget<GlideDrawable> simpleTarget = new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                CircleImageView imageView = helper.getView(R.id.iv_head);
                                CircleImageView imageView_bg = helper.getView(R.id.iv_headbg);
                                imageView_bg.setVisibility(View.VISIBLE);
                                imageView.setImageDrawable(null);
                                imageView.setImageDrawable(resource);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                CircleImageView imageView = helper.getView(R.id.iv_head);
                                CircleImageView imageView_bg = helper.getView(R.id.iv_headbg);
                                imageView_bg.setVisibility(View.VISIBLE);
                                imageView.setImageDrawable(null);
                                imageView.setImageResource(cn.ixtato.app.baselib.R.drawable.comment_touxiang);
                            }
                        };
                        Glide.with(DemandPlayActivity.this.context).load(item.getInfo().get(0).getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).into(simpleTarget);
                    }
                    helper.setText(R.id.tv_time, item.getInfo().size() > 0 ? FunctionUtils.convertDatewith000(item.getInfo().get(0).getDateline()) : "");
                    helper.setOnClickListener(R.id.iv_item_praise, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!FunctionUtils.isFastDoubleClick()) {//非快速点击
                                if (SPUtils.getBooleanPreference("dianzan", item.getInfo().get(0).getPid() + item.getInfo().get(0).getTid() + item.getInfo().get(0).getAuthorid(), false)) {
                                    ToastManager.show("已点赞");
                                } else {
                                    agreeComment(item.getInfo().get(0).getPid(), item.getInfo().get(0).getTid(), item.getInfo().get(0).getAuthorid(), getCurPlayId(), position);
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    LogUtil.LogE("评论展示 error" + e.toString());
                }
            }
        });
        mAllCommentsAdapter.openLoadAnimation(false);
        // Only the full list pages. Each load-more request waits 500 ms, then advances
        // commentCurrentPage and fetches that page. Because the page starts at 1, the first
        // load-more asks for page 2.
        mAllCommentsAdapter.openLoadingMore(true);
        mAllCommentsAdapter.setOnLoadMoreListener(new RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        commentCurrentPage++;
                        getVideoComments(getCurPlayId());
                    }
                }, 500);
            }
        });
        mAllCommentsAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        rvAllComments.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The same drag rule applies here: dragging the full list also closes the send
                // bar.
                if (newState == 1) {
                    isOpenEdit = false;
                    controllEditOpen(isOpenEdit);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * The default bar and the send bar are never visible together. Passing true shows the send
     * bar, and passing false restores the default bar.
     */
    private void controllEditOpen(boolean open) {
        if (open) {
            llHalfBottomDefault.setVisibility(View.GONE);
            llHalfBottomSend.setVisibility(View.VISIBLE);
        } else {
            llHalfBottomDefault.setVisibility(View.VISIBLE);
            llHalfBottomSend.setVisibility(View.GONE);
        }
    }

}
