/*
 * Defers building the real view until the fragment is visible. onCreateView either builds it at
 * once or installs an empty FrameLayout placeholder, which setUserVisibleHint later fills through
 * the overridden setContentView. isInit records that onCreateViewLazy has run and gates the lazy
 * resume, pause, start, stop and destroy callbacks. onDestroyView resets it, so a recreated view
 * goes through the same decision again.
 */
package cn.ixtato.app.baselib.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A fragment whose real view is made only when it first becomes visible to the user, when the
 * argument "intent_boolean_lazyLoad" is true. Subclasses build their view in onCreateViewLazy and
 * get onResumeLazy/onPauseLazy while they are created and shown.
 */
public class LazyFragment extends BaseFragment {

    public static final String INTENT_BOOLEAN_LAZYLOAD = "intent_boolean_lazyLoad";

    protected boolean isInit = false;
    /**
     * Whether the user's fans-circle token is usable, as the hosting screen found it.
     */
    protected boolean isTokenAvaialble = false;
    /**
     * Stays true when there are no arguments or the key is absent.
     */
    private boolean isLazyLoad = true;
    /**
     * True after onFragmentStartLazy until the matching stop, so hiding the fragment stops it only
     * if it was started.
     */
    private boolean isStart = false;
    /**
     * Kept so that the deferred onCreateViewLazy receives the state the view was created with.
     */
    private Bundle savedInstanceState;
    private FrameLayout layout;
    private Activity mActivity;

    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    public Activity getMyActivity() {
        return mActivity != null ? mActivity : getActivity();
    }

    @Override
    protected final void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            isLazyLoad = bundle.getBoolean(INTENT_BOOLEAN_LAZYLOAD, isLazyLoad);
        }
        // The view is built at once when lazy loading is off or the fragment is already marked
        // visible.
        if (!isLazyLoad || getUserVisibleHint()) {
            isInit = true;
            onCreateViewLazy(savedInstanceState);
        } else {
            this.savedInstanceState = savedInstanceState;
            // The placeholder becomes the content view through the parent setter, so later
            // setContentView calls made inside onCreateViewLazy land in it.
            layout = new FrameLayout(getMyActivity());
            super.setContentView(layout);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getContentView is non-null only between onCreateView and onDestroyView, so a visibility
        // hint that arrives before the view exists builds nothing; onCreateView then checks the
        // hint itself.
        if (isVisibleToUser && !isInit && getContentView() != null) {
            isInit = true;
            onCreateViewLazy(savedInstanceState);
            // onResume skipped onResumeLazy while isInit was false, so the missed resume is
            // delivered here.
            onResumeLazy();
        }
        // Example: becoming visible after the lazy build calls start, the next hide calls stop
        // once, and a second hide finds isStart false and does nothing.
        if (isInit && getContentView() != null) {
            if (isVisibleToUser) {
                isStart = true;
                onFragmentStartLazy();
            } else if (isStart) {
                isStart = false;
                onFragmentStopLazy();
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // With a placeholder present, the new content replaces any earlier child inside it, and
        // the fragment's root view is left as the one the framework already holds.
        if (layout != null) {
            layout.removeAllViews();
            layout.addView(inflater.inflate(layoutResID, layout, false));
        } else {
            super.setContentView(layoutResID);
        }
    }

    @Override
    public void setContentView(View view) {
        if (layout != null) {
            layout.removeAllViews();
            layout.addView(view);
        } else {
            super.setContentView(view);
        }
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    public void setTokenAvaialble(boolean tokenAvaialble) {
        isTokenAvaialble = tokenAvaialble;
    }

    protected void onFragmentStartLazy() {
    }

    protected void onFragmentStopLazy() {
    }

    protected void onResumeLazy() {
    }

    protected void onPauseLazy() {
    }

    protected void onDestroyViewLazy() {
    }

    /**
     * Returns true when the fragment handled the back key.
     */
    public boolean onKeyDownBack() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isInit) {
            onResumeLazy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isInit) {
            onPauseLazy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isInit) {
            onDestroyViewLazy();
        }
        // Reset so the lazy hooks stay silent until a new view is built.
        isInit = false;
        layout = null;
    }
}
