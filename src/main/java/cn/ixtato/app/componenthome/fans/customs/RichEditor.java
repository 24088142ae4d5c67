package cn.ixtato.app.componenthome.fans.customs;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ixtato.app.baselib.listener.TopicListener;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.vo.InsertModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Post editor with inserted special strings, such as the topic "#熊猫#": each one is drawn in its
 * own colour and behaves as one piece (the cursor skips over it and one backspace removes all of
 * it). Editing inside it by other means turns it back into plain text. insertModelList always holds
 * the inserts still in the text.
 */
public class RichEditor extends EditText {

    /**
     * Stands for the topic in getRichContent, so a draft keeps where its topic was.
     */
    public static final String TOPIC_PLACEHOLDER = "[/ctopic]";
    private static final String TOPIC_RULE = "#";
    private static final int DEFAULT_INSERT_COLOR = Color.parseColor("#4ead85");

    /**
     * Inserts in the text, in the order they were added.
     */
    public List<InsertModel> insertModelList = new ArrayList<>();

    private TopicListener topicListener;
    private LinearLayout llSend;
    private ImageView emoji;
    private ImageView emojiText;

    /**
     * True while setText runs: spans are rebuilt afterwards instead of being checked one edit at a
     * time.
     */
    private boolean isSettingText;
    /**
     * True while an insert goes in, so its '#' is not taken as typed.
     */
    private boolean isInserting;

    public RichEditor(Context context) {
        super(context);
        init();
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isSettingText || isInserting || topicListener == null) {
                    return;
                }
                // A single typed '#' starts a topic: the listener gets the whole text and the
                // index of that '#'.
                if (before == 0 && count == 1 && start < s.length() && s.charAt(start) == '#') {
                    final String text = s.toString();
                    final int position = start;
                    // Posted, because the listener usually replaces the text.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (topicListener == null) {
                                return;
                            }
                            if (hasTopic()) {
                                topicListener.topicSingle(text, position);
                            } else {
                                topicListener.topicList(text, position);
                            }
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!isSettingText) {
                    syncInserts();
                }
            }
        });
    }

    public void setTopicListener(TopicListener topicListener) {
        this.topicListener = topicListener;
    }

    /**
     * Bottom bar with the emoji buttons; shown when the text is touched.
     */
    public void setLlSend(LinearLayout llSend) {
        this.llSend = llSend;
    }

    /**
     * Emoji button; shows the emoji icon again when the text is touched, as the keyboard comes up.
     */
    public void setEmoji(ImageView emoji) {
        this.emoji = emoji;
    }

    /**
     * Text-emoji button; shows its icon again when the text is touched.
     */
    public void setEmojiText(ImageView emojiText) {
        this.emojiText = emojiText;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (llSend != null) {
                llSend.setVisibility(View.VISIBLE);
            }
            if (emoji != null) {
                emoji.setImageResource(R.drawable.emoji_flag);
            }
            if (emojiText != null) {
                emojiText.setImageResource(R.drawable.emoji_text_flag);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Puts model's text at the cursor (replacing a selection) in model's colour and adds model to
     * insertModelList. The cursor ends after it. A model without text is ignored.
     */
    public void insertSpecialStr(InsertModel model) {
        if (model == null || TextUtils.isEmpty(model.getInsertContent())) {
            return;
        }
        Editable editable = getText();
        int selStart = Math.max(getSelectionStart(), 0);
        int selEnd = Math.max(getSelectionEnd(), 0);
        int start = Math.min(selStart, selEnd);
        int end = Math.max(selStart, selEnd);
        String content = model.getInsertContent();
        isInserting = true;
        editable.replace(start, end, content);
        isInserting = false;
        markInsert(model, start);
        setSelection(start + content.length());
    }

    /**
     * Restores model in a text that was set from getRichContent: the topic placeholder is replaced
     * by model's text in its colour. Without a placeholder, the first plain occurrence of the text is
     * marked instead. A null model is ignored.
     */
    public void drawSpecialStr(InsertModel model) {
        if (model == null || TextUtils.isEmpty(model.getInsertContent())) {
            return;
        }
        Editable editable = getText();
        String content = model.getInsertContent();
        int index = editable.toString().indexOf(TOPIC_PLACEHOLDER);
        if (index >= 0) {
            isInserting = true;
            editable.replace(index, index + TOPIC_PLACEHOLDER.length(), content);
            isInserting = false;
            markInsert(model, index);
        } else {
            index = findFree(editable, content);
            if (index >= 0) {
                markInsert(model, index);
            }
        }
    }

    /**
     * The inserts in the order they appear in the text.
     */
    public List<InsertModel> getRichInsertList() {
        List<InsertModel> models = new ArrayList<>();
        for (InsertSpan span : getSortedSpans(getText())) {
            models.add(span.model);
        }
        return models;
    }

    /**
     * The text with every topic insert replaced by "[/ctopic]", e.g. "看#熊猫#啦" gives
     * "看[/ctopic]啦". Other inserts keep their text.
     */
    public String getRichContent() {
        Editable editable = getText();
        StringBuilder builder = new StringBuilder(editable.toString());
        InsertSpan[] spans = getSortedSpans(editable);
        // From the end, so earlier indexes stay valid.
        for (int i = spans.length - 1; i >= 0; i--) {
            InsertSpan span = spans[i];
            if (TOPIC_RULE.equals(span.model.getInsertRule())) {
                builder.replace(editable.getSpanStart(span), editable.getSpanEnd(span), TOPIC_PLACEHOLDER);
            }
        }
        return builder.toString();
    }

    /**
     * New text drops the old spans; every insert still found in it is marked again (first free
     * occurrence, in insert order), the others are dropped.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        isSettingText = true;
        super.setText(text, type);
        isSettingText = false;
        // Also called from the EditText constructor, before the fields are set.
        if (insertModelList == null) {
            return;
        }
        Editable editable = getText();
        List<InsertModel> models = new ArrayList<>(insertModelList);
        insertModelList.clear();
        for (InsertModel model : models) {
            if (findSpan(editable, model) != null) {
                insertModelList.add(model);
                continue;
            }
            int index = findFree(editable, model.getInsertContent());
            if (index >= 0) {
                markInsert(model, index);
            }
        }
    }

    /**
     * Keeps the cursor out of inserts: a cursor that lands inside one moves to its end.
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (insertModelList == null || getText() == null) {
            return;
        }
        Editable editable = getText();
        int newStart = selStart;
        int newEnd = selEnd;
        for (InsertSpan span : editable.getSpans(0, editable.length(), InsertSpan.class)) {
            int spanStart = editable.getSpanStart(span);
            int spanEnd = editable.getSpanEnd(span);
            if (newStart > spanStart && newStart < spanEnd) {
                newStart = spanEnd;
            }
            if (newEnd > spanStart && newEnd < spanEnd) {
                newEnd = spanEnd;
            }
        }
        if (newStart != selStart || newEnd != selEnd) {
            setSelection(Math.min(newStart, editable.length()), Math.min(newEnd, editable.length()));
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        if (connection == null) {
            return null;
        }
        // Soft keyboards often delete through the input connection instead of sending a key.
        return new InputConnectionWrapper(connection, true) {
            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                if (beforeLength == 1 && afterLength == 0 && deleteInsertBeforeCursor()) {
                    return true;
                }
                return super.deleteSurroundingText(beforeLength, afterLength);
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && deleteInsertBeforeCursor()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With a plain cursor right after an insert, removes the whole insert. Returns whether it did.
     */
    private boolean deleteInsertBeforeCursor() {
        Editable editable = getText();
        int selStart = getSelectionStart();
        if (editable == null || selStart <= 0 || selStart != getSelectionEnd()) {
            return false;
        }
        for (InsertSpan span : editable.getSpans(selStart, selStart, InsertSpan.class)) {
            if (editable.getSpanEnd(span) == selStart) {
                editable.delete(editable.getSpanStart(span), selStart);
                return true;
            }
        }
        return false;
    }

    private boolean hasTopic() {
        for (InsertModel model : insertModelList) {
            if (TOPIC_RULE.equals(model.getInsertRule())) {
                return true;
            }
        }
        return false;
    }

    private void markInsert(InsertModel model, int start) {
        Editable editable = getText();
        int end = start + model.getInsertContent().length();
        // Any other insert overlapping this range is no longer whole.
        for (InsertSpan span : editable.getSpans(start, end, InsertSpan.class)) {
            if (editable.getSpanStart(span) < end && editable.getSpanEnd(span) > start) {
                editable.removeSpan(span);
                insertModelList.remove(span.model);
            }
        }
        editable.setSpan(new InsertSpan(model, parseColor(model.getInsertColor())), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        insertModelList.add(model);
    }

    /**
     * Drops inserts whose text was edited or deleted; their remaining text stays as plain text.
     */
    private void syncInserts() {
        Editable editable = getText();
        if (editable == null || insertModelList == null) {
            return;
        }
        List<InsertModel> present = new ArrayList<>();
        for (InsertSpan span : editable.getSpans(0, editable.length(), InsertSpan.class)) {
            int start = editable.getSpanStart(span);
            int end = editable.getSpanEnd(span);
            String text = start >= 0 && end >= start ? editable.subSequence(start, end).toString() : "";
            if (text.equals(span.model.getInsertContent())) {
                present.add(span.model);
            } else {
                editable.removeSpan(span);
            }
        }
        insertModelList.retainAll(present);
    }

    private InsertSpan findSpan(Editable editable, InsertModel model) {
        for (InsertSpan span : editable.getSpans(0, editable.length(), InsertSpan.class)) {
            if (span.model == model) {
                return span;
            }
        }
        return null;
    }

    /**
     * Index of the first occurrence of text that overlaps no insert, or -1.
     */
    private int findFree(Editable editable, String text) {
        if (TextUtils.isEmpty(text)) {
            return -1;
        }
        String value = editable.toString();
        int index = value.indexOf(text);
        while (index >= 0) {
            if (editable.getSpans(index, index + text.length(), InsertSpan.class).length == 0) {
                return index;
            }
            index = value.indexOf(text, index + 1);
        }
        return -1;
    }

    private InsertSpan[] getSortedSpans(final Editable editable) {
        InsertSpan[] spans = editable.getSpans(0, editable.length(), InsertSpan.class);
        Arrays.sort(spans, new Comparator<InsertSpan>() {
            @Override
            public int compare(InsertSpan a, InsertSpan b) {
                return editable.getSpanStart(a) - editable.getSpanStart(b);
            }
        });
        return spans;
    }

    private static int parseColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                return Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return DEFAULT_INSERT_COLOR;
    }

    /**
     * Colours an insert and ties it to its model.
     */
    private static class InsertSpan extends ForegroundColorSpan {
        final InsertModel model;

        InsertSpan(InsertModel model, int color) {
            super(color);
            this.model = model;
        }
    }
}
