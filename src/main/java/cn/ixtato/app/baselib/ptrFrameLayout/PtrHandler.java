package cn.ixtato.app.baselib.ptrFrameLayout;

import android.view.View;

/**
 * The host's part of a pull to refresh.
 */
public interface PtrHandler {

    /**
     * Asked when a downward pull starts; return true when the content is at its top and may be
     * pulled down.
     */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /**
     * The refresh has started; call refreshComplete() on the frame when it is done.
     */
    void onRefreshBegin(PtrFrameLayout frame);
}
