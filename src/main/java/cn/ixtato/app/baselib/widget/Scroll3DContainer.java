/*
 * Shows a list of views as an endless vertical carousel, keeping only three of them attached at a
 * time and, in the 3D modes, rotating the two moving pages about the edge they share. A
 * ValueAnimator drives a value from 0 to 1 that onAnimationUpdate turns into a scroll offset. When
 * a pass reaches the end page, scrollTo advances the wrap-around indices and adjustLayout swaps
 * one attached child, and the layout that follows scrolls back to the middle page. The continuous
 * mode repeats the animator forever, while the delayed modes re-run it from a Handler; the
 * direction must be set before setChildren, and startScroll called after it.
 */
package cn.ixtato.app.baselib.widget;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.SparseArrayCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.ixtato.app.baselib.utils.LogUtil;

import java.util.List;

/**
 * 无限轮播，有3D效果
 */
@TargetApi(11)
public class Scroll3DContainer extends ViewGroup
		implements ValueAnimator.AnimatorUpdateListener, Runnable, View.OnClickListener {

	public static final int CONTINUOUS_SCROLL_3D = 0; // 持续3D滚动
	public static final int DELAYED_SCROLL_3D = 1;    // 延迟3D滚动
	public static final int DELAYED_SCROLL_2D = 2;    // 延迟2D滚动

	private static final int DOWN = 1;                // 下滚动方向
	private static final int UP = 0;                  // 上滚动方向
	private static final int DEFAULT_ANIMATION_RUN_TIME = 2000;
	private static final int DEFAULT_ANIMATION_DELAY_TIME = 3000;
	/**
	 * Instance-level fallback used when initAnimation receives a value other than the three public
	 * modes.
	 */
	private int DEFAULT_SCROLL_MODE = CONTINUOUS_SCROLL_3D;

	/**
	 * Set by adjustLayout so the measure pass caused by swapping a child skips measuring the
	 * stored views; onLayout clears it again.
	 */
	private boolean noNeedMeasure;
	private int preIndex;
	private int nextIndex;
	private int currentIndex;
	/**
	 * Height of one page, taken in onMeasure; a full pass scrolls exactly this far.
	 */
	private int containerHeight;

	/**
	 * Every item keyed 0..n-1 after setChildren; only three of them are attached as real children
	 * at any time.
	 */
	private SparseArrayCompat<View> children = new SparseArrayCompat<>();
	private ValueAnimator scrollAnimation;
	private Camera camera;
	private Matrix matrix;
	/**
	 * How many attached children dispatchDraw draws; both mode branches in initAnimation set it to
	 * 3.
	 */
	private int count;
	/**
	 * Lets adjustLayout run once per pass: cleared when the end is reached, set again once the
	 * offset is more than 2 px away from it.
	 */
	private boolean needAdjustLayout = true;
	private long animationRunTime = DEFAULT_ANIMATION_RUN_TIME;
	private long animationDelayedTime = DEFAULT_ANIMATION_DELAY_TIME;
	private int scrollMode = DEFAULT_SCROLL_MODE;
	/**
	 * Last scroll distance applied, so animator frames that give the same integer distance are
	 * skipped.
	 */
	private int currentDis;
	private int scrollDirection = UP;
	private Handler handler;
	private ItemClickListener listener;
	private boolean scrollEnable;

	public Scroll3DContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		camera = new Camera();
		matrix = new Matrix();
		initAnimation(DEFAULT_SCROLL_MODE, DEFAULT_ANIMATION_RUN_TIME, DEFAULT_ANIMATION_DELAY_TIME);
	}

	/**
	 * An unknown mode falls back to DEFAULT_SCROLL_MODE; delayTime only reaches
	 * animationDelayedTime in the delayed modes.
	 */
	private void initAnimation(int mode, int runTime, int delayTime) {
		animationRunTime = runTime;
		scrollMode = mode == CONTINUOUS_SCROLL_3D || mode == DELAYED_SCROLL_3D || mode == DELAYED_SCROLL_2D
				? mode : DEFAULT_SCROLL_MODE;
		if (scrollMode == DELAYED_SCROLL_2D) {
			count = 3;//块数
		} else if (scrollMode == DELAYED_SCROLL_3D || scrollMode == CONTINUOUS_SCROLL_3D) {
			count = 3;//块数
		}
		generateScrollAnimation(delayTime);
	}

	public void setScrollMode(int mode) {
		initAnimation(mode, DEFAULT_ANIMATION_RUN_TIME, DEFAULT_ANIMATION_DELAY_TIME);
	}

	public void setScrollMode(int mode, int runTime, int delay, boolean direction) {
		scrollDirection = direction ? UP : DOWN;
		initAnimation(mode, runTime, delay);
	}

	/**
	 * Ends any running animator and builds a new one from 0 to 1 over animationRunTime. Only the
	 * delayed modes create the Handler that run() and startScroll post to.
	 */
	private void generateScrollAnimation(int delayTime) {
		if (scrollAnimation != null && scrollAnimation.isRunning()) {
			LogUtil.LogI("enter scrollAnimation end");
			scrollAnimation.end();
		}
		scrollAnimation = ValueAnimator.ofFloat(1);
		scrollAnimation.setDuration(animationRunTime);
		if (scrollMode == CONTINUOUS_SCROLL_3D) {
			scrollAnimation.setRepeatMode(ValueAnimator.RESTART);
			scrollAnimation.setRepeatCount(ValueAnimator.INFINITE);
		} else if (scrollMode == DELAYED_SCROLL_3D || scrollMode == DELAYED_SCROLL_2D) {
			LogUtil.LogI("enter new Handler");
			handler = new Handler();
			animationDelayedTime = delayTime;
		}
		scrollAnimation.addUpdateListener(this);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Resets the offset to one page height so the middle attached child fills the view; this
		// is what returns the carousel to rest after adjustLayout swaps a child. The two-argument
		// View.scrollTo skips the index logic of the three-argument overload.
		scrollTo(0, getMeasuredHeight());
		for (int i = 0; i < getChildCount(); i++) {
			// Children are stacked top to bottom, child i spanning i*h to (i+1)*h.
			getChildAt(i).layout(0, getMeasuredHeight() * i, getMeasuredWidth(), (i + 1) * getMeasuredHeight());
		}
		noNeedMeasure = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (noNeedMeasure || children.size() <= 0) {
			return;
		}
		containerHeight = getMeasuredHeight();
		// Measures every stored view, not only the attached three, so a view already has a size
		// when adjustLayout attaches it.
		for (int i = 0; i < children.size(); i++) {
			View child = children.get(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * Modifies the given list in place, so it must be mutable whenever it has fewer than three
	 * items or the direction is DOWN.
	 */
	public void setChildren(@NonNull List<View> list, @Nullable CopyView copyView) {
		if (list.size() == 0) {
			return;
		}
		scrollEnable = list.size() != 1;
		// Short lists are doubled with copies until they hold more than two items: [A] becomes [A,
		// A'] and then four items, [A, B] becomes [A, B, A', B']. Without copyView the call
		// returns with nothing stored.
		while (list.size() <= 2) {
			if (copyView == null) {
				return;
			}
			int count = list.size();
			for (int i = 0; i < count; i++) {
				list.add(count + i, copyView.copyView(list, i));
			}
		}
		// For DOWN the last item moves to the front, so index 1, shown at rest, is still the first
		// given item: [A, B, C, D] becomes [D, A, B, C].
		if (scrollDirection == DOWN) {
			list.add(0, list.remove(list.size() - 1));
		}
		children.clear();
		for (int i = 0; i < list.size(); i++) {
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			list.get(i).setLayoutParams(lp);
			children.put(i, list.get(i));
		}
		addChildren();
	}

	private void addChildren() {
		removeAllViews();
		// Index 1 is the child in view once onLayout scrolls to one page height.
		addView(children.get(0), 0);
		addView(children.get(1), 1);
		addView(children.get(2), 2);
		currentIndex = 1;
		preIndex = 0;
	}

	public void startScroll() {
		// Continuous mode starts the repeating animator at once; delayed modes wait
		// animationDelayedTime before the first run().
		if (scrollAnimation != null && scrollMode == CONTINUOUS_SCROLL_3D) {
			scrollAnimation.start();
		} else if (scrollAnimation != null && (scrollMode == DELAYED_SCROLL_3D || scrollMode == DELAYED_SCROLL_2D)) {
			LogUtil.LogI("enter startScroll");
			handler.postDelayed(this, animationDelayedTime);
		}
	}

	private void stopScroll() {
		if (scrollAnimation != null) {
			scrollAnimation.end();
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	@TargetApi(11)
	public void onAnimationUpdate(ValueAnimator animation) {
		float value = (float) animation.getAnimatedValue();
		// Example: a 300 px page at value 0.5 gives scrollDis 150.
		int scrollDis = (int) (containerHeight * value);
		if (currentDis == scrollDis) {
			return;
		}
		currentDis = scrollDis;
		if (scrollDirection == UP) {
			scrollUp(scrollDis);
		} else if (scrollDirection == DOWN) {
			scrollDown(scrollDis);
		}

	}

	private void scrollUp(int scrollDis) {
		// UP moves the offset from h toward 0, revealing child 0; with h 300 and scrollDis 150 the
		// offset is 150. scrollTo must run before adjustLayout because it computes the preIndex
		// that adjustLayout attaches.
		int dis = containerHeight - scrollDis;
		if (dis <= 2 && needAdjustLayout) {
			needAdjustLayout = false;
			scrollTo(0, dis, true);
			adjustLayout(true);
		} else if (dis > 2) {
			needAdjustLayout = true;
			scrollTo(0, dis, true);
		}
	}

	private void scrollDown(int scrollDis) {
		// DOWN moves the offset from h toward 2h, revealing child 2; with h 300 and scrollDis 150
		// the offset is 450. scrollTo runs first to compute the nextIndex that adjustLayout
		// attaches.
		int dis = containerHeight + scrollDis;
		if (dis >= containerHeight * 2 - 2 && needAdjustLayout) {
			needAdjustLayout = false;
			scrollTo(0, dis, false);
			adjustLayout(false);
		} else if (dis < containerHeight * 2 - 2) {
			needAdjustLayout = true;
			scrollTo(0, dis, false);
		}
	}

	private void adjustLayout(boolean scrollUp) {
		// After UP the bottom child is dropped and the previous item is put on top; after DOWN the
		// top child is dropped and the next item appended, keeping previous, current and next
		// attached in order.
		if (getChildCount() == 3) {
			noNeedMeasure = true;
			if (scrollUp) {
				removeViewAt(2);
				addView(children.get(preIndex), 0);
			} else {
				removeViewAt(0);
				addView(children.get(nextIndex), 2);
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Each child gets its own rotation about the X axis. UP: angle is scrollY*90/h, minus 90
		// for every child but the first; at rest (scrollY = h) child 0 stands at 90° and child 1
		// lies flat, and at scrollY = h/2 they sit at 45° and -45°.
		for (int i = 0; i < count && i < getChildCount(); i++) {
			canvas.save(Canvas.MATRIX_SAVE_FLAG);
			camera.save();
			if (scrollDirection == UP) {
				if (scrollMode == DELAYED_SCROLL_3D
						|| scrollMode == CONTINUOUS_SCROLL_3D) {
					float degree = i == 0 ?
							getScrollY() * 90f / getMeasuredHeight() :
							getScrollY() * 90f / getMeasuredHeight() - 90f;
					camera.rotateX(degree);
				}
			} else if (scrollDirection == DOWN) {
				if (scrollMode == DELAYED_SCROLL_3D
						|| scrollMode == CONTINUOUS_SCROLL_3D) {
					// DOWN measures the offset from h: at rest child 2 is at -90° and child 1
					// flat, and at scrollY = 2h child 1 has turned to 90°.
					float f = i == 2 ?
							(getScrollY() - containerHeight) * 90f / getMeasuredHeight() - 90f :
							(getScrollY() - containerHeight) * 90f / getMeasuredHeight();
					camera.rotateX(f);
				}
			}
			// In 2D mode no rotation is applied, and the translations below cancel out, so
			// children draw unchanged.
			camera.getMatrix(matrix);
			camera.restore();
			// The pivot is the horizontal line at content y = h for UP or 2h for DOWN, the edge
			// the two moving pages share, centred on the width.
			if (scrollDirection == UP) {
				matrix.preTranslate(-getMeasuredWidth() / 2, -containerHeight);
				matrix.postTranslate(getMeasuredWidth() / 2, containerHeight);
			} else if (scrollDirection == DOWN) {
				matrix.preTranslate(-getMeasuredWidth() / 2, -containerHeight * 2);
				matrix.postTranslate(getMeasuredWidth() / 2, containerHeight * 2);
			}
			canvas.concat(matrix);
			drawChild(canvas, getChildAt(i), getDrawingTime());
			canvas.restore();
		}

	}

	/**
	 * Within 2 px of the end page the offset snaps to it, 0 for UP or 2h for DOWN, and the indices
	 * move one item.
	 */
	public void scrollTo(int x, int y, boolean scrollUp) {
		if (scrollUp) {
			if (y <= 2) {
				y = 0;
				adjustCurrentIndex(true);
			}
		} else {
			if (y >= containerHeight * 2 - 2) {
				y = containerHeight * 2;
				adjustCurrentIndex(false);
			}
		}
		super.scrollTo(x, y);
	}

	/**
	 * Indices wrap around the stored item count: with 4 items, UP from currentIndex 0 gives 3 with
	 * preIndex 2, and DOWN from 3 gives 0 with nextIndex 1. Each branch wraps only the neighbour
	 * its direction attaches next.
	 */
	private void adjustCurrentIndex(boolean scrollUp) {
		if (scrollUp) {
			if (--currentIndex < 0) {
				currentIndex = children.size() - 1;
			}
			preIndex = currentIndex - 1;
			nextIndex = currentIndex + 1;
			if (preIndex < 0) {
				preIndex = children.size() - 1;
			}
		} else {
			if (++currentIndex > children.size() - 1) {
				currentIndex = 0;
			}
			preIndex = currentIndex - 1;
			nextIndex = currentIndex + 1;
			if (nextIndex > children.size() - 1) {
				nextIndex = 0;
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopScroll();
	}

	@Override
	public void run() {
		LogUtil.LogI("enter run");
		// Re-posts itself after delay plus run time, so with 2000 ms runs and a 3000 ms delay a
		// pass starts every 5000 ms, leaving 3000 ms of rest between passes.
		if (scrollAnimation.isRunning()) {
			scrollAnimation.end();
		}
		scrollAnimation.start();
		handler.postDelayed(this, animationDelayedTime + animationRunTime);
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onItemClick(v);
		}
	}

	/**
	 * Only items already stored by setChildren get the click listener, so this must follow
	 * setChildren.
	 */
	public void setOnItemClickListener(ItemClickListener listener) {
		this.listener = listener;
		for (int i = 0; i < children.size(); i++) {
			children.get(i).setOnClickListener(this);
		}
	}

	public void onResume() {
		// Animator pause and resume need API 19, hence the KITKAT check.
		if (scrollEnable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (scrollAnimation.isRunning()) {
				if (handler != null) {
					handler.removeCallbacksAndMessages(null);
					// Schedules run() for the rest of the current pass plus the delay: with 2000
					// ms runs at fraction 0.25 and a 3000 ms delay it fires after 4500 ms.
					handler.postDelayed(this, (long) (animationRunTime * (1.0f - scrollAnimation.getAnimatedFraction()) + animationDelayedTime));
				}
				scrollAnimation.resume();
			} else if (handler != null) {
				handler.postDelayed(this, animationDelayedTime);
			}
		}
	}

	public void onPause() {
		if (scrollEnable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Pending run() posts are dropped in both branches so no new pass starts while paused;
			// onResume posts them again.
			if (scrollAnimation.isRunning()) {
				scrollAnimation.pause();
				if (handler != null) {
					handler.removeCallbacksAndMessages(null);
				}
			} else if (handler != null) {
				handler.removeCallbacksAndMessages(null);
			}
		}
	}

	/**
	 * Supplies a copy of the item at index; setChildren inserts these copies to pad lists shorter
	 * than three.
	 */
	public interface CopyView {
		View copyView(List<View> list, int index);
	}

	public interface ItemClickListener {
		void onItemClick(View view);
	}
}
