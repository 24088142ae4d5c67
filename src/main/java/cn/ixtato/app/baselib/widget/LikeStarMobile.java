package cn.ixtato.app.baselib.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The praise stars of the portrait mobile live page: larger stars on a shorter flight.
 */
public class LikeStarMobile extends LikeStar {

    public LikeStarMobile(Context context) {
        this(context, null);
    }

    public LikeStarMobile(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeStarMobile(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setStarStyle(30, 2400);
    }
}
