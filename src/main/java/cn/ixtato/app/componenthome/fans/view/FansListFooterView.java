/*
 * Acts as the load-more footer for the twinkling refresh layout. It reuses the base library's
 * classic footer layout, with the last-update text and progress bar hidden. It swaps its icon and
 * prompt according to the pull state: a static icon with "swipe up hard" while pulling, and the
 * animated loading drawable with "loading more" once released. reset restores the pulling state,
 * and notMoreData hides the icon and shows "no more".
 */
package cn.ixtato.app.componenthome.fans.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.componenthome.util.DrawableResUtil;

import com.lcodecore.tkrefreshlayout.IBottomView;

public class FansListFooterView extends RelativeLayout implements IBottomView {

    private View contentView = null;
    private ImageView mScaleView;
    private TextView update;
    private ProgressBar progressBar;
    private TextView title;

    public FansListFooterView(Context context) {
        this(context, null);
    }

    public FansListFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FansListFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This R is the base library's, so the layout and view ids come from there; the color and
        // icon drawables are qualified with the component's own R.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.cube_ptr_classic_default_footer, this);
        contentView.setBackgroundColor(getResources().getColor(cn.ixtato.app.componenthome.R.color.white));
        mScaleView = (ImageView) findViewById(R.id.ptr_classic_header_rotate_view);
        title = (TextView) findViewById(R.id.ptr_classic_header_rotate_view_header_title);
        update = (TextView) findViewById(R.id.ptr_classic_header_rotate_view_header_last_update);
        progressBar = (ProgressBar) findViewById(R.id.ptr_classic_header_rotate_view_progressbar);
        update.setVisibility(GONE);
        progressBar.setVisibility(GONE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight) {
        // Runs on every pull step, so the icon is re-set and made visible again even after
        // notMoreData hid it.
        DrawableResUtil.setImageRes(mScaleView, cn.ixtato.app.componenthome.R.drawable.icon_load2);
        mScaleView.setVisibility(View.VISIBLE);
        title.setText("使劲往上滑");
    }

    @Override
    public void startAnim(float maxBottomHeight, float bottomHeight) {

    }

    @Override
    public void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight) {
        // The animated drawable is set first so that the cast on the next line finds an
        // AnimationDrawable to start.
        DrawableResUtil.setImageRes(mScaleView,R.drawable.anim_loading_view);
       ((AnimationDrawable)mScaleView.getDrawable()).start();
       title.setText("正在加载更多");

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void reset() {
        // Replacing the drawable with the static icon takes the running animation off the image
        // view.
        DrawableResUtil.setImageRes(mScaleView, cn.ixtato.app.componenthome.R.drawable.icon_load2);
         title.setText("使劲往上滑");
    }
    /**
     * The hidden icon stays hidden after reset and reappears only on the next onPullingUp.
     */
    public void notMoreData(){
         mScaleView.setVisibility(GONE);
        title.setText("没有更多了");
    }
}
