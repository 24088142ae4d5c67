package cn.ixtato.app.componenthome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.app.componenthome.R;

/**
 * Float view laid over a list when it has nothing to show: an image and a message for the
 * reason (no network, no result). displayFloatView shows it in place of the content view and
 * hideFloatView gives the place back. It starts hidden; callers usually retry from its click.
 */
public class iPandaFloatView extends LinearLayout {

    public enum FloatType {
        //无网络
        NO_NET(R.string.home_float_no_net),
        //无数据
        NO_RESULT(R.string.home_float_no_result);

        private final int textRes;

        FloatType(int textRes) {
            this.textRes = textRes;
        }
    }

    private ImageView ivFloat;
    private TextView tvFloat;

    public iPandaFloatView(Context context) {
        this(context, null);
    }

    public iPandaFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public iPandaFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(getContext(), R.layout.layout_ipanda_float_view, this);
        ivFloat = (ImageView) findViewById(R.id.iv_float);
        tvFloat = (TextView) findViewById(R.id.tv_float);
        setVisibility(GONE);
    }

    /**
     * Shows the float view for type and hides contentView (when given).
     */
    public void displayFloatView(FloatType type, View contentView) {
        ivFloat.setImageResource(R.drawable.logo_ipnda);
        tvFloat.setText(type.textRes);
        setVisibility(VISIBLE);
        if (contentView != null) {
            contentView.setVisibility(GONE);
        }
    }

    /**
     * Hides the float view and shows contentView (when given) again.
     */
    public void hideFloatView(View contentView) {
        setVisibility(GONE);
        if (contentView != null) {
            contentView.setVisibility(VISIBLE);
        }
    }
}
