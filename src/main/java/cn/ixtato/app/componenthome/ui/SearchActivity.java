/*
 * Runs a keyword search screen. It shows hot words and a search history stored on the device, and
 * on submit it queries a search service for videos and for web/image entries, then shows both in
 * one scrolling list. The base activity's hooks run in stages: initView finds the views and builds
 * the video adapter with its header, listener attaches input listeners to those views, and
 * logicDispose wires item clicks, loads the history and then either searches the passed key or
 * fetches hot words. Search triggers reset the shared paging state (count, vedioCurrpage,
 * searchResponseBean and both adapters) and call doSearch. Every response comes back to the single
 * apiRequests handler, which switches visibility among the default, no-result and result views.
 * History persists as one separator-joined preference string that saveKey and the delete callbacks
 * rewrite.
 */
package cn.ixtato.app.componenthome.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.base.MyBaseRecyclerAdapter;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.baselib.utils.DateUtil;
import cn.ixtato.app.baselib.utils.DialogUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.utils.leak.IMMLeaks;
import cn.ixtato.app.baselib.web.WebViewActivity;
import cn.ixtato.app.baselib.widget.ClearEditText;
import cn.ixtato.app.baselib.widget.LoadMoreView;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.adapter.SearchHistoryAdapter;
import cn.ixtato.app.componenthome.adapter.SearchImageTvAdapter;
import cn.ixtato.app.componenthome.bean.HotWordsResponse;
import cn.ixtato.app.componenthome.bean.SearchResponseBean;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.github.library.listener.OnRecyclerItemClickListener;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Registered under a router path so other screens open it through ARouter; the intent may carry
 * 'key', 'module' and 'isFromHome' extras, which logicDispose reads.
 */
@Route(path = "/live/search")
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Query input. When it is empty, its hint is searched instead, unless the hint is still the
     * default prompt text. The hint is set to the first hot word once getHot succeeds.
     */
    private ClearEditText etSearch;

    private TextView cancelBtn; //取消按钮
    private TextView deleteBtn; //删除历史搜索记录按钮

    private LinearLayout hotGroup;
    private RelativeLayout historyGroup;
    private GridView hotGridView;
    private GridView historyGridView;

    private SearchHistoryAdapter searchHistoryAdapter;
    private SearchHistoryAdapter hotAdapter;
    private List<String> hisList;
    /**
     * Set by doSearch. It lets the cancel button return to the default hot/history view instead of
     * closing the screen, and it is cleared when that happens.
     */
    private boolean searchFlag;

    private Context mContext;
    private Handler handler;
    private LoadMoreView loadMoreView;

    private LinearLayout searchNoResultLl;
    private LinearLayout resultRl;

    private RecyclerView relatedVedioRv;
    private BaseRecyclerAdapter<SearchResponseBean.Detail> vedioBaseRecyclerAdapter;
    private TextView relatedVedioTv;
    private TextView relatedImageTv;
    private GridView relatedImageGv;
    private TextView imageLoadMoreTv;
    /**
     * Collects the video and web responses of the current search. Search triggers set it to null
     * and the handler recreates it, so new results never mix with an older query's.
     */
    SearchResponseBean searchResponseBean;
    /**
     * Number of video hits already added for the current query. It is compared with the server's
     * TOTALCOUNT to decide whether load-more still has data.
     */
    private int count = 0;
    private SearchImageTvAdapter imageTvAdapter;
    private ArrayList<String> historyKey = new ArrayList<>();
    /**
     * Request codes that the handler matches against msg.what; a msg.what of -1 there means a
     * failed request.
     */
    private final int SEARCH_WHAT = 1;
    private final int SEARCH_HOT_WHAT = 2;
    /**
     * Keyword of the last search response as shown in the box; the 'more' button passes it to
     * SearchImageTextActivity.
     */
    private String searchkey;
    protected View mLlRootHead;
    private TwinklingRefreshLayout mRefreshLayout;
    /**
     * From the intent; when true, cancel always closes the screen.
     */
    private boolean isFromHome;

    /**
     * Source label passed on to the player and detail screens, built as module_key when the intent
     * carries a module. The keyboard search always overwrites it, while hot and history clicks
     * only fill it when it is empty.
     */
    private String module;
    /**
     * Object type of the latest doSearch call: empty for a full search, 'video' for load-more. The
     * handler uses it to roll back a failed page and to decide whether to hide the image section.
     */
    private String objType;

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.home_activity_search);
    }


    @Override
    public void initView() {
        etSearch = findView(R.id.search_et);
        cancelBtn = findView(R.id.search_tv_cancel);
        deleteBtn = findView(R.id.search_tv_delete);
        hotGroup = findView(R.id.search_ll_hot);
        historyGroup = findView(R.id.search_ll_history);
        hotGridView = findView(R.id.search_list_hot);
        historyGridView = findView(R.id.search_grid_history);

        resultRl = findView(R.id.search_result);
        relatedVedioRv = findView(R.id.rv_relatedvedio);
        mRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refreshLayout);
        // Spacer sized to the status bar height so the content starts below the bar; the cast
        // requires its parent to be a LinearLayout.
        mLlRootHead = findViewById(R.id.topv);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mLlRootHead.getLayoutParams();
        lp.height = AppUtils.getStatusBarHeight();
        lp.gravity = Gravity.TOP;
        mLlRootHead.setLayoutParams(lp);
        mContext = this;
        handler = new Handler();
        searchNoResultLl = findView(R.id.search_noresult);
        // The header holds the related-image grid and both section titles. It is added as the
        // first row of the video list so images and videos scroll together.
        View headerView = LayoutInflater.from(SearchActivity.this).inflate(R.layout.home_activity_search_header, null);
        relatedVedioTv = (TextView) headerView.findViewById(R.id.tv_relatedvedio);
        relatedImageGv = (GridView) headerView.findViewById(R.id.rv_relatedimage);
        relatedImageTv = (TextView) headerView.findViewById(R.id.tv_relatedimage);
        imageLoadMoreTv = (TextView) headerView.findViewById(R.id.tv_relatedimage_more);
        relatedVedioRv.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; rows are added by the handler through addAll and cleared by
        // removeAll on each new search.
        vedioBaseRecyclerAdapter = new MyBaseRecyclerAdapter<SearchResponseBean.Detail>(this, null, R.layout.home_search_result_vedio_item) {
            @Override
            protected void convert(BaseViewHolder helper, SearchResponseBean.Detail item, int position) {
                ImageView ivVideo = helper.getView(R.id.image);
                // The placeholder is shown while loading and on error; images are cached on disk
                // in all forms.
                Glide.with(SearchActivity.this.context)
                        .load(item.getIMAGELINK())
                        .placeholder(R.drawable.placeholder_img)
                        .error(R.drawable.placeholder_img)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivVideo);
                helper.setText(R.id.title, item.getTITLE());
                helper.setText(R.id.date, FunctionUtils.convertDateymdhMs2ymd(item.getPLAYTIME()));
                // An empty DURATION shows a fixed zero time; otherwise the value is parsed as an
                // integer and formatted by DateUtil.
                helper.setText(R.id.time, TextUtils.isEmpty(item.getDURATION()) ? "00：00" : DateUtil.timeToDate(Integer.valueOf(item.getDURATION())));
            }
        };
        vedioBaseRecyclerAdapter.addHeaderView(headerView);
        imageTvAdapter = new SearchImageTvAdapter(this);
    }

    @Override
    public void listener() {
        cancelBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        relatedImageTv.setOnClickListener(this);
        relatedVedioTv.setOnClickListener(this);
        imageLoadMoreTv.setOnClickListener(this);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; other actions return false so
                // the default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Empty text with a real hint (a hot word) searches that hint, and non-empty
                    // text searches the text. Both branches reset paging and results before
                    // calling doSearch. Empty text with the default prompt searches nothing,
                    // though the event is still consumed.
                    if (etSearch.getText().toString().trim().length() == 0 && !"请输入关键字".equals(etSearch.getHint().toString())) {
                        count = 0;
                        vedioCurrpage = 1;
                        vedioBaseRecyclerAdapter.removeAll();
                        imageTvAdapter.cleanItems();
                        searchResponseBean = null;
                        module = "主动搜索";
                        doSearch("", true, 1);
                    }
                    if (etSearch.getText().toString().trim().length() > 0) {
                        count = 0;
                        vedioCurrpage = 1;
                        vedioBaseRecyclerAdapter.removeAll();
                        imageTvAdapter.cleanItems();
                        searchResponseBean = null;
                        module = "主动搜索";
                        doSearch("", true, 1);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Page of video results most recently requested. onLoadMore increments it before the request
     * and the handler's failure branch steps it back, so a failed page is asked for again on the
     * next scroll.
     */
    private int vedioCurrpage = 1;

    @Override
    public void logicDispose() {
        // A module extra makes this a result page: it is reported under the result page id and
        // module becomes module_key. Otherwise the default search page is reported.
        if (getIntent().getStringExtra("module") != null) {
            module = getIntent().getStringExtra("module") + "_" + getIntent().getStringExtra("key");
            AliCountUtils.onResume(mContext, "page_2_res", "2.2.0.0", "搜索结果页");
        } else {
            AliCountUtils.onResume(mContext, "page_2_def", "2.1.0.0", "搜索默认页");
        }

        // Starts with an empty bean before any search; the adapter is attached here, after
        // initView has added the header.
        searchResponseBean = new SearchResponseBean();
        relatedVedioRv.setAdapter(vedioBaseRecyclerAdapter);
        //设置属性
        mRefreshLayout.setEnableRefresh(false);
        // Pull-down refresh is off; only auto load-more at the bottom is used, and each load asks
        // for the next video page only.
        mRefreshLayout.setAutoLoadMore(true);
        loadMoreView = new LoadMoreView(mContext);
        mRefreshLayout.setBottomView(loadMoreView);

        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                vedioCurrpage += 1;
                doSearch("video", false, vedioCurrpage);
            }
        });
        vedioBaseRecyclerAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the player with the tapped video's id, title and image, tagged with the
                // current module; fast repeated taps are ignored.
                if (!FunctionUtils.isFastDoubleClick()) {
                    PlayDoInfo playDoInfo = new PlayDoInfo();
                    playDoInfo.setVid(vedioBaseRecyclerAdapter.getData().get(position).getDETAILSID());
                    playDoInfo.setTitle(vedioBaseRecyclerAdapter.getData().get(position).getTITLE());
                    playDoInfo.setImage(vedioBaseRecyclerAdapter.getData().get(position).getIMAGELINK());
                    playDoInfo.setVideoType(1);
                    playDoInfo.setModule(module);
                    ARouter.getInstance().build("/live/play").withSerializable("play", playDoInfo).withString("type", "相关视频").navigation();
                }
            }
        });


        relatedImageGv.setAdapter(imageTvAdapter);
        relatedImageGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchResponseBean.Detail detail = (SearchResponseBean.Detail) imageTvAdapter.getItem(position);
                // Takes the id from the URL's last path segment, stopping before '.shtml' if
                // present. For a URL ending 'a/b/123.shtml', the start is just after the last '/'
                // and the end is where '.shtml' begins, giving '123'. Without '.shtml' the whole
                // last segment is used.
                int detailEnd = detail.getURL().indexOf(".shtml", detail.getURL().lastIndexOf("/") + 1);
                String detailId = detail.getURL().substring(detail.getURL().lastIndexOf("/") + 1, detailEnd < 0 ? detail.getURL().length() : detailEnd);
                // An IMAGE_FLAG above 1 opens the album detail page. Anything else, including an
                // empty or non-numeric flag, opens the URL in WebViewActivity.
                if (!TextUtils.isEmpty(detail.getIMAGE_FLAG()) && SearchImageTextActivity.parseFlag(detail.getIMAGE_FLAG()) > 1) {
                    //秀场版图集详情页
                    ARouter.getInstance().build("/live/funpicdetail").withString("album_id", detailId)
                            .withString("title", detail.getTITLE()).withString("module", module).withString("type", "相关图片").navigation();
                } else {
                    Intent intent = new Intent(SearchActivity.this, WebViewActivity.class);
                    intent.putExtra("detailId", detailId);
                    intent.putExtra("url", detail.getURL());
                    intent.putExtra("title", detail.getTITLE());
                    intent.putExtra("image", detail.getIMAGELINK());
                    intent.putExtra("module", module);
                    intent.putExtra("type", "相关图片");
                    startActivity(intent);
                }
            }
        });


        hotGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Puts the hot word in the box with the cursor at its end, resets paging and
                // results, labels the source if unset, then searches page 1 with a loading dialog.
                if (!FunctionUtils.isFastDoubleClick()) {
                    count = 0;
                    etSearch.setText((String) hotAdapter.getItem(position));
                    etSearch.setSelection(etSearch.getText().toString().length());
                    vedioCurrpage = 1;
                    vedioBaseRecyclerAdapter.removeAll();
                    imageTvAdapter.cleanItems();
                    searchResponseBean = null;
                    if (module == null || module.length() == 0)
                        module = "热门搜索";
                    doSearch("", true, vedioCurrpage);
                }
            }
        });

        // 读取搜索历史记录
        String searchHistoryStr = SPUtils.getStringPreference("home", "searchHistory", "");
        // History is one preference string joined with spliteKey; an empty value hides the history
        // section.
        if (TextUtils.isEmpty(searchHistoryStr)) {
            historyGroup.setVisibility(View.GONE);
        } else {
            historyGroup.setVisibility(View.VISIBLE);
            // Splitting rebuilds hisList, which the delete callback below edits in place and
            // writes back.
            String[] searchHistory = searchHistoryStr.split(spliteKey);
            hisList = new ArrayList<>();
            for (int i = 0; i < searchHistory.length; i++) {
                hisList.add(searchHistory[i]);
            }
            if (searchHistoryAdapter == null) {
                // The adapter is created only once; later loads just push the new list into it.
                searchHistoryAdapter = new SearchHistoryAdapter(hisList, this, new SearchHistoryAdapter.OnDeleteClickCallback() {
                    @Override
                    public void callBack(int position) {
                        // Removes the entry and rewrites the stored string from what remains. An
                        // empty list clears the preference and hides the section, and a single
                        // item is stored alone. Several items are joined with spliteKey and no
                        // trailing separator, e.g. [a, b, c] becomes 'a=b=c'.
                        hisList.remove(position);
                        searchHistoryAdapter.notifyData(hisList, false);
                        if (hisList.size() == 0) {
                            historyGroup.setVisibility(View.GONE);
                            SPUtils.setStringPreferences("home", "searchHistory", "");
                        } else if (hisList.size() == 1) {
                            SPUtils.setStringPreferences("home", "searchHistory", hisList.get(0));
                        } else {
                            StringBuffer buffer = new StringBuffer();
                            for (int i = 0; i < hisList.size(); i++) {
                                if (i == hisList.size() - 1) {
                                    buffer.append(hisList.get(i));
                                } else {
                                    buffer.append(hisList.get(i) + spliteKey);
                                }
                            }
                            SPUtils.setStringPreferences("home", "searchHistory", buffer.toString());
                        }
                    }
                });
                historyGridView.setAdapter(searchHistoryAdapter);
            }
            searchHistoryAdapter.notifyData(hisList);
        }
        historyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same reset-and-search sequence as a hot-word click, using the tapped history
                // entry.
                if (!FunctionUtils.isFastDoubleClick()) {
                    count = 0;
                    etSearch.setText((String) searchHistoryAdapter.getItem(position));
                    etSearch.setSelection(etSearch.getText().toString().length());
                    vedioCurrpage = 1;
                    vedioBaseRecyclerAdapter.removeAll();
                    imageTvAdapter.cleanItems();
                    searchResponseBean = null;
                    if (module == null || module.length() == 0)
                        module = "历史搜索";
                    doSearch("", true, vedioCurrpage);
                }
            }
        });
        historyGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                //长按时显示删除按钮
                searchHistoryAdapter.refreshData(true, position);
                return true;
            }
        });
        // A key passed in the intent is searched at once. Without one, the hot words are fetched,
        // which also sets the input hint.
        String key = getIntent().getStringExtra("key");
        isFromHome = getIntent().getBooleanExtra("isFromHome", false);
        if (!TextUtils.isEmpty(key)) {
            count = 0;
            etSearch.setText(key);
            etSearch.setSelection(etSearch.getText().toString().length());
            doSearch("", true, 1);
        } else {
            getHot();
        }

    }

    @Override
    public void onClick(View v) {
        if (!FunctionUtils.isFastDoubleClick()) {
            int viewId = v.getId();
            // Cancel closes the screen when it was opened from home or when no search has run.
            // After a search it clears the box and restores the hot and history view. It re-reads
            // history from preferences because saveKey may have changed it since startup.
            if (viewId == R.id.search_tv_cancel) {
                if (isFromHome) {
                    onFinish();
                } else {
                    if (searchFlag) {
                        etSearch.setText("");
                        searchFlag = false;
                        searchNoResultLl.setVisibility(View.GONE);
                        resultRl.setVisibility(View.GONE);
                        hotGroup.setVisibility(View.VISIBLE);
                        String searchHistoryStr = SPUtils.getStringPreference("home", "searchHistory", "");
                        if (TextUtils.isEmpty(searchHistoryStr)) {
                            historyGroup.setVisibility(View.GONE);
                        } else {
                            historyGroup.setVisibility(View.VISIBLE);
                            String[] searchHistory = searchHistoryStr.split(spliteKey);
                            hisList = new ArrayList<>();
                            for (int i = 0; i < searchHistory.length; i++) {
                                hisList.add(searchHistory[i]);
                            }
                            // Same adapter setup and delete callback as in logicDispose; this is
                            // reached when history was empty at startup, so the adapter was never
                            // created.
                            if (searchHistoryAdapter == null) {
                                searchHistoryAdapter = new SearchHistoryAdapter(hisList, this, new SearchHistoryAdapter.OnDeleteClickCallback() {
                                    @Override
                                    public void callBack(int position) {
                                        hisList.remove(position);
                                        searchHistoryAdapter.notifyData(hisList, false);
                                        if (hisList.size() == 0) {
                                            historyGroup.setVisibility(View.GONE);
                                            SPUtils.setStringPreferences("home", "searchHistory", "");
                                        } else if (hisList.size() == 1) {
                                            SPUtils.setStringPreferences("home", "searchHistory", hisList.get(0));
                                        } else {
                                            StringBuffer buffer = new StringBuffer();
                                            for (int i = 0; i < hisList.size(); i++) {
                                                if (i == hisList.size() - 1) {
                                                    buffer.append(hisList.get(i));
                                                } else {
                                                    buffer.append(hisList.get(i) + spliteKey);
                                                }
                                            }
                                            SPUtils.setStringPreferences("home", "searchHistory", buffer.toString());
                                        }
                                    }
                                });
                                historyGridView.setAdapter(searchHistoryAdapter);
                            }
                            searchHistoryAdapter.notifyData(hisList);
                        }
                    } else {
                        onFinish();
                    }
                }
            } else if (viewId == R.id.search_tv_delete) {
                // Asks for confirmation before clearing. The preference is emptied, the adapter
                // cleared and the section hidden inside the dialog's cancel() callback, while
                // onOkClick does nothing.
                DialogUtils.getInstance().showTipPopWithoutNotice(this, getWindow().getDecorView(),
                        R.string.home_delete_his_searchkey, "取消", "确定", new DialogUtils.ClickCallback() {
                            @Override
                            public void onOkClick() {
                            }

                            @Override
                            public void cancel() {
                                if (!FunctionUtils.isFastDoubleClick()) {
                                    SPUtils.setStringPreferences("home", "searchHistory", "");
                                    if (searchHistoryAdapter != null) {
                                        searchHistoryAdapter.removeAll();
                                    }
                                    historyGroup.setVisibility(View.GONE);
                                }
                            }
                        });
            } else if (viewId == R.id.tv_relatedimage_more) {
                // Opens the full image/text results for the keyword of the last response.
                Intent intent = new Intent(SearchActivity.this, SearchImageTextActivity.class);
                intent.putExtra("searchStr", searchkey);
                skipPage(intent, false);
            }
        }

    }

    /**
     * Separator between history entries in the stored preference string.
     */
    private String spliteKey = "=";

    /**
     * Moves key to the front of the stored history, adding it if it is new. With history 'b=a',
     * key 'c' gives 'c=b=a', and if 15 entries were already stored the last one is dropped first.
     * With history 'b=a', key 'a' turns 'b=a=' into 'b=' by replacing '=a=' with '=', trims that
     * to 'b', then prepends to get 'a=b'. A single stored entry equal to key is left as it is.
     */
    private void saveKey(String key) {
        // Blank keys, such as empty text with the default prompt, are not stored.
        if (!TextUtils.isEmpty(key.trim())) {
            String searchHistory = SPUtils.getStringPreference("home", "searchHistory", "");
            if (TextUtils.isEmpty(searchHistory)) {
                searchHistory = key;
                SPUtils.setStringPreferences("home", "searchHistory", searchHistory);
            } else {
                String[] searchHistoryStr = searchHistory.split(spliteKey);
                List<String> result = Arrays.asList(searchHistoryStr);
                if (!result.contains(key)) {
                    if (result.size() >= 15) {
                        // Cuts everything from the last separator on, removing the oldest entry so
                        // the count stays at 15.
                        searchHistory = searchHistory.substring(0, searchHistory.lastIndexOf(spliteKey));
                    }
                    searchHistory = key + spliteKey + searchHistory;
                    SPUtils.setStringPreferences("home", "searchHistory", searchHistory);
                } else {
                    if (result.size() > 1) {
                        if (result.get(0).equals(key)) {
                            // Key is already first: drop it and put it back, leaving the string
                            // unchanged in content.
                            searchHistory = searchHistory.substring(searchHistory.indexOf(spliteKey) + 1);
                            searchHistory = key + spliteKey + searchHistory;
                            SPUtils.setStringPreferences("home", "searchHistory", searchHistory);
                        } else {
                            // Appending a separator first lets the surrounded pattern also match
                            // the key when it is the last entry.
                            searchHistory = (searchHistory + spliteKey).replace(spliteKey + key + spliteKey, spliteKey);
                            searchHistory = searchHistory.substring(0, searchHistory.length() - spliteKey.length());
                            searchHistory = key + spliteKey + searchHistory;
                            SPUtils.setStringPreferences("home", "searchHistory", searchHistory);
                        }
                    }
                }
            }

        }
    }

    /**
     * Resolves the keyword: the trimmed text, else the hint unless it is the default prompt, else
     * empty. It records the keyword in history, then sends one request per object type: 'video'
     * and 'web' for a full search (empty objtype), only 'video' for load-more. Both requests use
     * SEARCH_WHAT, so the handler tells their responses apart by class, and they may arrive in
     * either order.
     */
    private void doSearch(String objtype, boolean tip, int currpage) {
        String searchKey = "";
        if (etSearch.getText().toString().trim().length() == 0) {
            if ("请输入关键字".equals(etSearch.getHint().toString())) {
                searchKey = "";
            } else {
                searchKey = etSearch.getHint().toString();
            }
        } else {
            searchKey = etSearch.getText().toString().trim();
        }
        // History keeps the keyword as typed; the '&' replacement below only affects the request.
        saveKey(searchKey);
        objType = objtype;
        String[] obj = {"video", "web"};
        boolean onlyVideo = false;
        for (String aObjType : obj) {
            searchFlag = true;
            if ("video".equals(objtype)) {
                onlyVideo = true;
            }
            // With tip true, the loading dialog is shown on each pass of the loop; the handler
            // dismisses it after every message.
            if (tip)
                showLoadingDialog();
            HashMap<String, String> hashMap = new HashMap<>();
            // An '&' in the keyword becomes a space before it goes into the query map.
            if (searchKey.contains("&")) {
                searchKey = searchKey.replaceAll("&", " ");
            }
            hashMap.put("text", searchKey);
            hashMap.put("sort", "SCORE");
            hashMap.put("highlight", "0");
            hashMap.put("objtype", aObjType);
            hashMap.put("format", "JSON");
            hashMap.put("a", "query");
            hashMap.put("daytime", "0");
            hashMap.put("duration", "0");
            //设置显示搜索结果的页码
            hashMap.put("page", "" + currpage);
            hashMap.put("num", "10");
            if (aObjType.equals("video")) {
                apiRequests.getJsRequest(SearchResponseBean.DataVedio.class, "http://so.ixtato.cn/service/panda.php", new HashMap<String, Object>(), SEARCH_WHAT, hashMap);
            } else {
                if (!onlyVideo)
                    apiRequests.getJsRequest(SearchResponseBean.DataWeb.class, "http://so.ixtato.cn/service/panda.php",
                            new HashMap<String, Object>(), SEARCH_WHAT, hashMap);
            }
        }
    }

    /**
     * Requests hot words by action code; the result returns to the handler as SEARCH_HOT_WHAT.
     */
    private void getHot() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("action", "svc30019");
        apiRequests.postEntityRequest(HotWordsResponse.class, hashMap, "hotWords", SEARCH_HOT_WHAT);
    }

    /**
     * Single callback for all requests of this screen, dispatched on msg.what; it dismisses the
     * loading dialog at the end in every case.
     */
    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        @Override
        public void handlerMessage(HandlerMessage msg) {
            //数据加载失败
            if (-1 == msg.what) {
                // Steps back a load-more page that failed, e.g. 3 back to 2, so the next scroll
                // asks for page 3 again. The screen then returns to the default hot/history view.
                if ("video".equals(objType) && vedioCurrpage > 1) {
                    vedioCurrpage -= 1;
                }
                mRefreshLayout.finishLoadmore();
                searchNoResultLl.setVisibility(View.GONE);
                resultRl.setVisibility(View.GONE);
                historyGroup.setVisibility(hisList != null && hisList.size() > 0 ? View.VISIBLE : View.GONE);
                hotGroup.setVisibility(View.VISIBLE);
                ToastManager.show("网络链接失败");
            } else if (SEARCH_WHAT == msg.what) {
                // If the box was empty and a hot-word hint was searched, the hint is copied into
                // the box so the shown text and searchkey match the results.
                searchkey = etSearch.getText().toString().trim();
                if (!"请输入关键字".equals(etSearch.getHint().toString())) {
                    if (TextUtils.isEmpty(searchkey)) {
                        searchkey = etSearch.getHint().toString();
                        count = 0;
                        etSearch.setText(searchkey);
                        etSearch.setSelection(searchkey.length());
                    }
                }
                // Null after a reset, so the first response of a new search recreates the
                // container.
                if (searchResponseBean == null) {
                    searchResponseBean = new SearchResponseBean();
                }
                // A non-SUCCESS message clears that half of the stored results and shows the
                // no-result view.
                if (msg.obj instanceof SearchResponseBean.DataVedio) {
                    SearchResponseBean.DataVedio dataVedio = (SearchResponseBean.DataVedio) msg.obj;
                    if ("SUCCESS".equals(dataVedio.getMESSAGE())) {
                        searchResponseBean.setDatavedio(dataVedio);
                    } else {
                        searchNoResultLl.setVisibility(View.VISIBLE);
                        resultRl.setVisibility(View.GONE);
                        resultRl.setVisibility(View.GONE);
                        historyGroup.setVisibility(View.GONE);
                        searchResponseBean.setDatavedio(null);
                        hotGroup.setVisibility(View.GONE);
                    }

                } else {
                    SearchResponseBean.DataWeb searchWebEntity = (SearchResponseBean.DataWeb) msg.obj;
                    if ("SUCCESS".equals(searchWebEntity.getMESSAGE())) {
                        searchResponseBean.setDataweb(searchWebEntity);
                    } else {
                        searchNoResultLl.setVisibility(View.VISIBLE);
                        resultRl.setVisibility(View.GONE);
                        resultRl.setVisibility(View.GONE);
                        historyGroup.setVisibility(View.GONE);
                        hotGroup.setVisibility(View.GONE);
                        searchResponseBean.setDataweb(null);
                    }

                }
                historyGroup.setVisibility(View.GONE);
                hotGroup.setVisibility(View.GONE);
                // The no-result view appears only when neither half has hits. Because the check
                // uses the combined bean, a web response arriving after the video one still sees
                // the videos.
                if ((searchResponseBean.getDatavedio() == null || searchResponseBean.getDatavedio().getHITS() == null || searchResponseBean.getDatavedio().getHITS().size() == 0)
                        && (searchResponseBean.getDataweb() == null || searchResponseBean.getDataweb().getHITS() == null || searchResponseBean.getDataweb().getHITS().size() == 0)) {
                    searchNoResultLl.setVisibility(View.VISIBLE);
                    resultRl.setVisibility(View.GONE);
                    historyGroup.setVisibility(View.GONE);
                    hotGroup.setVisibility(View.GONE);
                } else {
                    searchNoResultLl.setVisibility(View.GONE);
                    resultRl.setVisibility(View.VISIBLE);
                }
                if (searchResponseBean.getDatavedio() != null && searchResponseBean.getDatavedio().getHITS() != null && searchResponseBean.getDatavedio().getHITS().size() > 0) {
                    // Page 1 hits are added only while the list is empty. When the web response
                    // arrives second and passes through here with the same stored video data, the
                    // videos are not added twice and count is not raised twice.
                    if (vedioCurrpage == 1 && vedioBaseRecyclerAdapter.getData() != null && vedioBaseRecyclerAdapter.getData().size() == 0) {
                        count += searchResponseBean.getDatavedio().getHITS().size();
                        relatedVedioRv.scrollToPosition(0);
                        mRefreshLayout.finishLoadmore();
                        vedioBaseRecyclerAdapter.addAll(searchResponseBean.getDatavedio().getHITS());
                    } else if (vedioCurrpage > 1) {
                        // With TOTALCOUNT 25: page 1 sets count to 10. Page 2 is added and count
                        // becomes 20, and page 3 with 5 hits is added, making count 25. A further
                        // page finds count >= 25 and shows the no-more-data footer, closing the
                        // loader after 500 ms. When count is under 10, the loader just closes.
                        if (count >= searchResponseBean.getDatavedio().getRESULT().getTOTALCOUNT()) {
                            if (count < 10) {
                                mRefreshLayout.finishLoadmore();
                            } else {
                                loadMoreView.notMoreData();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mRefreshLayout.finishLoadmore();
                                    }
                                }, 500);
                            }
                        } else {
                            mRefreshLayout.finishLoadmore();
                            vedioBaseRecyclerAdapter.addAll(searchResponseBean.getDatavedio().getHITS());
                        }
                        // count only grows while it is below the total, so it stops once it
                        // reaches or passes TOTALCOUNT.
                        if (count < searchResponseBean.getDatavedio().getRESULT().getTOTALCOUNT()) {
                            count += searchResponseBean.getDatavedio().getHITS().size();
                        }
                    }
                    relatedVedioTv.setVisibility(View.VISIBLE);
                } else {
                    relatedVedioTv.setVisibility(View.GONE);
                }
                // The bean survives load-more, so each video page also re-renders this section
                // from the web data stored for the first page.
                if (searchResponseBean.getDataweb() != null && searchResponseBean.getDataweb().getHITS() != null && searchResponseBean.getDataweb().getHITS().size() > 0) {
                    relatedImageTv.setVisibility(View.VISIBLE);
                    relatedImageGv.setVisibility(View.VISIBLE);
                    // At most three image/text hits are shown inline; more than three also reveals
                    // the button that opens the full list.
                    if (searchResponseBean.getDataweb().getHITS().size() > 3) {
                        imageLoadMoreTv.setVisibility(View.VISIBLE);
                        ArrayList<SearchResponseBean.Detail> detailList = new ArrayList<>();
                        detailList.add(searchResponseBean.getDataweb().getHITS().get(0));
                        detailList.add(searchResponseBean.getDataweb().getHITS().get(1));
                        detailList.add(searchResponseBean.getDataweb().getHITS().get(2));
                        imageTvAdapter.updateItems(detailList);
                    } else {
                        imageLoadMoreTv.setVisibility(View.GONE);
                        imageTvAdapter.updateItems(searchResponseBean.getDataweb().getHITS());
                    }
                } else {
                    // The image section is hidden only after a full search. On load-more, objType
                    // is 'video' and the section stays as it was.
                    if (TextUtils.isEmpty(objType)) {
                        relatedImageTv.setVisibility(View.GONE);
                        relatedImageGv.setVisibility(View.GONE);
                        imageLoadMoreTv.setVisibility(View.GONE);
                    }
                }
            } else if (SEARCH_HOT_WHAT == msg.what) {
                HotWordsResponse response = (HotWordsResponse) msg.obj;
                // '4000' is the status this code treats as success. The first hot word becomes the
                // input hint, which an empty-box search then uses. The hot list reuses
                // SearchHistoryAdapter without a delete callback.
                if ("4000".equals(response.getStatus())) {
                    List<String> list = new ArrayList<>();
                    for (HotWordsResponse.Word hotWord : response.getData()) {
                        list.add(hotWord.getWord());
                    }
                    etSearch.setHint(list.get(0));
                    hotAdapter = new SearchHistoryAdapter(list, SearchActivity.this, null);
                    hotGridView.setAdapter(hotAdapter);
                }
            }

            dismissLoadDialog();
        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        IMMLeaks.fixFocusedViewLeak(getApplication());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the page reporting that logicDispose opened under the result or default page id.
        AliCountUtils.onPause(mContext);
    }
}
