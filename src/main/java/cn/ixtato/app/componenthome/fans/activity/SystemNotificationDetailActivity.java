/*
 * Shows one system notice in full, filling title, time and content text views from the string
 * extras that SystemNotificationActivity puts into the launching intent. initView finds the views
 * and fills them, and listener then wires the back button to the views it found, so initView must
 * come first.
 */
package cn.ixtato.app.componenthome.fans.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.componenthome.R;

/**
 * 系统通知详情
 */
public class SystemNotificationDetailActivity extends BaseActivity implements View.OnClickListener {
    protected View mLlRootHead;
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvSystemNoticeTitle;
    private TextView tvSystemNoticeTime;
    private TextView tvSystemNoticeContent;

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_system_notification_detail);
    }

    @Override
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvSystemNoticeTitle = (TextView) findViewById(R.id.system_notice_detail_title);
        tvSystemNoticeTime = (TextView) findViewById(R.id.system_notice_detail_time);
        tvSystemNoticeContent = (TextView) findViewById(R.id.system_notice_detail_content);


        //状态栏适配
        mLlRootHead = findViewById(R.id.topv);
        LinearLayout.LayoutParams headLp = (LinearLayout.LayoutParams) mLlRootHead.getLayoutParams();
        headLp.height = AppUtils.getStatusBarHeight();
        headLp.gravity = Gravity.TOP;
        mLlRootHead.setLayoutParams(headLp);

        // The shared toolbar title is hidden, leaving the notice's own title view as the heading.
        tvTitle.setVisibility(View.GONE);

        // Extras are read with the same keys the list screen writes; a key that is absent gives
        // null from getStringExtra.
        if (getIntent() != null){
            tvSystemNoticeTitle.setText(getIntent().getStringExtra("title"));
            tvSystemNoticeTime.setText(getIntent().getStringExtra("time"));
            tvSystemNoticeContent.setText(getIntent().getStringExtra("content"));
        }
    }

    @Override
    public void listener() {
        ivBack.setOnClickListener(this);
    }

    @Override
    public void logicDispose() {
    }

    @Override
    public void onClick(View v) {
        // Finishes on any click; the back button is the only view given this listener.
        finish();
    }
}
