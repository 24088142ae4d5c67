/*
 * Shows a comment-reply screen: a title bar with a top spacer sized to the status bar, and a
 * RecyclerView inside a SwipeToLoadLayout that reports pull-to-refresh and load-more to this
 * activity. initView finds the views and registers the listeners. logicDispose then builds the
 * adapter over an empty list and starts an initial refresh. logicDispose relies on the views that
 * initView finds. Both refresh and load-more post a 200 ms delayed task that switches the layout's
 * indicator off.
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
import cn.ixtato.app.componenthome.fans.adapter.MyListCommentAdapter;
import cn.ixtato.app.componenthome.fans.vo.CommentItem;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import java.util.ArrayList;

/**
 * 评论回复
 */
public class CommentListActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle;

    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView swipe_target;
    protected View mLlRootHead;
    private ArrayList<CommentItem> commentItems;
    private MyListCommentAdapter adapter;
    private int pageNo = 1;
    public static final int PAGE_SIZE = 10;

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_comment_list);
    }

    @Override
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("评论回复");
        swipe_target = (RecyclerView) findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.refresh_layout);
        mLlRootHead = findViewById(R.id.topv);
        //修改高度
        LinearLayout.LayoutParams headLp = (LinearLayout.LayoutParams) mLlRootHead.getLayoutParams();
        // The spacer's height equals the status bar height, so the title bar sits below the status
        // bar.
        headLp.height = AppUtils.getStatusBarHeight();
        headLp.gravity = Gravity.TOP;
        mLlRootHead.setLayoutParams(headLp);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        //分割线
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.custom_divider));

        swipe_target.addItemDecoration(divider);
    }

    @Override
    public void listener() {
        ivBack.setOnClickListener(this);
    }

    @Override
    public void logicDispose() {

        pageNo = 1;
        commentItems = new ArrayList<>();
        adapter = new MyListCommentAdapter(this, commentItems);
        swipe_target.setLayoutManager(new LinearLayoutManager(this));
        swipe_target.setAdapter(adapter);
        // Needs swipe_target and swipeToLoadLayout, which initView has already assigned.
        autoRefresh();
    }

    @Override
    public void onClick(View v) {
        // Guards the getId call against a null view.
        if (v != null) {
            if (v.getId() == R.id.iv_back) {
                onFinish();
            }
        }
    }

    private void refresh() {
        // Clears the refreshing state that SwipeToLoadLayout set when the pull began.
        swipeToLoadLayout.setRefreshing(false);
    }

    private void loadMore() {
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onRefresh() {
        // After a 200 ms delay, the refresh indicator is switched off on the layout's own message
        // queue.
        swipeToLoadLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        }, 200);
    }

    @Override
    public void onLoadMore() {
        // Same 200 ms delayed reset, for the load-more indicator.
        swipeToLoadLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMore();
            }
        }, 200);
    }

    private void autoRefresh() {
        // post defers refresh() until the view is attached and laid out. It calls refresh()
        // directly, not onRefresh, so there is no 200 ms delay.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }
}
