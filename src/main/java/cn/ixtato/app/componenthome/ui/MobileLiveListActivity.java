/*
 * A screen that lists mobile live entries fetched from one JSON endpoint and, on a tap, opens the
 * matching player, web page, album or search screen. logicDispose either shows the no-network
 * overlay or calls getLiveList, which shows a loading dialog and sends a request tagged
 * WHAT_FUNPICLIST. The result comes back through the apiRequests handler, which closes the dialog
 * and fills mAdapter from the response's first flow, keeping that flow's title in module for the
 * destination screens. Each item's type string decides both how its row is drawn in convert and
 * where a tap leads.
 */
package cn.ixtato.app.componenthome.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.web.H5Activity;
import cn.ixtato.app.baselib.web.WebViewActivity;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.vo.MoveLiveEntity;
import cn.ixtato.app.componenthome.view.iPandaFloatView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.github.library.listener.OnRecyclerItemClickListener;

import java.util.HashMap;

/**
 移动直播列表页
 所有直播数据
 */
@Route(
        path = "/live/mobilelivelist"
)
public class MobileLiveListActivity extends BaseActivity {

    /**
     * Passed as the request tag to getEntityKeyValueRequestAbs and matched against msg.what when
     * the response arrives.
     */
    private final static int WHAT_FUNPICLIST = 1;

    protected View mLlRootHead;
    private ImageView ivBack;
    private TextView tvTitle;
    private RecyclerView listRsv;
    private iPandaFloatView mFlNotNet;

    /**
     * One callback for the request this screen sends: WHAT_FUNPICLIST carries the parsed entity,
     * and -1 signals a failure.
     */
    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        @Override
        public void handlerMessage(HandlerMessage msg) {
            try {
                // Closing the dialog first makes it go away on success, on an empty response, on
                // failure, and when reading the response throws.
                dismissLoadDialog();
                if (msg.what == WHAT_FUNPICLIST) {
                    MoveLiveEntity response = (MoveLiveEntity) msg.obj;
                    // An empty or missing flow list returns without touching the adapter, so rows
                    // from an earlier load stay on screen.
                    if (response == null || response.getData().getFlow() == null || response.getData().getFlow().size() <= 0) {
                        return;
                    }
                    // Only the first flow is used: its title becomes module for every later tap,
                    // and its list replaces the adapter's data. module stays null until a response
                    // with at least one flow arrives.
                    module = response.getData().getFlow().get(0).getTitle();
                    mAdapter.setData(response.getData().getFlow().get(0).getList());

                } else if (msg.what == -1) {
                    if (msg.arg1 == 1) {
                    }
                    // A failure covers the list with the no-result overlay, and tapping the
                    // overlay retries.
                    mFlNotNet.displayFloatView(iPandaFloatView.FloatType.NO_RESULT, listRsv);
                }
            } catch (Exception e) {
                // Any exception while reading the response is logged and the message is dropped.
                LogUtil.LogE("handel error" + e.toString());
            }
        }
    });
    private BaseRecyclerAdapter<MoveLiveEntity.DataBean.FlowBean.ListBean> mAdapter;
    /**
     * Title of the first flow from the last successful load, passed along with each tap that opens
     * a destination screen.
     */
    private String module;

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.live_activity_mobile_live_list);
    }

    @Override
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.tv_commonback);
        tvTitle = (TextView) findViewById(R.id.tv_commontitle);
        listRsv = (RecyclerView) findViewById(R.id.list_rcv);

        tvTitle.setText("移动直播");

        mLlRootHead = findViewById(R.id.topv);
        // Turns the top view into a spacer as tall as the status bar; the cast requires that
        // view's parent to be a LinearLayout.
        LinearLayout.LayoutParams headLp = (LinearLayout.LayoutParams) mLlRootHead.getLayoutParams();
        headLp.height = AppUtils.getStatusBarHeight();
        headLp.gravity = Gravity.TOP;
        mLlRootHead.setLayoutParams(headLp);


        mFlNotNet = (iPandaFloatView) findViewById(R.id.home_fl_bt);
        mFlNotNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A retry happens only when a network is available; otherwise the overlay stays
                // and no request is sent.
                if (FunctionUtils.checkNetworkInfo()) {
                    mFlNotNet.hideFloatView(listRsv);
                    getLiveList();
                }
            }
        });

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        listRsv.setLayoutManager(layoutManager);
        // Created with no data; rows appear once the response handler calls setData.
        mAdapter = new BaseRecyclerAdapter<MoveLiveEntity.DataBean.FlowBean.ListBean>(this, null, R.layout.item_mobile_live) {

            @Override
            protected void convert(BaseViewHolder helper, MoveLiveEntity.DataBean.FlowBean.ListBean item, int position) {
                try {
                    helper.setText(R.id.tv_content, item.getTitle());
                    // Rows are laid out by type string: 1 shows the live dot and the description,
                    // or a fixed label when the description is empty; 6 shows the photo icon and
                    // the count; 2 shows the time; any other type hides the ll_live block.
                    if ("1".equals(item.getType())) {
                        helper.setVisible(R.id.ll_live, true);
                        helper.setVisible(R.id.iv_photo, false);
                        helper.setVisible(R.id.iv_livedot, true);
                        helper.setText(R.id.tv_date, TextUtils.isEmpty(item.getDes()) ? "直播中" : item.getDes());
                    } else if ("6".equals(item.getType())) {
                        helper.setVisible(R.id.ll_live, true);
                        helper.setVisible(R.id.iv_livedot, false);
                        helper.setVisible(R.id.iv_photo, true);
                        helper.setText(R.id.tv_date, item.getNum());
                    } else if ("2".equals(item.getType())){
                        //录播
                        helper.setVisible(R.id.ll_live, true);
                        helper.setVisible(R.id.iv_photo, false);
                        helper.setVisible(R.id.iv_livedot, false);
                        helper.setText(R.id.tv_date, item.getTime());
                    } else {
                        helper.setVisible(R.id.ll_live, false);
                    }
                    // The cover image loads for every type, with the same placeholder shown while
                    // loading and after a failure.
                    Glide.with(mContext)
                            .load(item.getImage())
                            .placeholder(R.drawable.placeholder_img)//图片加载完成前显示的图片，此参数可为寻址路径和Drawable对象
                            .error(R.drawable.placeholder_img)//图片加载失败时用此张图片代替
                            .into((ImageView) helper.getView(R.id.iv_big_img));
                } catch (Exception e) {
                    // An exception while binding one row is printed, and that row is left as far
                    // as it got.
                    e.printStackTrace();
                }

            }

        };
        mAdapter.openLoadAnimation(false);

        mAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap that follows the previous one too quickly is ignored, so a double tap does
                // not open two screens.
                if (!FunctionUtils.isFastDoubleClick()) {
                    try {
                        Context context = MobileLiveListActivity.this;
                        // All the fields are read up front; which of them are used depends on the
                        // type checked below.
                        MoveLiveEntity.DataBean.FlowBean.ListBean datasItem = mAdapter.getItem(position);
                        String title = datasItem.getTitle();
                        String id = datasItem.getId();
                        String url = datasItem.getUrl();
                        String image = datasItem.getImage();
                        String contentType = datasItem.getType();
                        //直播
                        if ("1".equals(contentType)) {
                            int stype = 0;
                            try {
                                // stype picks the live player. A missing or non-numeric value
                                // leaves it at 0, and 0 or any value other than 1, 2 or 3 opens
                                // nothing.
                                stype = Integer.parseInt(datasItem.getStype());

                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            LogUtil.LogE("首页楼层stype：" + stype);
                            PlayDoInfo playDoInfo = new PlayDoInfo();
                            playDoInfo.setVid(id);
                            playDoInfo.setTitle(title);
                            playDoInfo.setImage(image);
                            playDoInfo.setModule(module);
                            // Only stype 1 passes the stream url on; 2 routes to /live/live with a
                            // slide-down entry animation, and 3 opens the full-screen player.
                            if (stype == 1) {
                                playDoInfo.setUrl(url);
                                Intent intent = new Intent(context, MobileLivePlayActivity.class);
                                intent.putExtra("live", playDoInfo);
                                context.startActivity(intent);
                            } else if (stype == 2) {
                                ActivityOptionsCompat compat = ActivityOptionsCompat.makeCustomAnimation(MobileLiveListActivity.this, R.anim.slide_down_in, 0);
                                ARouter.getInstance().build("/live/live")
                                        .withSerializable("live", playDoInfo)
                                        .withOptionsCompat(compat)
                                        .navigation();
                            } else if (stype == 3) {
                                //全屏直播页
                                Intent intent = new Intent(context, LiveFullPlayActivity.class);
                                intent.putExtra("live", playDoInfo);
                                context.startActivity(intent);
                            }

                        } else if ("2".equals(contentType)) {
                            //单条视频
                            PlayDoInfo playDoInfo = new PlayDoInfo();
                            // Type 2 puts the id in vid with video type 1, while type 3 puts it in
                            // videosId with video type 2; both go to /live/play under the play
                            // key.
                            playDoInfo.setVid(id);
                            playDoInfo.setTitle(title);
                            playDoInfo.setImage(image);
                            playDoInfo.setVideoType(1);
                            playDoInfo.setModule(module);
                            ActivityOptionsCompat compat = ActivityOptionsCompat.makeCustomAnimation(context, R.anim.slide_down_in, 0);
                            ARouter.getInstance().build("/live/play")
                                    .withSerializable("play", playDoInfo)
                                    .withOptionsCompat(compat)
                                    .navigation();
                        } else if ("3".equals(contentType)) {
                            //专题视频
                            PlayDoInfo playDoInfo = new PlayDoInfo();
                            // The same route and animation as type 2, differing only in the id
                            // field and the video type.
                            playDoInfo.setVideosId(id);
                            playDoInfo.setTitle(title);
                            playDoInfo.setImage(image);
                            playDoInfo.setVideoType(2);
                            playDoInfo.setModule(module);
                            ActivityOptionsCompat compat = ActivityOptionsCompat.makeCustomAnimation(context, R.anim.slide_down_in, 0);
                            ARouter.getInstance().build("/live/play")
                                    .withSerializable("play", playDoInfo)
                                    .withOptionsCompat(compat)
                                    .navigation();
                        } else if ("4".equals(contentType)) {
                            //自定义跳转外链接
                            Intent intent = new Intent(context, H5Activity.class);
                            // An external link: H5Activity receives only the url, title and
                            // module.
                            intent.putExtra("url", url);
                            intent.putExtra("title", title);
                            intent.putExtra("module", module);
                            context.startActivity(intent);
                        } else if ("5".equals(contentType)) {
                            //内嵌H5—WebView
                            Intent intent = new Intent(context, WebViewActivity.class);
                            // Embedded web page: WebViewActivity also receives the id as detailId
                            // and the image, which H5Activity is not given.
                            intent.putExtra("detailId", id);
                            intent.putExtra("title", title);
                            intent.putExtra("image", image);
                            intent.putExtra("module", module);
                            intent.putExtra("url", url);
                            context.startActivity(intent);
                        } else if ("6".equals(contentType)) {
                            // Type 6 treats the id as an album id for the detail route.
                            ARouter.getInstance().build("/live/funpicdetail")
                                    .withString("album_id", id)
                                    .withString("title", title)
                                    .withString("module", module)
                                    .navigation();
                        } else if ("7".equals(contentType)) {
                            // Type 7 opens H5Activity with exactly the same extras as type 4.
                            Intent intent = new Intent(context, H5Activity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("title", title);
                            intent.putExtra("module", module);
                            context.startActivity(intent);
                        } else if ("8".equals(contentType)) {
                            //搜索
                            ARouter.getInstance().build("/live/search")
                                    .withString("key", title)
                                    .withBoolean("isFromHome", true)
                                    .withString("module", module)
                                    .navigation();
                        }
                    } catch (Exception e) {
                        // Any failure while building or launching the destination is printed and
                        // the tap is dropped.
                        e.printStackTrace();
                    }

                }
            }
        });
        listRsv.setAdapter(mAdapter);
    }

    @Override
    public void listener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FunctionUtils.isFastDoubleClick()) {
                    onFinish();
                }
            }
        });
    }

    @Override
    public void logicDispose() {
        // With no network, the no-network overlay covers the list and no request is sent until a
        // tap on it finds a network.
        if (!FunctionUtils.checkNetworkInfo()) {
            mFlNotNet.displayFloatView(iPandaFloatView.FloatType.NO_NET, listRsv);
        } else {
            getLiveList();
        }
    }


    private void getLiveList() {
        showLoadingDialog();
        // The only parameter is a fixed action code; the list comes from a fixed URL and is parsed
        // into MoveLiveEntity.
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("action", "svc30021");
        apiRequests.getEntityKeyValueRequestAbs(MoveLiveEntity.class,
                "http://www.ipanda.com/khd2/app201/list/ydzblb/index.json", reqMap, WHAT_FUNPICLIST);
    }
}
