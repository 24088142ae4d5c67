/*
 * A loading footer for a pull-up refresh layout: a horizontal, centered LinearLayout that the
 * refresh layout gets through getView and drives through the IBottomView callbacks. setLoadView
 * picks one of four indicators (cubes, swap, eat-beans, or an ImageView showing a drawable
 * resource). It records the matching code in mLoadType, rebuilds the children with addViews and
 * starts that indicator's own animator. setNoMoreView switches to a text-only row by changing only
 * mLoadType and rebuilding. The ImageView indicator is animated instead by startAnim and stopped
 * by onFinish, and only when its drawable is an AnimationDrawable.
 */
package cn.ixtato.app.componenthome.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.library.R;
import com.github.library.view.CubesLoadView;
import com.github.library.view.EatBeansLoadView;
import com.github.library.view.LoadType;
import com.github.library.view.SwapLoadView;
import com.lcodecore.tkrefreshlayout.IBottomView;

public class LoadingFooterView123 extends LinearLayout implements IBottomView {

    private TextView mTextView;
    private Context mContext;
    private LayoutParams mLayoutParams;
    private int mPadding;

    private View mLoadView;
    private static final int LOAD_TYPE_CUSTOM = 1;
    private static final int LOAD_TYPE_CUBES = 2;
    private static final int LOAD_TYPE_SWAP = 3;
    private static final int LOAD_TYPE_EAT_BEANS = 4;
    /**
     * NO_MORE shares the number space with the load types so that addViews can branch on one
     * field; startAnimator falls into its default case for it and starts nothing.
     */
    private static final int NO_MORE = 5;
    /**
     * Read by addViews and startAnimator. It starts as the custom type even though mLoadView stays
     * null until setLoadView runs.
     */
    private int mLoadType = LOAD_TYPE_CUSTOM;

    public LoadingFooterView123(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public LoadingFooterView123(Context context) {
        this(context, null);
    }

    public LoadingFooterView123(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // mContext must be assigned before dip2px runs, because dip2px reads the display metrics
        // through it.
        mContext = context;
        // Used as the top and bottom padding in the custom layout, for example 8 dp at density 2.0
        // gives 16.5, truncated to 16 px.
        mPadding = dip2px(8);
    }

    // 根据像素密度进行转换字体大小的适配
    public int px2sp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds positive values to the nearest whole sp: 42 px at
        // scaledDensity 3 gives 14.5, which becomes 14.
        return (int) (px / scale + 0.5f);
    }

    public static float calculateProportion(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Ratio of the screen width to a 1440 px reference width, so a 1080 px wide screen gives
        // 0.75.
        float proportion = ((float) dm.widthPixels) / ((float) (1440));
        return proportion;
    }

    public void addViews() {
        // The children are rebuilt from scratch on every call, so a load view added earlier is
        // detached first and can be added again with new layout params.
        removeAllViews();
        mTextView = new TextView(mContext);
        mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = dip2px(8);
        mTextView.setLayoutParams(mLayoutParams);
        // Text size is 56 px scaled by screen width and then converted to sp, because
        // setTextSize(float) takes sp: on a 1080 px screen at scaledDensity 3, 56 × 0.75 = 42 px
        // becomes 14 sp.
        mTextView.setTextSize(px2sp(mContext, 56 * this.calculateProportion(mContext)));
        mTextView.setText(R.string.loading);
        // Every branch except NO_MORE reads mLoadView, so setLoadView must have run first for
        // those types.
        switch (mLoadType) {
            case LOAD_TYPE_CUBES:
                mLoadView.setLayoutParams(new LayoutParams(dip2px(48), dip2px(48)));
                addView(mLoadView);
                addView(mTextView);
                break;
            case LOAD_TYPE_SWAP:
                mLoadView.setLayoutParams(new LayoutParams(dip2px(100), dip2px(100)));
                addView(mLoadView);
                break;
            case LOAD_TYPE_EAT_BEANS:
                mLoadView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(48)));
                addView(mLoadView);
                break;
            case NO_MORE:
                mTextView.setText(R.string.no_more);
                mTextView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(48)));
                mTextView.setGravity(Gravity.CENTER);
                addView(mTextView);
                break;
            case LOAD_TYPE_CUSTOM:
            default:
                // Vertical padding is set only in this branch; the other branches keep whatever
                // padding the view already has.
                setPadding(0, mPadding, 0, mPadding);
                mLoadView.setLayoutParams(new LayoutParams(dip2px(24), dip2px(24)));
                addView(mLoadView);
                addView(mTextView);
                break;
        }
    }


    public void setLoadView(LoadType loadView) {
        switch (loadView) {
            case CUBES:
                mLoadType = LOAD_TYPE_CUBES;
                mLoadView = new CubesLoadView(mContext);
                break;
            case SWAP:
                mLoadType = LOAD_TYPE_SWAP;
                mLoadView = new SwapLoadView(mContext);
                break;
            case EAT_BEANS:
                mLoadType = LOAD_TYPE_EAT_BEANS;
                mLoadView = new EatBeansLoadView(mContext);
                break;
            default:
                mLoadType = LOAD_TYPE_CUSTOM;
                ImageView imageView = new ImageView(mContext);
                imageView.setImageResource(cn.ixtato.app.baselib.R.drawable.anim_loading_view);
                mLoadView = imageView;
                break;
        }
        // The rebuild comes first, so the new indicator is already added to the layout when its
        // animator starts.
        addViews();
        startAnimator();
    }

    public void setNoMoreView() {
        mLoadType = NO_MORE;
        // mLoadView is kept and nothing is stopped here, so a later setLoadView replaces the
        // indicator and a later startAnimator does nothing while the type is NO_MORE.
        addViews();
    }

    public void startAnimator() {
        // The instanceof checks keep each cast matched to the view actually held; the custom
        // ImageView type starts nothing here and leaves its drawable to startAnim.
        switch (mLoadType) {
            case LOAD_TYPE_CUBES:
                if (mLoadView instanceof CubesLoadView) {
                    ((CubesLoadView) mLoadView).startAnimator();
                }
                break;
            case LOAD_TYPE_SWAP:
                if (mLoadView instanceof SwapLoadView) {
                    ((SwapLoadView) mLoadView).startAnimator();
                }
                break;
            case LOAD_TYPE_EAT_BEANS:
                if (mLoadView instanceof EatBeansLoadView) {
                    ((EatBeansLoadView) mLoadView).startAnimator();
                }
                break;
            case LOAD_TYPE_CUSTOM:
            default:
                break;
        }
    }

    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds the result, for example 24 dp at density 2.75 is
        // 66.5, giving 66 px.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public View getView() {
        // The refresh layout hosts this LinearLayout itself as the footer.
        return this;
    }

    /**
     * Pull progress is ignored, so the footer looks the same at every pull distance.
     */
    @Override
    public void onPullingUp(float fraction, float maxHeadHeight, float headHeight) {

    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        // Only the custom type animates here: mLoadView must be an ImageView whose drawable is an
        // AnimationDrawable. Any other load view, or none, is skipped.
        if (mLoadView instanceof ImageView && ((ImageView) mLoadView).getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView) mLoadView).getDrawable();
            animationDrawable.start();
        }
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {

    }

    @Override
    public void onFinish() {
        // Same ImageView/AnimationDrawable check as startAnim.
        if (mLoadView instanceof ImageView && ((ImageView) mLoadView).getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView) mLoadView).getDrawable();
            animationDrawable.stop();
        }
    }

    /**
     * Nothing is restored on reset: the children and mLoadType stay as the last setLoadView or
     * setNoMoreView left them.
     */
    @Override
    public void reset() {

    }
}
