/*
 * A lazily created fragment that shows a fixed empty layout and reports every back key press as
 * true.
 */
package cn.ixtato.app.componenthome.ui;

import android.os.Bundle;

import cn.ixtato.app.baselib.base.LazyFragment;
import cn.ixtato.app.componenthome.R;

/**
 * 空白的Fragment管理界面
 */
public class EmptyFragment extends LazyFragment{
    public static final String INTENT_INT_INDEX = "index";

    /**
     * Puts the tab index and the lazy-load flag into the fragment's arguments, which the framework
     * keeps when it recreates the fragment.
     */
    public static EmptyFragment newInstance(int tabIndex, boolean isLazyLoad){
        Bundle b = new Bundle();
        b.putInt(INTENT_INT_INDEX, tabIndex);
        b.putBoolean("intent_boolean_lazyLoad", isLazyLoad);
        EmptyFragment fen = new EmptyFragment();
        fen.setArguments(b);
        return fen;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.home_fragment_empty);
        initView();
    }
    public void initView() {

    }

    @Override
    public boolean onKeyDownBack() {
        return true;
    }
}
