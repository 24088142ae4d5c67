/*
 * Header for a SwipeToLoadLayout pull-to-refresh that shows a text prompt for the current drag
 * state. Both constructors inflate header_view into this layout and look up its views, and the
 * trigger callbacks then only swap the text.
 */
package cn.ixtato.app.componenthome.fans.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.app.componenthome.R;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;

public class RefreshHeaderView extends LinearLayout implements SwipeRefreshTrigger, SwipeTrigger {

    private Context context;

    private ImageView iv_panda;
    private TextView tv_txt;

    public RefreshHeaderView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.header_view, this);
        iv_panda = findViewById(R.id.iv_panda);
        tv_txt = findViewById(R.id.tv_txt);

    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.header_view, this);
        iv_panda = findViewById(R.id.iv_panda);
        tv_txt = findViewById(R.id.tv_txt);
    }


    @Override
    public void onRefresh() {
        setText("正在刷新");
    }

    private void setText(String txt) {
        tv_txt.setText(txt);
    }

    @Override
    public void onPrepare() {
        setText("下拉刷新");
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {

        if (!isComplete) {
            // Pulling past this view's own height arms the refresh. With a 120px header, y = 80
            // keeps the pull prompt and y = 130 shows the release prompt.
            if (y >= getHeight()) {

                setText("松开刷新");

            } else {

                setText("下拉刷新");
            }
        } else {
            // Once isComplete is true, the refreshing prompt is shown whatever y is.
            setText("正在刷新");
        }
    }

    /**
     * onRelease, onComplete and onReset leave the last text in place until onPrepare or onMove
     * changes it.
     */
    @Override
    public void onRelease() {
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onReset() {
    }

}
