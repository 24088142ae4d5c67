/*
 * Tries out BaseNetWorkActivity's helpers on a small screen. It shows a titled layout with a right
 * button that pops a toast, and a transparent progress dialog that closes after three seconds. It
 * also shows the no-network view when that dialog is cancelled, and onNoNetRefresh closes that
 * view again.
 */
package cn.ixtato.app.componenthome.base;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import cn.ixtato.app.baselib.base.BaseNetWorkActivity;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.componenthome.R;

public class MyTestActivity extends BaseNetWorkActivity {

    private TextView tv_content;

    @Override
    public void injectContentView() {
        injectContentView(R.layout.test_activity_layout);
        setTitle("MyTestActivity");
        setRightButton(R.drawable.panda_head, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastManager.show("right clicked");
            }
        });

    }

    @Override
    public void initView() {
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText("some new text");
    }

    @Override
    public void listener() {

    }

    @Override
    public void logicDispose() {
        //test no net work
        showTransparentProgress(this, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                showNoNetWork();
            }
        });
        // tv_content is assigned in initView, so this post needs initView to run before
        // logicDispose. The dialog is closed 3000 ms after the post.
        tv_content.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeTransparentDialog();
            }
        }, 3000);
    }

    @Override
    protected void onNoNetRefresh() {
        ToastManager.show("refresh");
        closeNoNetWork();
    }
}
