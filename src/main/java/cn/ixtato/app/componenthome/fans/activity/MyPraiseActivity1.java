/*
 * Sets up a list screen with a SwipeToLoadLayout around a RecyclerView whose adapter is built over
 * an initially empty myPraiseItems. initView binds views and listeners, and logicDispose creates
 * the list and adapter and then triggers a refresh. The refresh and load-more callbacks wait 200
 * ms and then only switch the matching spinner off. No method here adds items to myPraiseItems.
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
import cn.ixtato.app.componenthome.fans.adapter.MyPraiseAdapter;
import cn.ixtato.app.componenthome.fans.vo.FansItem;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import java.util.ArrayList;

public class MyPraiseActivity1 extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener {

    public static final int PAGE_SIZE = 10;
    private ImageView ivBack;
    private TextView tvTitle;
    protected View mLlRootHead;

    private int pageNo = 1;
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView swipe_target;

    private MyPraiseAdapter adapter;
    private ArrayList<FansItem> myPraiseItems;

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_my_praise1);
    }

    @Override
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        tvTitle.setText("我的赞");
        swipe_target = (RecyclerView) findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.refresh_layout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        // 加上分隔线
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // Replaces the default divider drawable with the app's custom_divider between rows.
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.custom_divider));
        swipe_target.addItemDecoration(divider);
        mLlRootHead = findViewById(R.id.topv);

        // Same status-bar spacer sizing as in MyPraiseActivity; the cast assumes a LinearLayout
        // parent.
        LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)mLlRootHead.getLayoutParams();
        lp.height= AppUtils.getStatusBarHeight();
        lp.gravity= Gravity.TOP;
        mLlRootHead.setLayoutParams(lp);
    }

    @Override
    public void listener() {
        ivBack.setOnClickListener(this);
    }

    @Override
    public void logicDispose() {
        // Relies on swipe_target and swipeToLoadLayout from initView, so initView must have run
        // first.
        pageNo = 1;
        myPraiseItems = new ArrayList<>();
        adapter = new MyPraiseAdapter(this, myPraiseItems);
        swipe_target.setLayoutManager(new LinearLayoutManager(this));
        swipe_target.setAdapter(adapter);
        autoRefresh();
    }

    @Override
    public void onClick(View view) {
        // A null view is ignored rather than dereferenced.
        if (view == null) {
            return;
        }

        int id = view.getId();
        if (id == R.id.iv_back) {
            onFinish();
        }
    }



    private void refresh() {
        // Only turns the refresh spinner off; no data is requested.
        swipeToLoadLayout.setRefreshing(false);
    }

    private void loadMore() {
        // Only turns the load-more spinner off; pageNo is not advanced.
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onRefresh() {
        // Keeps the refresh spinner visible for 200 ms before refresh clears it.
        swipeToLoadLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        }, 200);
    }

    @Override
    public void onLoadMore() {
        // Keeps the load-more spinner visible for 200 ms before loadMore clears it.
        swipeToLoadLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMore();
            }
        }, 200);
    }

    private void autoRefresh() {
        // Posted to the layout's message queue so it runs after the current setup code has
        // finished, not during logicDispose.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }
}
