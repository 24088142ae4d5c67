/*
 * Shows the system notification screen: a RecyclerView with dividers inside a SwipeToLoadLayout,
 * bound to an adapter over sysAlarmItems. The list starts empty, and nothing here adds items to
 * it. Pull-to-refresh and load-more only stop their indicators after 200 ms. autoRefresh runs that
 * same stop step once after setup.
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
import cn.ixtato.app.componenthome.fans.adapter.MyListSysAlarmAdapter;
import cn.ixtato.app.componenthome.fans.vo.SysAlarmItem;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import java.util.ArrayList;

/**
 * 系统通知界面
 */
public class SysAlarmListActivity extends BaseActivity implements OnRefreshListener,
        OnLoadMoreListener, View.OnClickListener {

    public static final int PAGE_SIZE = 10;
    private int pageNo = 1;

    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView swipe_target;
    protected View mLlRootHead;

    private MyListSysAlarmAdapter adapter;
    /**
     * Shared with MyListSysAlarmAdapter, so any future rows must be added to this instance.
     */
    private ArrayList<SysAlarmItem> sysAlarmItems;

    private ImageView ivBack;
    private TextView tvTitle;

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_sys_alarm_list);
    }

    @Override
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("系统通知");

        // SwipeToLoadLayout finds its scrolling child by the id swipe_target, so this view must
        // keep that id in the layout.
        swipe_target = (RecyclerView) findViewById(R.id.swipe_target);

        // This activity handles both gestures through onRefresh and onLoadMore.
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.refresh_layout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        DividerItemDecoration divider = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        // Draws the custom_divider drawable between rows instead of the default divider.
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.custom_divider));
        swipe_target.addItemDecoration(divider);

        mLlRootHead = findViewById(R.id.topv);
        LinearLayout.LayoutParams headLp = (LinearLayout.LayoutParams) mLlRootHead.getLayoutParams();
        headLp.height = AppUtils.getStatusBarHeight();
        headLp.gravity = Gravity.TOP;
        mLlRootHead.setLayoutParams(headLp);
    }

    @Override
    public void listener() {
        ivBack.setOnClickListener(this);
    }

    @Override
    public void logicDispose() {
        pageNo = 1;
        sysAlarmItems = new ArrayList<>();
        // The adapter is created here, after initView has found swipe_target, and receives the
        // empty list.
        adapter = new MyListSysAlarmAdapter(this, sysAlarmItems);
        swipe_target.setLayoutManager(new LinearLayoutManager(this));
        swipe_target.setAdapter(adapter);
        autoRefresh();
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            int id = view.getId();
            if (id == R.id.iv_back) {
                onFinish();
            }
        }
    }


    /**
     * Ends the refresh indicator without fetching any data.
     */
    private void refresh() {
        swipeToLoadLayout.setRefreshing(false);
    }

    /**
     * Ends the load-more indicator without fetching any data.
     */
    private void loadMore() {
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onRefresh() {
        // The 200 ms delay keeps the refresh indicator visible briefly before refresh() stops it.
        swipeToLoadLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                refresh();
            }
        }, 200);

    }

    @Override
    public void onLoadMore() {
        // The same 200 ms delay applies before stopping load-more.
        swipeToLoadLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                loadMore();
            }
        }, 200);
    }

    /**
     * Posts refresh() to run after the current layout pass; since refresh() sets refreshing to
     * false, no indicator is started here.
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
