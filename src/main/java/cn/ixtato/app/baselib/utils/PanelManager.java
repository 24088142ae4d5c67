/*
 * Holds one lazily created loading dialog behind a singleton. On the main thread show displays it
 * at once; from another thread it posts the show to the activity's UI thread. The volatile
 * showPending flag lets close cancel a posted show that has not run yet. close dismisses the
 * dialog and drops the singleton, so the next getInstance starts with fresh state and with the dim
 * style off.
 */
package cn.ixtato.app.baselib.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.widget.LoadingDialog;

/**
 * 描述：全局Panel管理类
 */

public class PanelManager {
    private Context context;
    private LoadingDialog loadingDialog;
    private boolean withDimEnable;      //panel是否使用背景变暗的样式
    /**
     * Volatile because it is written on the calling thread and read inside the Runnable on the UI
     * thread.
     */
    private volatile boolean showPending;   //是否有待在主线程执行的显示任务

    /********** 创建单例对象 *****************************************************************************************************************/
    private static PanelManager instance;

    public static PanelManager getInstance() {
        if (instance == null) {
            instance = new PanelManager();
        }
        return instance;
    }

    private PanelManager() {
    }

    /**
     * 显示panel
     */
    public void show(final Context context) {
        try{
            this.context = context;
            final int id;
            // The style id takes effect only when a new dialog is built; an existing dialog keeps
            // the style it was created with.
            if (!withDimEnable) {
                id = R.style.loading_dialog;
            } else {
                id = R.style.loading_dialog_withDim;
            }
            //处于主线程
            if (Looper.getMainLooper() == Looper.myLooper()){
                if (loadingDialog == null){
                    loadingDialog = new LoadingDialog(context, id);
                }
                loadingDialog.show();
            }else {
                // Off the main thread the context must be an Activity; a failed cast is caught
                // below and logged.
                final Activity activity = (Activity) context;
                showPending = true;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If close ran between posting and execution, it has cleared the flag and
                        // this stale show is skipped.
                        if (!showPending) {
                            return;
                        }
                        showPending = false;
                        if (loadingDialog == null){
                            loadingDialog = new LoadingDialog(context, id);
                        }
                        if(!activity.isFinishing()) {
                            loadingDialog.show();
                        }
                    }
                });

            }
        }catch (Exception e){
            e.printStackTrace();
            LogUtil.LogE("PanelManager:getWindow()返回NULL");
            return;
        }
    }

    /**
     * 显示panel
     */
    public void show(Context context, boolean withDimEnable) {
        this.withDimEnable = withDimEnable;
        show(context);
    }

    /**
     * 关闭panel
     */
    public void close() {
        // Cleared before the null check so that a pending show is cancelled even when no dialog
        // exists yet.
        showPending = false;
        if (loadingDialog != null){
            try{
                Activity activity = (Activity) context;
                if(!activity.isFinishing()) {
                    loadingDialog.dismiss();
                }
            }catch (Exception eret)
            {
                eret.printStackTrace();
            }
            // Dropping the singleton means the next getInstance builds a new manager.
            instance = null;
            context = null;
            loadingDialog = null;
            withDimEnable = false;
        }
    }
}
