/*
 * Acts as the pull-to-refresh header for the twinkling refresh layout, built on the base library's
 * classic header layout. While pulling and releasing it moves an inner FrameLayout by setting its
 * top margin in step with the pull fraction. It switches the title between the pull, release and
 * refreshing strings. onFinish reports the end of the animation at once, so no closing animation
 * is played.
 */
package cn.ixtato.app.componenthome.fans.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.emoji.Emoji;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;
import com.zhy.autolayout.utils.AutoUtils;

public class FansListHeaderView extends RelativeLayout implements IHeaderView {

    private View contentView = null;
    private ImageView mScaleView;
    private TextView mTitleTextView;
    private FrameLayout.LayoutParams scaleParams;
    private FrameLayout frameLayout;
    private RelativeLayout.LayoutParams frameLayoutParams;
    private ImageView childView;
    private int ScaleH = 0;
    private int finalH = 0;
    private boolean isF = true;
    private  int rightMargin = 0;
    public FansListHeaderView(Context context) {
        this(context, null);
    }

    public FansListHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public FansListHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.cube_ptr_classic_default_header, this);
        contentView.setBackgroundColor(getResources().getColor(cn.ixtato.app.componenthome.R.color.white));
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        frameLayoutParams = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
        mScaleView = (ImageView) findViewById(R.id.ptr_classic_header_scale_view);
        scaleParams = (FrameLayout.LayoutParams) mScaleView.getLayoutParams();
        // Records the scale image's layout height as declared in the inflated layout.
        finalH = scaleParams.height;
        mTitleTextView = (TextView) findViewById(R.id.ptr_classic_header_rotate_view_header_title);
        mTitleTextView.setVisibility(VISIBLE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        // The margin is the pulled distance minus a fixed offset; if the two offset helpers
        // returned 121 and 46, then fraction 0.5 with headHeight 400 gives 200 - 121 - 46 = 33.
        // Small pulls give a negative margin, which keeps the frame above the top edge.
        frameLayoutParams.topMargin = (int) (fraction * headHeight - AutoUtils.getPercentHeightSize(121) - Emoji.dip2px(23f));
        frameLayout.setLayoutParams(frameLayoutParams);
        // The release prompt appears once the margin passes a quarter of headHeight; with
        // headHeight 400 the threshold is 100, so the margin of 33 above still shows the pull-down
        // text.
        if (frameLayoutParams.topMargin > (int) (headHeight / 4f)) {
            mTitleTextView.setText(getResources().getString(R.string.cube_ptr_release_to_refresh));
        } else {
            mTitleTextView.setText(getResources().getString(R.string.cube_ptr_pull_down_to_refresh));
        }
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {

    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        // The same formula as in onPullingDown keeps the frame following the header as it retracts
        // during refresh.
        frameLayoutParams.topMargin = (int) (fraction * headHeight - AutoUtils.getPercentHeightSize(121) - Emoji.dip2px(23f));
        frameLayout.setLayoutParams(frameLayoutParams);
        mTitleTextView.setText(R.string.cube_ptr_refreshing);
    }

    @Override
    public void onFinish(final OnAnimEndListener animEndListener) {
        // The end is signalled synchronously, so the refresh layout continues finishing without
        // waiting on this view.
        animEndListener.onAnimEnd();
    }

    @Override
    public void reset() {
        mTitleTextView.setText(getResources().getString(R.string.cube_ptr_pull_down_to_refresh));

    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {

        super.setLayoutParams(params);
    }
}
