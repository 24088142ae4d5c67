package cn.ixtato.app.baselib.cemoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.TextView;

import cn.ixtato.app.baselib.emoji.EmojiSourceManager;
import cn.ixtato.app.baselib.emoji.EmojiSpan;
import cn.ixtato.app.baselib.emoji.EmojiUtils;

import java.util.regex.Matcher;

/**
 * Turns emoticon codes such as "[/微笑]" in a text into their pictures, sized to a TextView's text.
 */
public class CSpanStringUtils {
    /**
     * The only map with pictures: the image emoticons of the catalogue.
     */
    static final int EMOTION_MAP_IMG = 1;

    /**
     * For map type 1 every code known to the catalogue gets its picture, 1.3 times the text size of
     * tv. Unknown codes stay as text. Any other map type has no pictures, so the text comes back
     * without spans.
     */
    public static SpannableString getEmotionContent(int emotionMapType, Context context, TextView tv, String source) {
        SpannableString spannableString = new SpannableString(source == null ? "" : source);
        if (emotionMapType != EMOTION_MAP_IMG || TextUtils.isEmpty(source)) {
            return spannableString;
        }
        int size = (int) tv.getTextSize() * 13 / 10;
        Matcher matcher = EmojiSourceManager.getPattern().matcher(spannableString);
        while (matcher.find()) {
            Object image = EmojiSourceManager.getInstance().getMaps().get(matcher.group());
            if (image == null || TextUtils.isEmpty(image.toString())) {
                continue;
            }
            Drawable drawable = ContextCompat.getDrawable(context, EmojiUtils.getPicturNameDrawable(image.toString()));
            if (drawable == null) {
                continue;
            }
            drawable.setBounds(0, 0, size, size);
            spannableString.setSpan(new EmojiSpan(drawable, ImageSpan.ALIGN_BASELINE),
                    matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
