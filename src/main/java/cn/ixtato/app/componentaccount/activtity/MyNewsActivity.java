/*
 * Shows a "my messages" list from ten identical sample NewInfo entries built on the device. An
 * empty list would show the empty-state layout instead of the list. Otherwise a RecyclerView with
 * a linear layout maps each item's content, time and title into a row. The back icon closes the
 * screen. Each lifecycle override only logs the stage after calling super.
 */
package cn.ixtato.app.componentaccount.activtity;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.base.MyBaseRecyclerAdapter;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.componentaccount.R;
import cn.ixtato.app.componentaccount.bean.NewInfo;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.github.library.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息
 */
@Route(path = "/person/myNews")
public class MyNewsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvRight;

    private RecyclerView mRecyclerView;
    /**
     * Kept as a field so the item click listener can look up the clicked item by position.
     */
    private BaseRecyclerAdapter<NewInfo> mAdapter;

    protected View mLlRootHead;

    //"查看更多私信"布局
    private LinearLayout llLook;
    private LinearLayout llLookMore;
    //"无消息" 布局
    private LinearLayout llEmpty;

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.account_activity_mynews);
    }

    @Override
    public void initView() {
         ivBack = (ImageView) findViewById(R.id.iv_back);
         tvTitle = (TextView) findViewById(R.id.tv_title);
         tvRight = (TextView) findViewById(R.id.tv_right);
        // The right-hand title text is hidden on this screen.
        tvRight.setVisibility(View.GONE);

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_news);

        llLook = (LinearLayout) findViewById(R.id.ll_look);
        llLookMore = (LinearLayout) findViewById(R.id.ll_look_more);
        llEmpty = (LinearLayout) findViewById(R.id.ll_empty);

        //沉浸式标题栏
        mLlRootHead = findViewById(R.id.topv);
        // Sets the top spacer to the status bar height and pins it to the top, so the title bar
        // sits below the status bar.
        LinearLayout.LayoutParams headLp = (LinearLayout.LayoutParams) mLlRootHead.getLayoutParams();
        headLp.height = AppUtils.getStatusBarHeight();
        headLp.gravity = Gravity.TOP;
        mLlRootHead.setLayoutParams(headLp);
    }

    @Override
    public void listener() {
        // The two "look" layouts share this listener, but onClick acts only on the back icon.
        ivBack.setOnClickListener(this);
        llLook.setOnClickListener(this);
        llLookMore.setOnClickListener(this);
    }

    @Override
    public void logicDispose() {
        tvTitle.setText("我的消息");

        List<NewInfo> datas = getItemDatas();

        // With zero items the empty layout is shown and the RecyclerView gets no layout manager or
        // adapter.
        if (datas.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            // The adapter is assigned inside the call so mAdapter is set before the click listener
            // below uses it.
            mRecyclerView.setAdapter(mAdapter = new MyBaseRecyclerAdapter<NewInfo>(this, datas, R.layout.account_my_new_item) {
                @Override
                protected void convert(BaseViewHolder helper, NewInfo item, int position) {
                    // Binds content, time and title by view id from the row layout; no field is
                    // checked for null.
                    helper.setText(R.id.tv_content, item.getContent());
                    helper.setText(R.id.tv_time, item.getTime());
                    helper.setText(R.id.tv_title, item.getTitle());
                }
            });
            mAdapter.openLoadAnimation(false);
            mAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Repeat taps that come too quickly are dropped before the item is fetched.
                    if (FunctionUtils.isFastDoubleClick()) return;

                    NewInfo item = mAdapter.getItem(position);
                }
            });
        }
    }

    /**
     * Returns a new list of exactly ten entries, each with the same content, title and time
     * strings. So logicDispose always takes the list branch.
     */
    public List<NewInfo> getItemDatas(){
        List<NewInfo> mList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            NewInfo info = new NewInfo();
            info.setContent("最新一条微视频的标题最新一条微视频的标题");
            info.setTitle("订阅号名称");
            info.setTime("03-10 13:28");
            mList.add(info);
        }
        return mList;
    }

    @Override
    public void onClick(View v) {
        // Same fast-double-tap guard as the list items, checked before the view id.
        if (FunctionUtils.isFastDoubleClick()) return;

        int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            onFinish();
        }
    }

    /**
     * The lifecycle overrides call super first and then only log the name of the stage they
     * entered.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.LogI("enter onResume");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.LogI("enter onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.LogI("enter onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.LogI("enter onStop");
    }
}
