package cn.ixtato.app.componenthome.fans.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.ixtato.app.baselib.emoji.EmojiUtils;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.web.H5Activity;
import cn.ixtato.app.componenthome.fans.activity.ResultActivity;
import cn.ixtato.app.componenthome.fans.vo.ForenEntity;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

/**
 * Builds the text of a post for a list row or the detail screen: emoticons as pictures, the topic
 * ("#topic#") opening its search results, the post's links opening in the H5 screen and its live
 * room opening the live player. A tap anywhere else in the text goes to the given listener.
 */
public class RichTextParser {

    /**
     * Link colour, the same blue the emoticon parser gives topics.
     */
    private static final int LINK_COLOR = Color.parseColor("#75A3D4");

    public interface OnContentClickListener {
        void onContentClick();
    }

    /**
     * Returns the styled text for textView and sets the view up to handle taps on it; the caller
     * still sets the text. topic comes without its '#' marks and is only styled where "#topic#"
     * occurs. Links (messageUrl) and the live room (live, opened by liveId) are styled where their
     * name occurs in the text and appended after it otherwise. entity and position identify the
     * post in its list and are not read here.
     */
    public static CharSequence getForenContent(final Context context, String content, TextView textView,
                                               final String topic, final String liveId, final String live,
                                               ArrayList<ForenEntity.ForenDetailEntity.MessageUrl> messageUrl,
                                               ForenEntity entity, int position,
                                               OnContentClickListener listener) {
        if (content == null) {
            content = "";
        }
        int textSize = (int) textView.getTextSize();
        SpannableStringBuilder builder = new SpannableStringBuilder(EmojiUtils.replaceEmoticons(content, textSize));

        if (!TextUtils.isEmpty(topic)) {
            String tag = "#" + topic + "#";
            int start = findFree(builder, tag, 0);
            if (start >= 0) {
                builder.setSpan(new LinkSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (FunctionUtils.isFastDoubleClick()) {
                            return;
                        }
                        Intent intent = new Intent(context, ResultActivity.class);
                        intent.putExtra(ResultActivity.KEY_KEYWORD, topic);
                        intent.putExtra(ResultActivity.KEY_FROM, "TOPIC");
                        context.startActivity(intent);
                    }
                }, start, start + tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        if (messageUrl != null) {
            for (ForenEntity.ForenDetailEntity.MessageUrl link : messageUrl) {
                if (link == null || TextUtils.isEmpty(link.url)) {
                    continue;
                }
                final String url = link.url;
                final String name = TextUtils.isEmpty(link.name) ? link.url : link.name;
                addLink(builder, name, new LinkSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (FunctionUtils.isFastDoubleClick()) {
                            return;
                        }
                        Intent intent = new Intent(context, H5Activity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", name);
                        context.startActivity(intent);
                    }
                });
            }
        }

        if (!TextUtils.isEmpty(liveId) && !TextUtils.isEmpty(live)) {
            addLink(builder, live, new LinkSpan() {
                @Override
                public void onClick(View widget) {
                    if (FunctionUtils.isFastDoubleClick()) {
                        return;
                    }
                    PlayDoInfo playDoInfo = new PlayDoInfo();
                    playDoInfo.setVid(liveId);
                    playDoInfo.setTitle(live);
                    ARouter.getInstance().build("/live/live").withSerializable("live", playDoInfo).navigation(context);
                }
            });
        }

        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(new ContentMovementMethod(listener));
        return builder;
    }

    /**
     * Styles the first free occurrence of text, or appends it after a space.
     */
    private static void addLink(SpannableStringBuilder builder, String text, LinkSpan span) {
        int start = findFree(builder, text, 0);
        if (start < 0) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            start = builder.length();
            builder.append(text);
        }
        builder.setSpan(span, start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Index of the first occurrence of text from "from" on that overlaps no link yet, or -1.
     */
    private static int findFree(SpannableStringBuilder builder, String text, int from) {
        String value = builder.toString();
        int index = value.indexOf(text, from);
        while (index >= 0) {
            if (builder.getSpans(index, index + text.length(), LinkSpan.class).length == 0) {
                return index;
            }
            index = value.indexOf(text, index + 1);
        }
        return -1;
    }

    private abstract static class LinkSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(LINK_COLOR);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Taps on a link run the link; taps on any other part of the text run the listener.
     */
    private static class ContentMovementMethod extends LinkMovementMethod {
        private final OnContentClickListener listener;

        ContentMovementMethod(OnContentClickListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
                int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
                Layout layout = widget.getLayout();
                if (layout != null) {
                    int line = layout.getLineForVertical(y);
                    int offset = layout.getOffsetForHorizontal(line, x);
                    ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
                    if (links.length == 0) {
                        Selection.removeSelection(buffer);
                        if (action == MotionEvent.ACTION_UP && listener != null) {
                            listener.onContentClick();
                        }
                        return true;
                    }
                }
            }
            return super.onTouchEvent(widget, buffer, event);
        }
    }
}
