/*
 * Shows an animated loading image inflated from fans_imageloadingview. The animation is started or
 * stopped by setVisibility, so callers control it only by showing or hiding this view.
 */
package cn.ixtato.app.componenthome.fans.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.util.DrawableResUtil;

public class FansImageLoading extends RelativeLayout {
	private ImageView loadingView;

	public FansImageLoading(Context context) {
		super(context);
		init(context);
	}

	public FansImageLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FansImageLoading(Context context,
			AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		// inflateLayout must run before findViewById, because the image view only exists once the
		// layout is attached.
		inflateLayout(context, R.layout.fans_imageloadingview);
		loadingView = (ImageView) findViewById(R.id.fans_loding_imageview);
		DrawableResUtil.setImageRes(loadingView, cn.ixtato.app.baselib.R.drawable.anim_loading_view);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// The cast depends on init having set the animation drawable; a different drawable on the
		// image would throw ClassCastException here.
		if (visibility == View.VISIBLE) {
			((AnimationDrawable) loadingView.getDrawable()).start();
		} else {
			((AnimationDrawable) loadingView.getDrawable()).stop();
		}
	}

	protected View inflateLayout(Context context, int layoutId) {
		// Passing this as the root attaches the inflated views as children, and the returned view
		// is this layout itself rather than the layout's top element.
		View layout = LayoutInflater.from(context).inflate(layoutId, this);
		return layout;
	}

}
