/* Stand-in for the AutoLayout screen-adaptation library (not served by the Maven registry here):
   scales design pixels to the screen. Views are scaled in proportion to screenWidth / designWidth
   (so they keep their aspect ratio), each view only once; the children of RecyclerViews and
   AdapterViews are left to their adapters. */
package com.zhy.autolayout.utils;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zhy.autolayout.config.AutoLayoutConifg;

import java.util.Map;
import java.util.WeakHashMap;

public class AutoUtils {

    private static final int SCALED_SIZE = 1;
    private static final int SCALED_ALL = 2;
    /** Which parts of a view were already scaled, so repeated calls do not scale twice. */
    private static final Map<View, Integer> SCALED = new WeakHashMap<>();

    private AutoUtils() {
    }

    /** Scales size, margins, padding and text size of the view and its descendants. */
    public static void auto(View view) {
        if (view == null) {
            return;
        }
        AutoLayoutConifg.getInstance().init(view.getContext());
        scaleTree(view, true);
    }

    /** Scales only width and height of the view and its descendants. */
    public static void autoSize(View view) {
        if (view == null) {
            return;
        }
        AutoLayoutConifg.getInstance().init(view.getContext());
        scaleTree(view, false);
    }

    /** Design px (on the design width) to screen px. */
    public static int getPercentWidthSize(int designPx) {
        AutoLayoutConifg config = AutoLayoutConifg.getInstance();
        return Math.round(designPx * (float) config.getScreenWidth() / config.getDesignWidth());
    }

    /** Design px (on the design height) to screen px. */
    public static int getPercentHeightSize(int designPx) {
        AutoLayoutConifg config = AutoLayoutConifg.getInstance();
        return Math.round(designPx * (float) config.getScreenHeight() / config.getDesignHeight());
    }

    private static void scaleTree(View view, boolean all) {
        scaleView(view, all);
        if (view instanceof ViewGroup && !(view instanceof RecyclerView) && !(view instanceof AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scaleTree(group.getChildAt(i), all);
            }
        }
    }

    private static void scaleView(View view, boolean all) {
        Integer done = SCALED.get(view);
        int flags = done == null ? 0 : done;
        boolean changed = false;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if ((flags & SCALED_SIZE) == 0) {
            flags |= SCALED_SIZE;
            if (lp != null) {
                if (lp.width > 0) {
                    lp.width = scale(lp.width);
                    changed = true;
                }
                if (lp.height > 0) {
                    lp.height = scale(lp.height);
                    changed = true;
                }
            }
        }
        if (all && (flags & SCALED_ALL) == 0) {
            flags |= SCALED_ALL;
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.leftMargin = scale(mlp.leftMargin);
                mlp.topMargin = scale(mlp.topMargin);
                mlp.rightMargin = scale(mlp.rightMargin);
                mlp.bottomMargin = scale(mlp.bottomMargin);
                changed = true;
            }
            view.setPadding(scale(view.getPaddingLeft()), scale(view.getPaddingTop()),
                    scale(view.getPaddingRight()), scale(view.getPaddingBottom()));
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize()
                        * AutoLayoutConifg.getInstance().getScreenWidth() / AutoLayoutConifg.getInstance().getDesignWidth());
            }
        }
        SCALED.put(view, flags);
        if (changed) {
            view.setLayoutParams(lp);
        }
    }

    private static int scale(int designPx) {
        return getPercentWidthSize(designPx);
    }
}
