package cn.ixtato.app.componenthome.ui;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import cn.ixtato.app.baselib.base.BaseLiveActivity;
import cn.ixtato.app.baselib.base.MyBaseRecyclerAdapter;
import cn.ixtato.app.baselib.bean.AliVideoModel;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVidEntity;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVsidEntity;
import cn.ixtato.app.baselib.utils.DateUtil;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.componenthome.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.github.library.listener.OnRecyclerItemClickListener;
import com.github.library.listener.RequestLoadMoreListener;

/**
 * Screen opened through the "/live/play" route. It fills a short episode list and a "more" list,
 * using either vid entities or vsid entities.
 */
@Route(path = "/live/play")
public class DemandPlayActivity extends BaseLiveActivity implements View.OnClickListener {
    private RecyclerView rvVideoExtract;//视频选集

    private RecyclerView rvVideoMoreExtract;//更多选集

    private BaseRecyclerAdapter<PlayVodByVidEntity> mExtractByVidAdapter;
    private BaseRecyclerAdapter<PlayVodByVidEntity> mExtractMoreByVidAdapter;

    private BaseRecyclerAdapter<PlayVodByVsidEntity> mExtractByVsidAdapter;
    private BaseRecyclerAdapter<PlayVodByVsidEntity> mExtractMoreByVsidAdapter;
    private Context mContext;

    private int extractCurrentPage = 1;//点播选集从第一页开始
    /*********************** 点播相关******************/
    private AliVideoModel cvm;

    //选集
    private boolean isEmpty;//点播 选集为空

    private void initExtractByVidAdapter() {
        mExtractByVidAdapter = new MyBaseRecyclerAdapter<PlayVodByVidEntity>(this, null, R.layout.live_extract_item) {
            @Override
            protected void convert(BaseViewHolder helper, PlayVodByVidEntity entity, int position) {
                // An error while binding one row is logged and swallowed, so the rest of the list
                // still binds.
                try {
                    helper.setText(R.id.tv_content, entity.getVideoTitle());
                    // Only the row at getCurPlayPosition() gets the playing tag and the selected
                    // state. The else branch clears both on recycled rows that showed them before.
                    if (position == getCurPlayPosition()) {
                        helper.setVisible(R.id.tv_is_playing, true);
                        helper.getView(R.id.rl_extract).setSelected(true);
                    } else {
                        helper.setVisible(R.id.tv_is_playing, false);
                        helper.getView(R.id.rl_extract).setSelected(false);
                    }
                    String videoLength = entity.getVideoLength();

                } catch (Exception e) {
                    LogUtil.LogE("选集展示 error" + e.toString());
                }
            }
        };
        // The vid and vsid init methods both set this view's adapter, so whichever runs last
        // decides what the short list shows.
        rvVideoExtract.setAdapter(mExtractByVidAdapter);
//加载更多的动画
        mExtractByVidAdapter.openLoadingMore(true);
//加载动画
        mExtractByVidAdapter.openLoadAnimation(false);
// 加载更多回调
        mExtractByVidAdapter.setOnLoadMoreListener(new RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                // The counter is raised only when the delayed task runs, 500 ms later. Two
                // callbacks inside that window therefore request two consecutive pages.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        // All four lists share one page counter, so paging any of them moves the
                        // next page for the others. It starts at 1, so the first load-more asks
                        // for page 2.
                        extractCurrentPage++;
                        getVideoListByVid(extractCurrentPage, false);

                    }
                }, 500);
            }
        });
        mExtractByVidAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Offline taps stop here with a toast, before any item is looked up.
                if (!FunctionUtils.checkNetworkInfo()) {
                    ToastManager.show("请连接网络");
                } else {
                    // The lookup and hand-off sit inside a try, so a failing tap is only logged
                    // here.
                    try {
                        // When isFastDoubleClick(800) reports a quick repeat, the tap is ignored.
                        if (!FunctionUtils.isFastDoubleClick(800)) {
                            PlayVodByVidEntity tempPlayVodByVidEntity;
                            tempPlayVodByVidEntity = mExtractByVidAdapter.getData().get(position);
                            // Only this list copies the tapped item's play id into cvm before
                            // handing it on. The other three lists pass the entity alone.
                            cvm.setV_id(tempPlayVodByVidEntity.getVideoPlayID());
                            // A vid entity goes in the first slot with null in the second. The
                            // vsid lists pass them the other way round.
                            onItemClickExtract(tempPlayVodByVidEntity, null, position, true);
                        }
                    } catch (Exception e) {
                        LogUtil.LogE("选集点击 error" + e.toString());
                    }
                }
            }
        });
    }

    /**
     * Builds the "more" vid list with thumbnail, title, date and length. It pages through the
     * shared counter and plays the tapped item.
     */
    private void initExtractMoreByVidAdapter() {
        mExtractMoreByVidAdapter = new MyBaseRecyclerAdapter<PlayVodByVidEntity>(this, null, R.layout.live_extract_more_item) {
            @Override
            protected void convert(BaseViewHolder helper, PlayVodByVidEntity entity, int position) {
                try {
                    ImageView imgView = (ImageView) helper.getView(R.id.iv_bg);
                    // The same placeholder shows while the image loads and when it fails.
                    Glide.with(mContext).load(entity.getVideoImage()).placeholder(R.drawable.placeholder_img).error(R.drawable.placeholder_img).into(imgView);// 图片占位
                    helper.setText(R.id.tv_content, entity.getVideoTitle());
                    helper.setText(R.id.tv_time, FunctionUtils.convertDateymdhMs2ymd(entity.getVideoFocusDate()));
                    String videoLength = entity.getVideoLength();
                    // A null length, or one of three characters or fewer, hides the label instead
                    // of being converted.
                    if (!TextUtils.isEmpty(videoLength) && videoLength.length() > 3) {
                        String last = cn.ixtato.app.baselib.utils.DateUtil.timeToDate(cn.ixtato.app.baselib.utils.DateUtil.timeTosecond(videoLength));
                        helper.setVisible(R.id.tv_length, true);
                        helper.setText(R.id.tv_length, last);
                    } else {
                        helper.setVisible2(R.id.tv_length, false);
                    }
                    if (position == getCurPlayPosition()) {
                        // Context.getColor exists from API 23 on. Older versions read the color
                        // through Resources.
                        if (Build.VERSION.SDK_INT >= 23) {
                            ((TextView) helper.getView(R.id.tv_content)).setTextColor(mContext.getColor(R.color.common_bg_titlegreen));
                        } else {
                            ((TextView) helper.getView(R.id.tv_content)).setTextColor(mContext.getResources().getColor(R.color.common_bg_titlegreen));
                        }

                    } else {
                        if (Build.VERSION.SDK_INT >= 23) {
                            ((TextView) helper.getView(R.id.tv_content)).setTextColor(mContext.getColor(R.color.common_titleBlack));
                        } else {
                            ((TextView) helper.getView(R.id.tv_content)).setTextColor(mContext.getResources().getColor(R.color.common_titleBlack));
                        }
                    }
                } catch (Exception e) {
                    LogUtil.LogE("更多选集展示 error" + e.toString());
                }
            }
        };
        // The vid and vsid "more" init methods both set this view's adapter, so whichever runs
        // last decides what the list shows.
        rvVideoMoreExtract.setAdapter(mExtractMoreByVidAdapter);
//加载更多的动画
        mExtractMoreByVidAdapter.openLoadingMore(true);
//加载动画
        mExtractMoreByVidAdapter.openLoadAnimation(false);
// 加载更多回调
        mExtractMoreByVidAdapter.setOnLoadMoreListener(new RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        extractCurrentPage++;
                        getVideoListByVid(extractCurrentPage, false);

                    }
                }, 500);
            }
        });
        mExtractMoreByVidAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!FunctionUtils.isFastDoubleClick(800)) {

                    PlayVodByVidEntity tempPlayVodByVidEntity;
                    tempPlayVodByVidEntity = mExtractMoreByVidAdapter.getData().get(position);
                    onItemClickExtract(tempPlayVodByVidEntity, null, position, true);
                }
            }
        });
    }

    /**
     * Builds the short vsid list, showing the title and which item is playing. It pages through
     * the shared counter and plays the tapped item.
     */
    private void initExtractByVsidAdapter() {
        mExtractByVsidAdapter = new MyBaseRecyclerAdapter<PlayVodByVsidEntity>(this, null, R.layout.live_extract_item) {
            @Override
            protected void convert(BaseViewHolder helper, PlayVodByVsidEntity entity, int position) {
                try {
                    helper.setText(R.id.tv_content, entity.getVideo_title());
                    if (position == getCurPlayPosition()) {
                        helper.setVisible(R.id.tv_is_playing, true);
                        helper.getView(R.id.rl_extract).setSelected(true);
                    } else {
                        helper.setVisible(R.id.tv_is_playing, false);
                        helper.getView(R.id.rl_extract).setSelected(false);
                    }
                } catch (Exception e) {
                    LogUtil.LogE("选集展示 error" + e.toString());
                }
            }
        };
        rvVideoExtract.setAdapter(mExtractByVsidAdapter);
//加载更多的动画
        mExtractByVsidAdapter.openLoadingMore(true);
//加载动画
        mExtractByVsidAdapter.openLoadAnimation(false);
// 加载更多回调
        mExtractByVsidAdapter.setOnLoadMoreListener(new RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        extractCurrentPage++;
                        getVideoListByVsid(extractCurrentPage, false);

                    }
                }, 500);
            }
        });
        mExtractByVsidAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!FunctionUtils.isFastDoubleClick(800)) {

                    PlayVodByVsidEntity tempPlayVodByVsidEntity;
                    tempPlayVodByVsidEntity = mExtractByVsidAdapter.getData().get(position);
                    onItemClickExtract(null, tempPlayVodByVsidEntity, position, true);
                }
            }
        });

    }

    /**
     * Builds the "more" vsid list. It shows the same fields as the vid version, with the date
     * taken from getPubdate.
     */
    private void initExtractMoreByVsidAdapter() {
        mExtractMoreByVsidAdapter = new MyBaseRecyclerAdapter<PlayVodByVsidEntity>(this, null, R.layout.live_extract_more_item) {
            @Override
            protected void convert(BaseViewHolder helper, PlayVodByVsidEntity entity, int position) {
                try {
                    ImageView imgView = (ImageView) helper.getView(R.id.iv_bg);
                    Glide.with(mContext).load(entity.getVideo_image()).placeholder(R.drawable.placeholder_img).error(R.drawable.placeholder_img).into(imgView);// 图片占位
                    helper.setText(R.id.tv_content, entity.getVideo_title());
                    String videoLength = entity.getVideo_length();
                    if (!TextUtils.isEmpty(videoLength) && videoLength.length() > 3) {
                        helper.setVisible(R.id.tv_length, true);
                        String last = cn.ixtato.app.baselib.utils.DateUtil.timeToDate(cn.ixtato.app.baselib.utils.DateUtil.timeTosecond(videoLength));
                        helper.setText(R.id.tv_length, last);
                    } else {
                        helper.setVisible2(R.id.tv_length, false);
                    }
                    helper.setText(R.id.tv_time, FunctionUtils.convertDateymdhMs2ymd(entity.getPubdate()));

                    // Highlights the title of the playing row in green and resets the other rows
                    // to black.
                    if (position == getCurPlayPosition()) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            ((TextView) helper.getView(R.id.tv_content)).setTextColor(mContext.getColor(R.color.common_bg_titlegreen));
                        } else {
                            ((TextView) helper.getView(R.id.tv_content)).setTextColor(mContext.getResources().getColor(R.color.common_bg_titlegreen));
                        }

                    } else {
                        if (Build.VERSION.SDK_INT >= 23) {
                            ((TextView) helper.getView(R.id.tv_content)).setTextColor(mContext.getColor(R.color.common_titleBlack));
                        } else {
                            ((TextView) helper.getView(R.id.tv_content)).setTextColor(mContext.getResources().getColor(R.color.common_titleBlack));
                        }
                    }
                } catch (Exception e) {
                    LogUtil.LogE("更多选集展示 error" + e.toString());
                }
            }
        };
        rvVideoMoreExtract.setAdapter(mExtractMoreByVsidAdapter);
//加载更多的动画
        mExtractMoreByVsidAdapter.openLoadingMore(true);
//加载动画
        mExtractMoreByVsidAdapter.openLoadAnimation(false);
// 加载更多回调
        mExtractMoreByVsidAdapter.setOnLoadMoreListener(new RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        extractCurrentPage++;
                        getVideoListByVsid(extractCurrentPage, false);

                    }
                }, 500);
            }
        });
        mExtractMoreByVsidAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!FunctionUtils.isFastDoubleClick(800)) {
                    LogUtil.LogI("enter mExtractAdapter" + position);
                    PlayVodByVsidEntity tempPlayVodByVsidEntity;
                    tempPlayVodByVsidEntity = mExtractMoreByVsidAdapter.getData().get(position);
                    onItemClickExtract(null, tempPlayVodByVsidEntity, position, true);
                }
            }
        });

    }

}
