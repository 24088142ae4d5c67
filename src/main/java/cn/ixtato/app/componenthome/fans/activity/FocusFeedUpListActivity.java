/*
 * Shows a vertical, divided list inside a SwipeToLoadLayout with pull-to-refresh and load-more,
 * plus a back button and a status-bar spacer. initView finds the views and registers the
 * listeners. logicDispose then creates an empty item list, binds it through the adapter and queues
 * an initial refresh. The refresh and load-more callbacks wait 200 ms and then only turn the
 * matching spinner off; no items are added to the list in this class.
 */
package cn.ixtato.app.componenthome.fans.activity;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.adapter.MyListFocusFeedUpAdapter;
import cn.ixtato.app.componenthome.fans.vo.FocusFeedUpItem;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import java.util.ArrayList;

public class FocusFeedUpListActivity extends BaseActivity implements  OnRefreshListener, OnLoadMoreListener, View.OnClickListener {
    public static final int PAGE_SIZE = 10;
    private int pageNo = 1;
    /**
     * 返回按钮
     ***/
    private ImageView ivBack;
    /**
     * 标题文本
     **/
    private TextView tvTitle;
    private MyListFocusFeedUpAdapter adapter;
    private ArrayList<FocusFeedUpItem> focusFeedUpItems;
    //状态栏
    protected View mLlRootHead;
    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_focus_feed_up_list);
    }

    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView swipe_target;
    @Override
    public void initView() {
        ivBack =(ImageView)findViewById(R.id.iv_back);
        tvTitle =(TextView) findViewById(R.id.tv_title);
        tvTitle.setText("我的关注领养");
        swipe_target = (RecyclerView) findViewById(R.id.swipe_target);
        // The activity registers itself for both gestures, so onRefresh and onLoadMore below are
        // the callbacks the layout drives.
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.refresh_layout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.custom_divider));
        swipe_target.addItemDecoration(dividerItemDecoration);

        //状态栏
        mLlRootHead = findViewById(R.id.topv);
        // The spacer's parent must be a LinearLayout, or this cast throws; its height becomes the
        // status bar height so the header content sits below the system bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLlRootHead.getLayoutParams();
        layoutParams.height = AppUtils.getStatusBarHeight();
        layoutParams.gravity = Gravity.TOP;
        mLlRootHead.setLayoutParams(layoutParams);
    }

    @Override
    public void listener() {
        ivBack.setOnClickListener(this);
    }

    @Override
    public void logicDispose() {
        // Depends on initView having already found swipe_target and swipeToLoadLayout; each run
        // starts again from page 1 with a fresh, empty list and a new adapter.
        pageNo = 1;
        focusFeedUpItems = new ArrayList<>();
        adapter = new MyListFocusFeedUpAdapter(this,focusFeedUpItems);
        swipe_target.setLayoutManager(new LinearLayoutManager(this));
        swipe_target.setAdapter(adapter);
        autoRefresh();
    }

    @Override
    public void onClick(View v) {
        // A null view, or any id other than iv_back, is ignored.
        if(null!=v){
            if (v.getId() == R.id.iv_back) {
                onFinish();
            }
        }
    }
    private void refresh() {
        swipeToLoadLayout.setRefreshing(false);
    }

    private void loadMore() {
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onRefresh() {
        // Waits 200 ms before stopping the refresh spinner, so the indicator stays visible briefly
        // even though nothing is loaded.
        swipeToLoadLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        }, 200);
    }

    @Override
    public void onLoadMore() {
        swipeToLoadLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMore();
            }
        }, 200);
    }

    /**
     * Posting defers the call until the layout's message queue runs it, after the view is
     * attached; refresh() then only clears the refreshing state.
     */
    private void autoRefresh() {
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }
}
