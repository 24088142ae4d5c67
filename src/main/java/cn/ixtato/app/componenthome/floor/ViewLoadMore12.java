/*
 * Cell view for a Tangram list that shows a single line of text. The layout is inflated once
 * through the constructor chain, and each bind replaces the text from the cell's title param.
 */
package cn.ixtato.app.componenthome.floor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.componenthome.R;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

/**
 * 加载更多楼层（样式12）：一行文字，点击交给cell，由点击支持按 content_type 跳转到完整列表。
 */
public class ViewLoadMore12 extends RelativeLayout implements ITangramViewLifeCycle {

    private TextView tvMore;

    public ViewLoadMore12(Context context) {
        this(context, null);
    }

    public ViewLoadMore12(Context context, AttributeSet attrs) {
        // Every constructor ends in init, so the layout is inflated however the view is created.
        this(context, attrs, -1);
    }

    public ViewLoadMore12(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.home_load_more_item12, this);
        tvMore = (TextView) findViewById(R.id.tv_more);
    }

    @Override
    public void cellInited(BaseCell cell) {
        // Routes taps on this row to the cell.
        setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        String title = cell.optStringParam("title");
        // The floor's own title wins; without one the default load-more text is shown.
        if (isEmpty(title)) {
            tvMore.setText(R.string.home_load_more);
        } else {
            tvMore.setText(title);
        }
    }

    /**
     * Nothing to undo; the next bind sets the text again.
     */
    @Override
    public void postUnBindView(BaseCell cell) {
    }

    /**
     * 判断String是否为空 {null, "null", ""} 都属于空
     */
    public static boolean isEmpty(String string) {
        // Same rule as ViewLiveRemind22.isEmpty: "null" in any case counts as empty, so such a
        // title shows the default text, but " " does not.
        return (string == null || string.isEmpty() || "null".equalsIgnoreCase(string));
    }
}
