/* Stand-in for the XTabLayout tab bar library (not served by the Maven registry here):
   a horizontal bar of equally wide tabs, each wrapping a custom view. Clicking a tab selects it;
   selection calls onTabUnselected (old tab) and onTabSelected (new tab), or onTabReselected when
   the tab was already selected. With setupWithViewPager, page changes select the matching tab. */
package org.sltpaya.tablayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class XTabLayout extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /** One tab: its position in the bar and its custom view. */
    public static class Tab {
        private int mPosition;
        private View mCustomView;
        private FrameLayout mTabView;

        public int getPosition() {
            return mPosition;
        }

        View getCustomView() {
            return mCustomView;
        }
    }

    private final List<Tab> mTabs = new ArrayList<>();
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    private Tab mSelectedTab;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mPageChangeListener;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < mTabs.size() ? mTabs.get(index) : null;
    }

    /** Position of the selected tab, or -1. */
    public int getSelectedTabPosition() {
        return mSelectedTab != null ? mSelectedTab.mPosition : -1;
    }

    /** Selects tab (null is ignored) and informs the listeners; updateIndicator is accepted for the caller. */
    public void selectTab(Tab tab, boolean updateIndicator) {
        if (tab == null || !mTabs.contains(tab)) {
            return;
        }
        List<OnTabSelectedListener> listeners = new ArrayList<>(mListeners);
        if (tab == mSelectedTab) {
            onTabStateChanged(tab, true);
            for (OnTabSelectedListener listener : listeners) {
                listener.onTabReselected(tab);
            }
            return;
        }
        Tab old = mSelectedTab;
        mSelectedTab = tab;
        if (old != null) {
            old.mTabView.setSelected(false);
            onTabStateChanged(old, false);
        }
        tab.mTabView.setSelected(true);
        onTabStateChanged(tab, true);
        if (old != null) {
            for (OnTabSelectedListener listener : listeners) {
                listener.onTabUnselected(old);
            }
        }
        for (OnTabSelectedListener listener : listeners) {
            listener.onTabSelected(tab);
        }
    }

    public void removeAllTabs() {
        mTabs.clear();
        mSelectedTab = null;
        removeAllViews();
    }

    /** Keeps the selected tab in step with the pager's current page (null detaches). */
    public void setupWithViewPager(ViewPager viewPager) {
        if (mViewPager != null && mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mViewPager = viewPager;
        mPageChangeListener = null;
        if (viewPager == null) {
            return;
        }
        mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Tab tab = getTabAt(position);
                if (tab != null && tab != mSelectedTab) {
                    selectTab(tab, true);
                }
            }
        };
        viewPager.addOnPageChangeListener(mPageChangeListener);
    }

    /** Appends a tab showing customView; a click on it selects the tab. */
    Tab addCustomTab(View customView) {
        final Tab tab = new Tab();
        tab.mPosition = mTabs.size();
        tab.mCustomView = customView;
        tab.mTabView = new FrameLayout(getContext());
        if (customView != null) {
            if (customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            int vertical = Gravity.CENTER_VERTICAL;
            ViewGroup.LayoutParams lp = customView.getLayoutParams();
            if (lp instanceof LinearLayout.LayoutParams
                    && (((LinearLayout.LayoutParams) lp).gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
                vertical = Gravity.BOTTOM;
            }
            int width = lp != null ? lp.width : ViewGroup.LayoutParams.WRAP_CONTENT;
            int height = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
            tab.mTabView.addView(customView, new FrameLayout.LayoutParams(width, height, Gravity.CENTER_HORIZONTAL | vertical));
        }
        tab.mTabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(tab, true);
            }
        });
        mTabs.add(tab);
        addView(tab.mTabView, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        return tab;
    }

    /** Called when a tab becomes selected (true) or unselected (false); subclasses restyle it. */
    void onTabStateChanged(Tab tab, boolean selected) {
    }
}
