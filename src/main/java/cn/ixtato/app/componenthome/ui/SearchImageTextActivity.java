/*
 * Search results screen, opened by route "/live/searchimagetv", that pages through web search hits
 * for the text in the "searchStr" extra. logicDispose requests page 1 with a loading dialog. Each
 * load-more request asks for the next page without a dialog. Every response goes to one handler,
 * which closes the dialog and appends the hits to the adapter. Tapping a hit takes its id from the
 * URL. Hits whose image flag is a number above 1 open the picture album, and all others open in a
 * web view.
 */
package cn.ixtato.app.componenthome.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.base.MyBaseRecyclerAdapter;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.web.WebViewActivity;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.bean.SearchResponseBean;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.github.library.listener.OnRecyclerItemClickListener;
import com.github.library.listener.RequestLoadMoreListener;

import java.util.HashMap;

@Route(path = "/live/searchimagetv")
public class SearchImageTextActivity extends BaseActivity {

    /**
     * Every response closes the loading dialog first. A what of -1 adds nothing. Any other
     * response is cast to DataWeb, and its hits are appended along with the total count, which the
     * adapter uses for further loading.
     */
    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        @Override
        public void handlerMessage(HandlerMessage message) {
            dismissLoadDialog();
            switch (message.what) {
                case -1:
                    break;
                default:
                    SearchResponseBean.DataWeb dataWeb = (SearchResponseBean.DataWeb) message.obj;
                    if (dataWeb != null)
                        imageBaseRecyclerAdapter.notifyDataChangeAfterLoadMore(dataWeb.getHITS(), dataWeb.getRESULT().getTOTALCOUNT());
                    break;
            }
        }
    });

    private BaseRecyclerAdapter<SearchResponseBean.Detail> imageBaseRecyclerAdapter;
    private RecyclerView recyclerView;
    private ImageView ivBack;
    /**
     * Starts at 0 and is pre-incremented before each request. The first search therefore asks for
     * page 1, and each load-more asks for the next page.
     */
    int currPage;
    private String text;
    protected View mLlRootHead;

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.live_activity_search_image_text);
    }

    @Override
    public void initView() {
        ivBack = (ImageView) findView(R.id.tv_commonback);
        recyclerView = (RecyclerView) findView(R.id.rv_relatedimage);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        mLlRootHead = findViewById(R.id.topv);
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) mLlRootHead.getLayoutParams();
        ll.height = AppUtils.getStatusBarHeight();
        ll.gravity = Gravity.TOP;
        mLlRootHead.setLayoutParams(ll);
        // The adapter starts with no data and gets rows only through
        // notifyDataChangeAfterLoadMore.
        imageBaseRecyclerAdapter = new MyBaseRecyclerAdapter<SearchResponseBean.Detail>(this, null, R.layout.home_search_result_image_item) {
            @Override
            protected void convert(BaseViewHolder helper, SearchResponseBean.Detail item, int position) {
                ImageView ivVideo = (ImageView) helper.getView(R.id.image);
                Glide.with(SearchImageTextActivity.this.context)
                        .load(item.getIMAGELINK())
                        .placeholder(R.drawable.placeholder_img)
                        .error(R.drawable.placeholder_img)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivVideo);
                helper.setText(R.id.title, item.getTITLE());
                helper.setText(R.id.date, FunctionUtils.convertDateymdhMs2ymd(item.getPLAYTIME()));
                View ll = helper.getView(R.id.ll_pic);
                try {
                    // The count badge shows only for a numeric flag above 1. For example, "3"
                    // shows "3", while "1", an empty flag and "abc" all hide it.
                    if (!TextUtils.isEmpty(item.getIMAGE_FLAG()) && Integer.parseInt(item.getIMAGE_FLAG()) > 1) {
                        ll.setVisibility(View.VISIBLE);
                        helper.setText(R.id.image_num, item.getIMAGE_FLAG());
                    } else {
                        ll.setVisibility(View.GONE);
                    }
                } catch (NumberFormatException e) {
                    ll.setVisibility(View.GONE);
                }

            }
        };
        recyclerView.setAdapter(imageBaseRecyclerAdapter);
        imageBaseRecyclerAdapter.openLoadAnimation(false);
        imageBaseRecyclerAdapter.openLoadingMore(true);
        imageBaseRecyclerAdapter.setOnLoadMoreListener(new RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the page after the last one requested, with no dialog.
                doSearch("video", false, ++currPage);
            }
        });
        imageBaseRecyclerAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SearchResponseBean.Detail detail = imageBaseRecyclerAdapter.getItem(position);
                try {
                    // The id is the text between the last '/' and ".shtml". For example,
                    // ".../a/PHOA1b2.shtml" gives "PHOA1b2". Without ".shtml" after the last '/',
                    // the id runs to the end of the URL.
                    int idStart = detail.getURL().lastIndexOf("/") + 1;
                    int idEnd = detail.getURL().indexOf(".shtml", idStart);
                    String detailId = detail.getURL().substring(idStart, idEnd < 0 ? detail.getURL().length() : idEnd);
                    // A numeric flag above 1 opens the picture album by id. Otherwise the page
                    // opens in a web view, including when the flag is non-numeric.
                    if (!TextUtils.isEmpty(detail.getIMAGE_FLAG()) && parseFlag(detail.getIMAGE_FLAG()) > 1) {
                        ARouter.getInstance().build("/live/funpicdetail")
                                .withString("album_id", detailId)
                                .withString("title", detail.getTITLE())
                                .navigation();
                        return;
                    }
                    Intent intent = new Intent(SearchImageTextActivity.this, WebViewActivity.class);
                    intent.putExtra("detailId", detailId);
                    intent.putExtra("url", detail.getURL());
                    intent.putExtra("title", detail.getTITLE());
                    intent.putExtra("image", detail.getIMAGELINK());
                    startActivity(intent);
                } catch (NumberFormatException e) {

                }
            }
        });


    }

    @Override
    public void listener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void logicDispose() {
        // The search text is read once here and sent with every page request.
        text = getIntent().getStringExtra("searchStr");
        doSearch("video", true, ++currPage);
    }

    /**
     * Turns the image flag into a number. For example, "4" gives 4. Non-numeric text and null both
     * give 0, because Integer.parseInt throws NumberFormatException for both.
     */
    static int parseFlag(String flag) {
        try {
            return Integer.parseInt(flag);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Builds the query from the saved text plus fixed settings (score sort, JSON, web objects) and
     * asks for 10 hits per page. The query argument does not go into the request. The page number
     * is sent as a string, so page 2 becomes "2".
     */
    private void doSearch(String query, boolean havedialog, int page) {
        if (havedialog) {
            showLoadingDialog();
        }
        HashMap<String, String> paramsmap2 = new HashMap<String, String>();
        paramsmap2.put("text", text);
        paramsmap2.put("sort", "SCORE");
        paramsmap2.put("highlight", "0");
        paramsmap2.put("objtype", "web");
        paramsmap2.put("format", "JSON");
        paramsmap2.put("a", "query");
        paramsmap2.put("daytime", "0");
        paramsmap2.put("duration", "0");
        paramsmap2.put("page", "" + page);
        paramsmap2.put("num", "10");
        // The query map is the last argument, the third argument is an empty map, and the result
        // is parsed as DataWeb before it reaches the handler.
        apiRequests.getJsRequest(SearchResponseBean.DataWeb.class, IpandaApi.doSearch, new HashMap<String, Object>(), 1, paramsmap2);
    }
}
