package cn.ixtato.app.componenthome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for mixed text, i.e. text with emoji image spans, as used by the scrolling comment
 * lists.
 */
public class MTextView extends TextView {

    public MTextView(Context context) {
        super(context);
    }

    public MTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the text with its spans (colours, emoji images) kept.
     */
    public void setMText(CharSequence text) {
        setText(text, BufferType.SPANNABLE);
    }

    /**
     * Extra space between lines, in pixels (callers pass sizes already scaled to the screen).
     */
    public void setLineSpacingDP(int lineSpacing) {
        setLineSpacing(lineSpacing, 1.0f);
    }
}
