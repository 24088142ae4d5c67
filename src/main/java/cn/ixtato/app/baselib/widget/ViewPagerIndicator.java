/*
 * Draws a row of page dots, one plain View per page, where the dot at the current position uses
 * the focus drawable and the rest the default drawable. setPageNums rebuilds the dots and hides
 * the row for one page or fewer, after which setPagePosition only swaps backgrounds. Dots start
 * with the cir and cir_hover resources; the colour setters replace these with filled ovals for
 * dots built or updated afterwards.
 */
package cn.ixtato.app.baselib.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.ixtato.app.baselib.R;

import com.zhy.autolayout.utils.AutoUtils;

public class ViewPagerIndicator extends LinearLayout {
    private static final int INDICATOR_COLOR_FOCUS = Color.RED;
    private static final int INDICATOR_COLOR_DEFAULT = Color.argb(0xff, 0, 0, 0xff);
    /**
     * Filled ovals built in init but not drawn until a colour setter also copies them into
     * defaultSrc or focusSrc.
     */
    private ShapeDrawable colorDefault;
    private ShapeDrawable colorFocus;
    private Drawable defaultSrc;
    private Drawable focusSrc;
    private int pageNums = 0;

    public ViewPagerIndicator(Context context) {
        super(context);
        init(context);
    }

    public ViewPagerIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewPagerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        colorDefault = getShareDrawable(INDICATOR_COLOR_DEFAULT);
        colorFocus = getShareDrawable(INDICATOR_COLOR_FOCUS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            defaultSrc = context.getDrawable(R.drawable.cir);
        } else {
            defaultSrc = context.getResources().getDrawable(R.drawable.cir);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            focusSrc = context.getDrawable(R.drawable.cir_hover);
        } else {
            focusSrc = context.getResources().getDrawable(R.drawable.cir_hover);
        }
    }

    /**
     * Existing dots keep their old background until the next setPageNums or setPagePosition.
     */
    public void setIndicatorColorDefault(int color){
        colorDefault = getShareDrawable(color);
        defaultSrc = colorDefault;
    }

    public void setIndicatorColorFocus(int color){
        colorFocus = getShareDrawable(color);
        focusSrc = colorFocus;
    }


    private ShapeDrawable getShareDrawable(int color) {
        OvalShape ovalShape = new OvalShape();
        ShapeDrawable shapeDrawable = new ShapeDrawable(ovalShape);
        shapeDrawable.getPaint().setColor(color);
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        return shapeDrawable;
    }

    public void setPageNums(int nums) {
        pageNums = nums;
        // Clearing first means repeated calls rebuild the row instead of adding to it.
        super.removeAllViews();
        if(pageNums <= 1){
            super.setVisibility(GONE);
        }else{
            super.setVisibility(VISIBLE);
        }
        for (int i = 0; i < pageNums; i++) {
            View view = getIndicatorView(i);
            AutoUtils.autoSize(view);
            super.addView(view);
        }
    }

    private View getIndicatorView(int index) {
        Context context = getContext();
        View view = new View(context);
        // Dots are 24x24 with a 24 left margin on every dot but the first, so gaps fall only
        // between dots: three dots span 24*3 + 24*2 = 120 before AutoUtils scaling.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(24, 24);
        // The first dot starts focused, matching position 0 before any setPagePosition call.
        if (index == 0) {
            view.setBackground(focusSrc);
        } else {
            layoutParams.setMargins(24, 0, 0, 0);
            view.setBackground(defaultSrc);
        }
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * Relies on pageNums matching the dots built by setPageNums; a position outside 0..pageNums-1
     * leaves every dot unfocused.
     */
    public void setPagePosition(int position) {
        for (int i = 0; i < pageNums; i++) {
            View view = super.getChildAt(i);
            if (i == position) {
                view.setBackground(focusSrc);
            } else {
                view.setBackground(defaultSrc);
            }
        }
    }
}
