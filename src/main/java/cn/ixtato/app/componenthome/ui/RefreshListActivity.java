/*
 * Abstract base screen with a back button, a title, a pull-to-refresh list, a floating view and a
 * spacer the height of the status bar. initView finds these views and sets up the list with a
 * vertical LinearLayoutManager. Subclasses then fill tvTitle, recyclerView and
 * twinklingRefreshLayout through the protected fields, so they must not use those fields before
 * initView has run.
 */
package cn.ixtato.app.componenthome.ui;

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
import cn.ixtato.app.componenthome.view.iPandaFloatView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public abstract class RefreshListActivity extends BaseActivity {
    private ImageView ivBack;
    protected TextView tvTitle;
    protected TwinklingRefreshLayout twinklingRefreshLayout;
    protected RecyclerView recyclerView;
    protected iPandaFloatView iPandaFloatView;
    protected View mLlRootHead;

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_refreshlist);
    }

    @Override
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.tv_commonback);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back calls onFinish rather than finish, so whatever BaseActivity does in
                // onFinish applies here too.
                onFinish();
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_commontitle);
        // These views are looked up with findView, while the others use findViewById.
        twinklingRefreshLayout = (TwinklingRefreshLayout) findView(R.id.refresh_layout);
        recyclerView = (RecyclerView) findView(R.id.recyclerview);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        iPandaFloatView = (iPandaFloatView) findView(R.id.ipanda_floatview);
        mLlRootHead = findViewById(R.id.topv);
        // The cast needs the topv view's parent to be a LinearLayout. Its height is set to the
        // status bar height so content starts below the status bar.
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) mLlRootHead.getLayoutParams();
        ll.height = AppUtils.getStatusBarHeight();
        ll.gravity = Gravity.TOP;
        mLlRootHead.setLayoutParams(ll);
    }
}
