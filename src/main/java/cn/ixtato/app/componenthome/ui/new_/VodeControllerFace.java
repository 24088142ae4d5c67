/*
 * Callback interface with four void methods, and onCollectData is the only one that takes an
 * argument: the ImageView of the collect button, so the implementer can update it.
 */
package cn.ixtato.app.componenthome.ui.new_;

import android.widget.ImageView;

public interface VodeControllerFace {
    public abstract void onBofangFinish();

    public abstract void onPlayNextData();
    public abstract void onCollectData(ImageView mBtnCollect);
    public abstract void onShareData();
}
