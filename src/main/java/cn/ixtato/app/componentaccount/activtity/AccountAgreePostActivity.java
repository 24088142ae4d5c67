/*
 * Shows the service agreement screen. It loads a fixed layout, sets the title text, sizes the
 * header strip to the status bar and closes when the back icon is tapped.
 */
package cn.ixtato.app.componentaccount.activtity;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.componentaccount.R;

public class AccountAgreePostActivity extends BaseActivity {

	private ImageView ivBack;// 返回键
	protected View mLlRootHead;

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.account_agree_post_activity);
	}

	@Override
	public void initView() {
		ivBack = (ImageView) this.findView(R.id.tv_commonback);
		TextView tv_title = (TextView) findView(R.id.tv_commontitle);
		tv_title.setText("央视网络服务使用协议");
		// The header spacer's params are cast to LinearLayout params, so its parent must be a
		// LinearLayout; its height becomes the status bar height so content starts below it.
		mLlRootHead = findViewById(R.id.ll_root_head);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLlRootHead.getLayoutParams();
		layoutParams.height = AppUtils.getStatusBarHeight();
		layoutParams.gravity = Gravity.TOP;
		mLlRootHead.setLayoutParams(layoutParams);
	}

	@Override
	public void logicDispose() {


	}

	@Override
	public void listener() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes through BaseActivity's onFinish.
				onFinish();
			}
		});
	}



}
