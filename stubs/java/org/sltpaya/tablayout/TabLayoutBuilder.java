/* Stand-in for the XTabLayout tab bar library (not served by the Maven registry here):
   builds an XTabLayout from (ItemStatus, custom view) pairs. Each tab's custom view shows the
   status of its state: the first TextView in it gets the title and text colour, the first
   ImageView the icon (a drawable resource, or an image URL loaded with Glide). */
package org.sltpaya.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class TabLayoutBuilder extends XTabLayout {

    /** What a tab shows when normal and when selected. */
    public static class ItemStatus {
        String selectTitle;
        String normalTitle;
        int normalIcon;
        int selectIcon;
        String normalIconUrl;
        String selectIconUrl;
        int normalTextColor;
        int selectTextColor;

        /** One icon for both states. */
        public ItemStatus(String title, int icon, int normalTextColor, int selectTextColor) {
            this(title, icon, icon, normalTextColor, selectTextColor);
        }

        public ItemStatus(String title, int normalIcon, int selectIcon, int normalTextColor, int selectTextColor) {
            this.selectTitle = title;
            this.normalTitle = title;
            this.normalIcon = normalIcon;
            this.selectIcon = selectIcon;
            this.normalTextColor = normalTextColor;
            this.selectTextColor = selectTextColor;
        }

        /** Icons given as image URLs (used when fromUrl is true) and colours as "#RRGGBB" strings. */
        public ItemStatus(boolean fromUrl, String title, String normalIconUrl, String selectIconUrl,
                          String normalTextColor, String selectTextColor) {
            this.selectTitle = title;
            this.normalTitle = title;
            if (fromUrl) {
                this.normalIconUrl = normalIconUrl;
                this.selectIconUrl = selectIconUrl;
            }
            this.normalTextColor = parseColor(normalTextColor, Color.BLACK);
            this.selectTextColor = parseColor(selectTextColor, this.normalTextColor);
        }

        private static int parseColor(String color, int fallback) {
            try {
                return Color.parseColor(color);
            } catch (RuntimeException e) {
                return fallback;
            }
        }
    }

    private final List<ItemStatus> mItems = new ArrayList<>();
    private final List<View> mItemViews = new ArrayList<>();

    public TabLayoutBuilder(Context context) {
        super(context);
    }

    public TabLayoutBuilder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayoutBuilder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Queues a tab; build() turns the queue into tabs. */
    public void addTab(ItemStatus status, View customView) {
        mItems.add(status);
        mItemViews.add(customView);
    }

    /** Empties the queue of addTab. */
    public void removeAllItemViews() {
        mItems.clear();
        mItemViews.clear();
    }

    /** Replaces the tabs by the queued ones, all shown in their normal state. */
    public void build() {
        removeAllTabs();
        for (int i = 0; i < mItems.size(); i++) {
            Tab tab = addCustomTab(mItemViews.get(i));
            applyStatus(tab, false);
        }
    }

    /** Changes the selected-state title and icon and the normal-state title of a tab, and redraws it. */
    public void changeTabStatus(String selectTitle, String normalTitle, int selectIcon, int position) {
        if (position < 0 || position >= mItems.size()) {
            return;
        }
        ItemStatus status = mItems.get(position);
        status.selectTitle = selectTitle;
        status.normalTitle = normalTitle;
        status.selectIcon = selectIcon;
        status.selectIconUrl = null;
        Tab tab = getTabAt(position);
        if (tab != null) {
            applyStatus(tab, tab.getPosition() == getSelectedTabPosition());
        }
    }

    @Override
    void onTabStateChanged(Tab tab, boolean selected) {
        applyStatus(tab, selected);
    }

    private void applyStatus(Tab tab, boolean selected) {
        int position = tab.getPosition();
        if (position >= mItems.size()) {
            return;
        }
        ItemStatus status = mItems.get(position);
        View view = tab.getCustomView();
        TextView text = find(view, TextView.class);
        if (text != null) {
            text.setText(selected ? status.selectTitle : status.normalTitle);
            text.setTextColor(selected ? status.selectTextColor : status.normalTextColor);
        }
        ImageView image = find(view, ImageView.class);
        if (image != null) {
            String url = selected ? status.selectIconUrl : status.normalIconUrl;
            if (url != null) {
                try {
                    Glide.with(getContext()).load(url).into(image);
                } catch (RuntimeException e) {
                    // The hosting activity is gone; the icon keeps what it shows.
                }
            } else {
                int icon = selected ? status.selectIcon : status.normalIcon;
                if (icon != 0) {
                    image.setImageResource(icon);
                }
            }
        }
    }

    /** First view of the given type in view's tree (depth first), or null. */
    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
