/*
 * Rolling notice bar built on ViewFlipper. startWithList turns each text into a single-line
 * TextView child. With two or more children, the flipper swaps them every 3 seconds, sliding the
 * new one up from below while the old one leaves upwards. mNotices mirrors the children in order,
 * and each child's click handler carries its own index, so clicks report the list position.
 * Calling startWithList again fully replaces the previous texts.
 */
package cn.ixtato.app.baselib.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line notice bar that rolls its texts upwards one after another. A click reports the
 * position of the text showing at that moment.
 */
public class MarqueeView extends ViewFlipper {
    private static final int INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    /**
     * Holds the same texts, in the same order, as the child views; every startWithList call clears
     * it.
     */
    private final List<CharSequence> mNotices = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the texts and starts rolling; a single text stands still. Positions reported to the
     * click listener are indexes into this list.
     */
    public void startWithList(List<? extends CharSequence> notices) {
        stopFlipping();
        removeAllViews();
        clearAnimation();
        mNotices.clear();
        // Null or empty input leaves the bar with no children and with flipping stopped.
        if (notices == null || notices.isEmpty()) {
            return;
        }
        mNotices.addAll(notices);
        for (int i = 0; i < mNotices.size(); i++) {
            addView(createTextView(mNotices.get(i), i));
        }
        if (mNotices.size() > 1) {
            // Deltas are fractions of the view's own height: the incoming text moves from 1.0 (one
            // height below) to 0, the outgoing one from 0 to -1 (one height above), each over 500
            // ms.
            setInAnimation(createAnimation(1.0F, 0.0F));
            setOutAnimation(createAnimation(0.0F, -1.0F));
            startFlipping();
        } else {
            setInAnimation(null);
            setOutAnimation(null);
        }
    }

    private TextView createTextView(CharSequence text, final int position) {
        final TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setText(text);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set before or after
                // startWithList; with none set, clicks do nothing.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, textView);
                }
            }
        });
        return textView;
    }

    private Animation createAnimation(float fromYDelta, float toYDelta) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, fromYDelta, Animation.RELATIVE_TO_SELF, toYDelta);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }
}
