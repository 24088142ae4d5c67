package cn.ixtato.app.baselib.base;

import android.widget.LinearLayout;

/**
 * A screen whose own content is put into a container of a shared layout.
 */
public interface IInnerView {

    void injectContentView();

    LinearLayout getContentView();
}
