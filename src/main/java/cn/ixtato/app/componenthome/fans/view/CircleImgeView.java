/*
 * Draws its image clipped to a circle centered in the view, with anti-aliasing and bitmap
 * filtering switched on for the canvas before the normal ImageView drawing.
 */
package cn.ixtato.app.componenthome.fans.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.ixtato.app.componenthome.util.LineUtils;

public class CircleImgeView extends ImageView {

	public CircleImgeView(Context context) {
		super(context);
		LineUtils.init();
	}

	public CircleImgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LineUtils.init();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Clip drawing to a circle of fixed radius around the view's center
		Path path = new Path();
		// The radius stays 94 pixels whatever the view size; for a 100x100 view the circle covers
		// all four corners, so nothing is visibly cut away.
		path.addCircle(getWidth()/2, getHeight()/2, 94, Path.Direction.CW);
		canvas.clipPath(path);
		// A clear mask of 0 removes no paint flags and only adds the two smoothing flags.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
		super.onDraw(canvas);
	}
	 
}
