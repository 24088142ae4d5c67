package cn.ixtato.app.baselib.emoji;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An emoji image in text. Unlike a plain ImageSpan it keeps the line at the text's own height and
 * only grows it by the part of the image that is taller than the text.
 */
public class EmojiSpan extends ImageSpan {

    public EmojiSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt textFm = paint.getFontMetricsInt();
            fm.ascent = textFm.ascent;
            fm.descent = textFm.descent;
            fm.top = textFm.top;
            fm.bottom = textFm.bottom;
            int extra = rect.height() - (textFm.descent - textFm.ascent);
            if (extra > 0) {
                fm.ascent -= extra;
                fm.top = Math.min(fm.top, fm.ascent);
            }
        }
        return rect.right;
    }
}
