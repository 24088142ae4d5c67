/*
 * Turns emoji tokens in text into inline image spans sized from a font height, for TextView,
 * EditText and Editable content. The String-based replace methods share one path. Empty input
 * gives an empty SpannableString. Otherwise the text may be HTML-decoded and trimmed,
 * EmojiSourceManager's pattern finds tokens, and getEmotDrawable looks each token up in the
 * manager's map. getPicturNameDrawable then turns the resulting name into a drawable id by
 * reflection on R.drawable. An exception in those String-based methods is printed and becomes
 * empty text. getTextLength uses the same pattern to count each emoji as two characters, and
 * getTagSpan with ATagSpan turns anchor markup into an underlined clickable span.
 */
package cn.ixtato.app.baselib.emoji;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.base.BaseApplication;
import cn.ixtato.app.baselib.utils.L;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @desc 表情包工具类
 */
public class EmojiUtils {

    private static final float DEF_SCALE = 0.60F; // 默认表情尺寸的比例
    private static final float SMALL_SCALE = 6.0F;

    private static int EmojiLength = 2;
    /**
     * Reluctant quantifiers make each match stop at the first closing anchor, so two anchors in
     * one string are found as two matches rather than one long one.
     */
    private static Pattern mATagPattern = Pattern
            .compile("<a.*?>.*?</a>");

    /**
     * Views other than TextView and EditText are left unchanged.
     */
    private static void viewSetText(View v, SpannableString mSpannableString) {
        if (v instanceof TextView) {
            TextView mTextView = (TextView) v;
            mTextView.setText(mSpannableString);
        } else if (v instanceof EditText) {
            EditText mEditText = (EditText) v;
            mEditText.setText(mSpannableString);
        }
    }

    /**
     * 计算字符串的显示长度，每个表情按两个字符计算
     *
     * @param tempStr 要计算的长度字符串
     */
    public static int getTextLength(String tempStr) {
        // Returns 0 for null or empty input and also when anything in the pass throws.
        try {
            int length = 0;
            if (!TextUtils.isEmpty(tempStr)) {
                Matcher localMatcher = EmojiSourceManager.getPattern()
                        .matcher(tempStr);
                String tempString = tempStr;
                List<Map<String, Integer>> positions = new ArrayList<Map<String, Integer>>();
                while (localMatcher.find()) {
                    Map<String, Integer> pos = new HashMap<String, Integer>();
                    int start = localMatcher.start();
                    int end = localMatcher.end();
                    pos.put("start", start);
                    pos.put("end", end);
                    positions.add(pos);
                }
                if (positions != null && positions.size() != 0) {
                    int count = positions.size();
                    // Tokens are cut out from the last match to the first, so removing a later
                    // token never shifts the recorded start and end offsets of an earlier one.
                    for (int i = count - 1; i >= 0; i--) {
                        Map<String, Integer> pos = positions.get(i);
                        String strs = tempString.substring(0, pos.get("start"));
                        // Each removed token adds the two characters "ee" at the end, so it counts
                        // as 2 whatever its own length; if the pattern matches a 4-character token
                        // in "hi[ab]", the text becomes "hiee" and the result is 4.
                        tempString = strs
                                + tempString.substring(pos.get("end"),
                                tempString.length()) + "ee";
                    }
                }
                if (TextUtils.isEmpty(tempString)) {
                    tempString = tempStr;
                }
                length = tempString.length();
            }
            return length;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }


    /**
     * 将表情字符串替换成对应的表情图片
     */
    public static SpannableString replaceEmoticons(String value) {
        // 45 is passed on as the text size, and getFontHeight adds 5dp to it before measuring.
        return replaceEmoticons(value, 45);// 默认是小号的表情
    }

    /**
     * 将表情字符串替换成居中对齐的表情图片
     */
    public static SpannableString replaceCenterEmoticons(String value,
                                                         int textSize) {
        SpannableString mSpannableString = null;
        try {
            // The height is measured for the given size plus 5dp, so images are sized against a
            // slightly larger font than the text itself.
            int textHeight = getFontHeight(textSize);
            if (TextUtils.isEmpty(value)) {
                mSpannableString = new SpannableString("");
            } else {
                // When the manager's second pattern matches anywhere in the text, one space is
                // appended before decoding.
                if (EmojiSourceManager.getNotPattern().matcher(value).find()) {
                    value = value + " ";
                }

				// Html.fromHtml resolves tags and entities, and String.valueOf keeps only the
				// decoded characters, dropping any styling it produced. The flags overload needs
				// API 24, and legacy mode keeps the older parsing behaviour on newer devices.
				if (Build.VERSION.SDK_INT >= 24){
					value = String.valueOf(Html.fromHtml(value, Html.FROM_HTML_MODE_LEGACY));
				}else{
                    value = String.valueOf(Html.fromHtml(value));
				}

                String tempString = value;

                // Needs at least 3 characters so the inner part is non-empty. When the first and
                // last characters are whitespace they are dropped, and if what is left is only bracket
                // tokens of 1 to 10 non-'[' characters each, that inner part is shown instead. For
                // example, " [a][b] " becomes "[a][b]". Otherwise value keeps the full decoded text.
                if (isPadded(tempString)) {
                    tempString = tempString.substring(1, tempString.length() - 1);
                    Matcher allIsEmoji = Pattern.compile("^(\\[[^\\[]{1,10}\\])+$").matcher(tempString);
                    if (allIsEmoji.find()) {
                        value = tempString;
                    }
                }
                // Spans are placed at match offsets within value, so value must not change after
                // this point or the offsets would no longer line up.
                mSpannableString = new SpannableString(value);
                Matcher localMatcher = EmojiSourceManager.getPattern().matcher(value);
                while (localMatcher.find()) {
                    int start = localMatcher.start();
                    int end = localMatcher.end();
                    String str = value.substring(start, end).toString();
                    Drawable drawable = getEmotDrawable(str, textHeight);
                    if (drawable != null) {
                        // EmojiSpanCenter is used only in this method; every other replace method
                        // attaches a plain EmojiSpan.
                        EmojiSpan mImageSpan = new EmojiSpanCenter(drawable, ImageSpan.ALIGN_BASELINE);
                        // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the token's start joins
                        // the span, while text inserted at its end does not.
                        mSpannableString.setSpan(mImageSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mSpannableString = new SpannableString("");
        }

        return mSpannableString;
    }

    /**
     * 将- 表情字符串 - 替换成对应的表情图片
     */
    public static SpannableString replaceEmoticons(String value, int textSize) {
        // Unlike the center, topic and replaceEmoticon variants, this one does no HTML decoding
        // and strips no surrounding whitespace, so markup and entities show exactly as typed.
        SpannableString mSpannableString = null;
        try {
            int textHeight = getFontHeight(textSize);
            if (TextUtils.isEmpty(value)) {
                mSpannableString = new SpannableString("");
            } else {
                if (EmojiSourceManager.getNotPattern().matcher(value).find()) {
                    value = value + "";
                }

                String tempString = value;

                if (tempString.length() >= 3) {
                    Matcher allIsEmoji = Pattern.compile("^(\\[[^\\[]{1,10}\\])+$").matcher(tempString);
                    if (allIsEmoji.find()) {
                        value = tempString;
                    }
                }
                mSpannableString = new SpannableString(value);
                Matcher localMatcher = EmojiSourceManager.getPattern().matcher(value);
                while (localMatcher.find()) {
                    int start = localMatcher.start();
                    int end = localMatcher.end();
                    String str = value.substring(start, end).toString();
                    Drawable drawable = getEmotDrawable(str, textHeight);
                    if (drawable != null) {
                        EmojiSpan mImageSpan = new EmojiSpan(drawable, ImageSpan.ALIGN_BASELINE);
                        mSpannableString.setSpan(mImageSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mSpannableString = new SpannableString("");
        }

        return mSpannableString;
    }

    /**
     * 将表情字符串替换成对应的表情图片
     */
    public static SpannableString replaceEmoticon(String value) {
        return replaceEmoticon(value, 45);// 默认是小号的表情
    }

    /**
     * 将表情字符串 替换成对应的表情图片
     */
    public static SpannableString replaceEmoticon(String value, int textSize) {
        // Follows the same steps as replaceCenterEmoticons, but attaches a plain EmojiSpan instead
        // of the centred one.
        SpannableString mSpannableString = null;
        try {
            int textHeight = getFontHeight(textSize);
            if (TextUtils.isEmpty(value)) {
                mSpannableString = new SpannableString("");
            } else {
                if (EmojiSourceManager.getNotPattern().matcher(value).find()) {
                    value = value + "";
                }

				if (Build.VERSION.SDK_INT >= 24){
					value = String.valueOf(Html.fromHtml(value, Html.FROM_HTML_MODE_LEGACY));
				}else{
                    value = String.valueOf(Html.fromHtml(value));
				}

                String tempString = value;


                if (isPadded(tempString)) {
                    tempString = tempString.substring(1, tempString.length() - 1);
                    Matcher allIsEmoji = Pattern.compile("^(\\[[^\\[]{1,10}\\])+$").matcher(tempString);
                    if (allIsEmoji.find()) {
                        value = tempString;
                    }
                }
                mSpannableString = new SpannableString(value);
                Matcher localMatcher = EmojiSourceManager.getPattern().matcher(value);
                while (localMatcher.find()) {
                    int start = localMatcher.start();
                    int end = localMatcher.end();
                    String str = value.substring(start, end).toString();
                    Drawable drawable = getEmotDrawable(str, textHeight);
                    if (drawable != null) {
                        EmojiSpan mImageSpan = new EmojiSpan(drawable, ImageSpan.ALIGN_BASELINE);
                        mSpannableString.setSpan(mImageSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mSpannableString = new SpannableString("");
        }
        return mSpannableString;
    }

    public static SpannableString replaceEmoticonsTopic(String value) {
        // The default size of 45 goes through getFontHeight just as in replaceEmoticons.
        return replaceEmoticonsTopic(value, 45);// 默认是小号的表情
    }

    /**
     * Runs the same decode, trim and token pass as replaceEmoticon, then adds one colour span over
     * the hashtag range.
     */
    public static SpannableString replaceEmoticonsTopic(String value, int textSize) {
        SpannableString mSpannableString = null;
        try {
            int textHeight = getFontHeight(textSize);
            if (TextUtils.isEmpty(value)) {
                mSpannableString = new SpannableString("");
            } else {
                if (EmojiSourceManager.getNotPattern().matcher(value).find()) {
                    value = value + " ";
                }
				if (Build.VERSION.SDK_INT >= 24){
					value = String.valueOf(Html.fromHtml(value, Html.FROM_HTML_MODE_LEGACY));
				}else{
                    value = String.valueOf(Html.fromHtml(value));
				}

                String tempString = value;
                if (isPadded(tempString)) {
                    tempString = tempString.substring(1, tempString.length() - 1);
                    Matcher allIsEmoji = Pattern.compile("^(\\[[^\\[]{1,10}\\])+$").matcher(tempString);
                    if (allIsEmoji.find()) {
                        value = tempString;
                    }
                }
                mSpannableString = new SpannableString(value);
                Matcher localMatcher = EmojiSourceManager.getPattern().matcher(value);
                while (localMatcher.find()) {
                    int start = localMatcher.start();
                    int end = localMatcher.end();
                    String str = value.substring(start, end).toString();
                    Drawable drawable = getEmotDrawable(str, textHeight);
                    if (drawable != null) {
                        EmojiSpan mImageSpan = new EmojiSpan(drawable, ImageSpan.ALIGN_BASELINE);
                        mSpannableString.setSpan(mImageSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
                // The span runs from the first '#' to the last '#' inclusive. For " a #tag# b",
                // indexOf gives 3 and lastIndexOf gives 7, so indices 3 to 7 are coloured. With a
                // single '#', only that character is coloured.
                if (value.contains("#")) {
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#75A3D4"));
                    mSpannableString.setSpan(foregroundColorSpan, mSpannableString.toString().indexOf("#"), mSpannableString.toString().lastIndexOf("#") + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mSpannableString = new SpannableString("");
        }
        return mSpannableString;
    }

    public static SpannableStringBuilder replaceEmoticonsBuilider(String value, int textSize) {
        SpannableStringBuilder mSpannableStringBuilder = null;
        try {
            // On an exception the method returns an empty builder rather than null, so callers can
            // append to the result in every case.
            int textHeight = getFontHeight(textSize);
            if (TextUtils.isEmpty(value)) {
                mSpannableStringBuilder = new SpannableStringBuilder("");
            } else {
                if (EmojiSourceManager.getNotPattern().matcher(value).find()) {
                    value = value + " ";
                }
                String tempString = value;
                // Strips one whitespace character from each side, without HTML decoding, so entities and
                // tags stay as literal characters. A builder is returned so callers can keep
                // appending spannable text.
                if (isPadded(tempString)) {
                    tempString = tempString.substring(1, tempString.length() - 1);
                    Matcher allIsEmoji = Pattern.compile("^(\\[[^\\[]{1,10}\\])+$").matcher(tempString);
                    if (allIsEmoji.find()) {
                        value = tempString;
                    }
                }
                mSpannableStringBuilder = new SpannableStringBuilder(value);
                Matcher localMatcher = EmojiSourceManager.getPattern().matcher(value);
                while (localMatcher.find()) {
                    int start = localMatcher.start();
                    int end = localMatcher.end();
                    String str = value.substring(start, end).toString();
                    Drawable drawable = getEmotDrawable(str, textHeight);
                    if (drawable != null) {
                        EmojiSpan mImageSpan = new EmojiSpan(drawable, ImageSpan.ALIGN_BASELINE);
                        mSpannableStringBuilder.setSpan(mImageSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mSpannableStringBuilder = new SpannableStringBuilder("");
        }
        return mSpannableStringBuilder;
    }

    /**
     * 获得指定EditText或TextView的字体所占像素高度
     */
    public static int getFontHeight(TextView textView) {
        // A fresh Paint gets only the view's pixel text size, so the view's typeface and other
        // paint settings do not affect the result. Bottom minus top covers the full extent a glyph
        // can reach, and the value is rounded up.
        Paint pt = new Paint();
        pt.setTextSize(textView.getTextSize());
        Paint.FontMetrics fm = pt.getFontMetrics();
        return (int) Math.ceil(fm.bottom - fm.top);
    }

    /**
     * 获得指定字体大小（另加5dp）的像素高度
     */
    public static int getFontHeight(int textsize) {
        Paint pt = new Paint();
        // The paint size is textsize plus 5dp in pixels. For example, with textsize 45 on a screen
        // where 5dp is 15px, the size is 60.
        pt.setTextSize(Emoji.dip2px(5.0F) + textsize);
        Paint.FontMetrics fm = pt.getFontMetrics();
        return (int) Math.ceil(fm.bottom - fm.top);
    }

    public static SpannableString makeSpannableStringTags(Context context, String value, float scale, int textSize) {
        return null;
    }


    public static void identifyFaceExpressionAndATags(Context context, View v, String value, int textSize) {
        SpannableString mSpannableString = makeSpannableStringTags(context, value, DEF_SCALE,
                textSize);
        viewSetText(v, mSpannableString);
    }

    public static void identifyFaceExpressionAndTags(Context context, View v, String value, int textSize, float scale) {
    }

    /**
     * 将编辑框中选中部分文字则进行表情更替
     */
    public static void replaceEmoticons(Context context, Editable editable, int start, int length, int textSize) {
        // Leaves the editable untouched when the range is empty or runs past its end.
        if (length <= 0 || editable.length() < start + length) {
            return;
        }

        CharSequence tempText = editable.subSequence(start, start + length);
        Matcher localMatcher = EmojiSourceManager.getPattern().matcher(tempText);
        while (localMatcher.find()) {
            // Match offsets are relative to the subsequence, so start is added to them. For start
            // 5 and a match at 0 to 3, the span covers 5 to 8 in the editable.
            int from = start + localMatcher.start();
            int to = start + localMatcher.end();
            String str = editable.subSequence(from, to).toString();
            // textSize is used directly as the font height here, without getFontHeight, and
            // getEmotDrawable then shrinks the image to two thirds of it.
            Drawable drawable = getEmotDrawable(str, textSize);
            if (drawable != null) {
                EmojiSpan mImageSpan = new EmojiSpan(drawable,
                        ImageSpan.ALIGN_BASELINE);
                editable.setSpan(mImageSpan, from, to, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * 将编辑框中选中部分文字则进行表情更替(显示为默认大小)
     */
    public static void replaceEmoticonsByDefault(Context context, Editable editable, int start, int count, int textSize) {
        // Uses the same range check and offset handling as replaceEmoticons on an Editable. The
        // difference is that the image keeps the full textSize as its width and height.
        if (count <= 0 || editable.length() < start + count) {
            return;
        }

        CharSequence tempText = editable.subSequence(start, start + count);
        Matcher localMatcher = EmojiSourceManager.getPattern().matcher(tempText);
        // time marks the loop start. Each iteration and the end of the loop pass the milliseconds
        // elapsed since then to L.d.
        long time = System.currentTimeMillis();
        while (localMatcher.find()) {
            int from = start + localMatcher.start();
            int to = start + localMatcher.end();
            String str = editable.subSequence(from, to).toString();
            L.d("CXP_LOG", "time-->" + (System.currentTimeMillis() - time));
            Drawable drawable = getEmotDrawableByDefault(str, textSize);
            if (drawable != null) {
                EmojiSpan mImageSpan = new EmojiSpan(drawable,
                        ImageSpan.ALIGN_BASELINE);
                editable.setSpan(mImageSpan, from, to, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        L.d("CXP_LOG", "全部耗时-->" + (System.currentTimeMillis() - time));
    }

    /** At least 3 characters, the first and the last of them whitespace, such as " [a] ". */
    private static boolean isPadded(String text) {
        return text.length() >= 3 && Character.isWhitespace(text.charAt(0))
                && Character.isWhitespace(text.charAt(text.length() - 1));
    }

    /**
     * 表情管理器从map中取对应的文字对应的drawable
     */
    private static Drawable getEmotDrawable(String text, int fontHeight) {
        Drawable drawable = null;

        // The token text is the map key. A missing or empty resource name leaves the drawable
        // null, so that token stays as plain text.
        String resPath = EmojiSourceManager.getInstance().getMaps().get(text);
        if (!TextUtils.isEmpty(resPath)) {

            int resId = getPicturNameDrawable(resPath);

            // Context.getDrawable(int) exists from API 21; older versions go through Resources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = BaseApplication.getInstance().getDrawable(resId);
            } else {
                drawable = BaseApplication.getInstance().getResources().getDrawable(resId);
            }

            if (drawable != null) {
                // 表情尺寸取字体高度的2/3
                int width = fontHeight;
                int height = fontHeight;
                // For fontHeight 60 the bounds are 0, 0, 40, 40. Integer division rounds down, so
                // fontHeight 50 gives 33.
                drawable.setBounds(0, 0, width * 2 / 3, height * 2 / 3);
            }
        }
        return drawable;
    }

    /**
     * 表情管理器从map中取对应的文字对应的drawable(默认大小）
     */
    private static Drawable getEmotDrawableByDefault(String str, int fontHeight) {
        Drawable drawable = null;

        String resPath = EmojiSourceManager.getInstance().getMaps().get(str);
        if (!TextUtils.isEmpty(resPath)) {

            int resId = getPicturNameDrawable(resPath);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = BaseApplication.getInstance().getDrawable(resId);
            } else {
                drawable = BaseApplication.getInstance().getResources().getDrawable(resId);
            }

            if (drawable != null) {
                int width = fontHeight;
                int height = fontHeight;
                // The image is a full fontHeight square, so fontHeight 60 gives a 60 by 60 image.
                drawable.setBounds(0, 0, width, height);
            }
        }
        return drawable;
    }

    public static int getResourceId(String pVariableName, String pResourcename,
                                    String pPackageName) {
        // -1 means the lookup threw an exception; getIdentifier itself returns 0 when no resource
        // by that name exists.
        int identifier = -1;
        try {
            identifier = BaseApplication.getInstance().getResources().getIdentifier(pVariableName, pResourcename, pPackageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return identifier;
    }

    private static ATagSpan getTagSpan(String tagHtml) {
        String tag = null;
        String url = null;

        // The url is the text between the first two double quotes, read only when the markup
        // contains href in any letter case. Single-quoted or unquoted values leave url null. For
        // <a href="x">Hi</a>, url is x and tag is Hi.
        if (tagHtml.toLowerCase().contains("href")) {
            int start = tagHtml.indexOf("\"");
            int end = tagHtml.indexOf("\"", start + 1);
            if (end > start) {
                url = tagHtml.substring(start + 1, end);
            }
        }
        // The tag text runs from the first '>' to the next '<'. When there is no '>', start is -1
        // and the search begins at 0, so the tag becomes everything before the first '<', which
        // may be empty.
        int start = tagHtml.indexOf(">");
        int end = tagHtml.indexOf("<", start);
        if (end > start) {
            tag = tagHtml.substring(start + 1, end);
        }
        return new ATagSpan(tag, url);
    }


    /**
     * A clickable span holding the anchor's text and url, drawn with an underline on top of
     * ClickableSpan's default link styling.
     */
    private static class ATagSpan extends ClickableSpan {
        private String tag;
        private String mUrl;
        private int start;
        private int end;

        ATagSpan(String tag, String url) {
            this.tag = tag;
            this.mUrl = url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(true);
        }

        public String getTag() {
            return tag;
        }

        public void setRange(int s, int e) {
            this.start = s;
            this.end = e;
        }

        @Override
        public void onClick(View widget) {
            try {
                if (!TextUtils.isEmpty(mUrl)) {
                    Uri uri = Uri.parse(mUrl);
                    String scheme = uri.getScheme();
                    if (TextUtils.isEmpty(scheme)) {
                        mUrl = "http://" + mUrl;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Maps a resource name taken from EmojiSourceManager's map to a drawable id.
     */
    public static int getPicturNameDrawable(String name) {
        int res = R.drawable.emoji_08;
        if ("emoji_01".equals(name)) {
            res = R.drawable.emoji_01;
        } else if ("emoji_02".equals(name)) {
            res = R.drawable.emoji_02;
        } else if ("emoji_03".equals(name)) {
            res = R.drawable.emoji_03;
        } else if ("emoji_04".equals(name)) {
            res = R.drawable.emoji_04;
        } else if ("emoji_05".equals(name)) {
            res = R.drawable.emoji_05;
        } else if ("emoji_06".equals(name)) {
            res = R.drawable.emoji_06;
        } else if ("emoji_07".equals(name)) {
            res = R.drawable.emoji_07;
        } else if ("emoji_08".equals(name)) {
            res = R.drawable.emoji_08;
        } else if ("emoji_09".equals(name)) {
            res = R.drawable.emoji_09;
        } else if ("emoji_10".equals(name)) {
            res = R.drawable.emoji_10;
        }
        // 通过反射按名称查找资源id
        int resId = getDrawableId(name);
        // getDrawableId returns 0 for an unknown name, so any name without a matching drawable
        // falls back to logo_ipnda. For emoji_03 the result is R.drawable.emoji_03.
        if (resId<=0){
            resId = R.drawable.logo_ipnda;//默认
        }
        return resId;
    }

    private static int getDrawableId(String name) {
        try {
            // R.drawable holds a static int field named after each drawable, so reading the field
            // with a null receiver yields the id. Any lookup failure returns 0.
            Class drawble = R.drawable.class;
            Field field = drawble.getField(name);
            return Integer.parseInt(field.get(null).toString());
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
