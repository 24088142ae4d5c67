/*
 * Shows a list of live and video items fetched from a single JSON endpoint and opens the matching
 * screen when a row is tapped. initData sends the request, and the handler in apiRequests copies
 * the first flow group's items into mData, which the adapter renders. The handler also records
 * that group's title in module, which every screen launched from doOnClick receives. Both the row
 * binding in convert and the tap dispatch in doOnClick branch on the same item type codes.
 * initResponse doubles as a loaded marker, so setUserVisibleHint sends the request again only
 * while no response is stored.
 */
package cn.ixtato.app.componenthome.fans.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.AutoViewUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.web.H5Activity;
import cn.ixtato.app.baselib.web.WebViewActivity;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.activity.UserPageActivity;
import cn.ixtato.app.componenthome.fans.vo.MoveLiveEntity;
import cn.ixtato.app.componenthome.ui.LiveFullPlayActivity;
import cn.ixtato.app.componenthome.ui.MobileLivePlayActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class FansLiveFragment extends BaseListFragment {
    /**
     * This request code is passed by initData and matched in the handler's switch. Any other what
     * value reaching the handler is ignored.
     */
    private static final int WHAT_INITDATA = 1;
    private static final int WHAT_REFRESH = 3;
    private static final int WHAT_LOADMORE = 4;
    /**
     * This list is shared with the adapter. The handler replaces its contents in place, so the
     * adapter keeps the same list reference.
     */
    private ArrayList<MoveLiveEntity.DataBean.FlowBean.ListBean> mData = new ArrayList();
    private BaseRecyclerAdapter<MoveLiveEntity.DataBean.FlowBean.ListBean> adapter;

    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        @Override
        public void handlerMessage(HandlerMessage msg) {
            switch (msg.what) {
                case WHAT_INITDATA:
                    initResponse = (MoveLiveEntity) msg.obj;
                    // Only the first flow group is used. A null response, no groups, or an empty
                    // first list shows the no-result view instead of the list.
                    if (initResponse != null && initResponse.getData().getFlow() != null
                            && initResponse.getData().getFlow().size() > 0) {
                        // The group title is kept so doOnClick can pass it as the module extra on
                        // every screen it opens.
                        module = initResponse.getData().getFlow().get(0).getTitle();
                        if (initResponse.getData().getFlow().get(0).getList() != null && initResponse.getData().getFlow().get(0).getList().size() > 0) {
                            // The list is cleared before adding so that a repeated request
                            // replaces the rows rather than appending duplicates.
                            mData.clear();
                            mData.addAll(initResponse.getData().getFlow().get(0).getList());
                            adapter.notifyDataSetChanged();
                            hideNoResult();
                            hideNoNet();
                        } else {
                            showNoResult();
                        }
                    } else {
                        showNoResult();
                    }
                    // The host's loading dialog is closed only when the host is UserPageActivity
                    // and this fragment is at index 0. Either outcome of the response, list or
                    // no-result, reaches this point.
                    if ((mContext instanceof UserPageActivity) && fragmentIndex == 0) {
                        hideActivityDialog();
                    }
                    break;
            }

        }
    });
    /**
     * This stays null until a response object arrives. While it is null, becoming visible triggers
     * another request.
     */
    private MoveLiveEntity initResponse;
    private String module;

    /**
     * The lazy-load flag, request URL and index are stored in the argument Bundle under the keys
     * shown.
     */
    public static FansLiveFragment newInstance(int i, boolean lazyLoad, String requestUrl) {

        Bundle args = new Bundle();
        args.putBoolean("intent_boolean_lazyLoad", lazyLoad);
        args.putString("KEY_REQUEST_URL", requestUrl);
        args.putInt("index", i);

        FansLiveFragment fragment = new FansLiveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible, the page view is reported and, if nothing has loaded yet, data is
        // requested or the no-network view is shown.
        if (isVisibleToUser) {//选中可见
            if (getActivity() != null) {
                AliCountUtils.onResume(getActivity(), "page_6_mlivelist", "6.12.0.0", "移动直播列表");
            }
            // Both views may still be null before the layout exists, so the network handling is
            // skipped in that case.
            if (mFlNotNet != null && rl_no_result != null) {
                if (FunctionUtils.checkNetworkInfo()) {
                    if (initResponse == null) {
                        mFlNotNet.setVisibility(View.GONE);
                        rl_no_result.setVisibility(View.GONE);
                        initData();
                    }
                } else {
                    if (initResponse == null) {
                        mFlNotNet.setVisibility(View.VISIBLE);
                        rl_no_result.setVisibility(View.GONE);
                        // Tapping the no-network view hides both placeholder views and retries the
                        // request. The retry is wired up only while no response has been stored.
                        mFlNotNet.setOnClickListener(v -> {
                            mFlNotNet.setVisibility(View.GONE);
                            rl_no_result.setVisibility(View.GONE);
                            initData();
                        });
                    }
                }
            }
        } else {
            AliCountUtils.onPause(getActivity());
        }
    }


    @Override
    protected void initFields() {
        // The request is sent before the adapter is built. The handler uses the adapter when the
        // response is handled.
        initData();
        adapter = new BaseRecyclerAdapter<MoveLiveEntity.DataBean.FlowBean.ListBean>(getContext(), mData, R.layout.item_fans_live) {
            @Override
            protected void convert(BaseViewHolder helper, final MoveLiveEntity.DataBean.FlowBean.ListBean item, int position) {
                View view = helper.getConvertView();
                // The tag marks a view that has already been scaled, so AutoViewUtils.auto runs
                // once per inflated row view rather than on every bind.
                if (view.getTag() == null){
                    AutoViewUtils.auto(view);
                    view.setTag("AutoView");
                }
                String type = item.getType();

                try {
                    helper.setText(R.id.tv_content,item.getTitle());
                    // The photo icon is hidden first and shown only for type 6, so a recycled row
                    // does not keep an icon left from a previous item.
                    helper.setVisible(R.id.iv_photo,false);
                    // For example, type "1" shows the live block with its dot and uses the
                    // description, or the fixed live text when the description is empty. Type "2"
                    // shows the block without the dot and uses the time. Type "6" shows the block
                    // with the photo icon and uses the count.
                    if ("1".equals(type)) {
                        helper.setVisible(R.id.ll_live,true);
                        helper.setVisible(R.id.iv_livedot,true);
                        helper.setText(R.id.tv_date, TextUtils.isEmpty(item.getDes()) ? "直播中" : item.getDes());
                    } else if ("2".equals(type)) {
                        helper.setVisible(R.id.ll_live,true);
                        helper.setVisible(R.id.iv_livedot,false);
                        helper.setText(R.id.tv_date, item.getTime());
                    } else if ("3".equals(type)) {
                        helper.setVisible(R.id.ll_live,false);
                        helper.setText(R.id.tv_date, item.getTime());
                    } else if ("4".equals(type)) {

                        helper.setVisible(R.id.ll_live, false);
                        helper.setText(R.id.tv_date, item.getTime());
                    } else if ("5".equals(type)) {
                        helper.setVisible(R.id.ll_live,false);
                    } else if ("6".equals(type)) { //图片
                        helper.setVisible(R.id.ll_live,true);
                        helper.setVisible(R.id.iv_livedot,false);
                        helper.setVisible(R.id.iv_photo,true);
                        helper.setText(R.id.tv_date, item.getNum());
                    } else if ("7".equals(type)) { //链接
                        helper.setVisible(R.id.ll_live,false);
                        helper.setText(R.id.tv_date, item.getTime());
                    } else if ("8".equals(type)) { //搜索
                        helper.setVisible(R.id.ll_live,false);
                        helper.setText(R.id.tv_date, item.getTime());
                    } else {  //默认

                        helper.setVisible(R.id.ll_live,false);
                    }

                    // A fixed resize query is appended to the image URL. The placeholder is shown
                    // both while loading and when loading fails.
                    Glide.with(mContext).load(item.getImage() + "?resize=p_7,a_65536").placeholder(R.drawable.placeholder_img).error(R.drawable.placeholder_img).into((ImageView) helper.getView(R.id.iv_big_img));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This listener is set outside the try, so a row stays tappable even if binding
                // one of its fields threw.
                view.setOnClickListener(v -> doOnClick(FansLiveFragment.this.getContext(), item));
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(false);
        isDisplaySearchBar = false;
    }

    /**
     * Pull-to-refresh does nothing here. The list is only loaded through initData.
     */
    @Override
    protected void onHeaderViewRefresh() {
    }

    @Override
    protected void onFooterViewLoadmore() {
    }

    /**
     * A single request carries the action parameter, and its parsed MoveLiveEntity comes back to
     * the handler under WHAT_INITDATA.
     */
    private void initData() {
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("action", "svc30021");
        apiRequests.getEntityKeyValueRequestAbs(MoveLiveEntity.class, "http://www.video-portal.example/khd2/app201/list/ydzblb/index.json", reqMap, WHAT_INITDATA);
    }

    /**
     * The screen to open is chosen by the item's type code. Types outside 1 to 8 do nothing.
     */
    final void doOnClick(Context context, MoveLiveEntity.DataBean.FlowBean.ListBean item) {
        String title = item.getTitle();
        String id = item.getId();
        String url = item.getUrl();
        String image = item.getImage();
        String contentType = item.getType();

        if ("1".equals(contentType)) {
            int stype = 0;
            // Integer.parseInt throws NumberFormatException for a null or non-numeric stype. In
            // that case stype stays 0, which matches no case, so nothing opens. For example, stype
            // "2" routes to /live/live with the slide-down animation.
            try {
                stype = Integer.parseInt(item.getStype());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            LogUtil.LogE("首页楼层stype：" + stype);
            PlayDoInfo  playDoInfo = new PlayDoInfo();
            playDoInfo.setVid(id);
            playDoInfo.setTitle(title);
            playDoInfo.setImage(image);
            playDoInfo.setModule(module);
            switch (stype) {
                case 1:
                    // Only the stype 1 path sets the stream URL on the PlayDoInfo.
                    playDoInfo.setUrl(url);
                    Intent intent = new Intent(context, MobileLivePlayActivity.class);
                    intent.putExtra("live", playDoInfo);
                    context.startActivity(intent);
                    break;
                case 2:
                    ActivityOptionsCompat compat = ActivityOptionsCompat.makeCustomAnimation(context, R.anim.slide_down_in, 0);
                    ARouter.getInstance().build("/live/live").withSerializable("live", playDoInfo).withOptionsCompat(compat).navigation();
                    break;
                case 3: //直播全屏播放页
                    Intent intent1 = new Intent(context, LiveFullPlayActivity.class);
                    intent1.putExtra("live", playDoInfo);
                    context.startActivity(intent1);
                    break;
            }
        } else if ("2".equals(contentType)) {
            // Type 2 passes the id as vid with video type 1. Type 3 passes it as videosId with
            // video type 2. Both go to the same /live/play route.
            PlayDoInfo  playDoInfo = new PlayDoInfo();
            playDoInfo.setVid(id);
            playDoInfo.setTitle(title);
            playDoInfo.setImage(image);
            playDoInfo.setVideoType(1);
            playDoInfo.setModule(module);
            ActivityOptionsCompat compat = ActivityOptionsCompat.makeCustomAnimation(context, R.anim.slide_down_in, 0);
            ARouter.getInstance().build("/live/play").withSerializable("play", playDoInfo).withOptionsCompat(compat).navigation();

        } else if ("3".equals(contentType)) {
            PlayDoInfo playDoInfo = new PlayDoInfo();
            playDoInfo.setVideosId(id);
            playDoInfo.setTitle(title);
            playDoInfo.setImage(image);
            playDoInfo.setVideoType(2);
            playDoInfo.setModule(module);
            ActivityOptionsCompat compat = ActivityOptionsCompat.makeCustomAnimation(context, R.anim.slide_down_in, 0);
            ARouter.getInstance().build("/live/play").withSerializable("play", playDoInfo).withOptionsCompat(compat).navigation();
        } else if ("4".equals(contentType)) {
            // Types 4 and 7 open the same H5 page with the url, title and module.
            Intent intent = new Intent(context, H5Activity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("module", module);
            context.startActivity(intent);
        } else if ("5".equals(contentType)) {
            // Unlike the H5 path, this page also receives the id and image alongside the url.
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("detailId", id);
            intent.putExtra("title", title);
            intent.putExtra("image", image);
            intent.putExtra("module", module);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } else if ("6".equals(contentType)) {//图片
            // The picture detail screen receives the item id as the album id.
            ARouter.getInstance().build("/live/funpicdetail").withString("album_id", id).withString("title", title).withString("module", module).navigation();
        } else if ("7".equals(contentType)) { //链接跳转 H5activity
            Intent intent = new Intent(context, H5Activity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("module", module);
            context.startActivity(intent);
        } else if ("8".equals(contentType)) {//搜索
            // The item title is used as the search key.
            ARouter.getInstance().build("/live/search").withString("key", title).withBoolean("isFromHome", false).withString("module", module).navigation();

        }
    }


}
