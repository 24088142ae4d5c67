package cn.ixtato.app.baselib.cemoji;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import cn.ixtato.app.baselib.emoji.EmojiSourceManager;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;

/**
 * Connects the emoji fragments to one input box: a click on an emoji inserts it at the cursor, the
 * delete key removes the character or the whole emoticon code before it.
 */
public class CGlobalOnItemClickManagerUtils {
    private static CGlobalOnItemClickManagerUtils instance;
    private Context mContext;
    /**
     * Weak, so the shared instance does not keep a closed screen alive.
     */
    private WeakReference<EditText> mEditText;

    private CGlobalOnItemClickManagerUtils(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static CGlobalOnItemClickManagerUtils getInstance(Context context) {
        if (instance == null) {
            instance = new CGlobalOnItemClickManagerUtils(context);
        }
        return instance;
    }

    /**
     * Later clicks go to this box; it replaces the one attached before.
     */
    public void attachToEditText(EditText editText) {
        mEditText = new WeakReference<>(editText);
    }

    private EditText getEditText() {
        return mEditText == null ? null : mEditText.get();
    }

    /**
     * Inserts an emoticon code with its picture, replacing any selected text.
     */
    void insertEmotion(String code) {
        EditText editText = getEditText();
        if (editText == null || TextUtils.isEmpty(code)) {
            return;
        }
        insert(editText, CSpanStringUtils.getEmotionContent(CSpanStringUtils.EMOTION_MAP_IMG, mContext, editText, code));
    }

    /**
     * Inserts plain text such as a text face, replacing any selected text.
     */
    void insertText(CharSequence text) {
        EditText editText = getEditText();
        if (editText == null || TextUtils.isEmpty(text)) {
            return;
        }
        insert(editText, text);
    }

    /**
     * Deletes the selection, or else the emoticon code that ends at the cursor, or else one
     * character.
     */
    void delete() {
        EditText editText = getEditText();
        if (editText == null) {
            return;
        }
        Editable editable = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start < 0 || end < 0) {
            start = editable.length();
            end = start;
        }
        if (start != end) {
            editable.delete(Math.min(start, end), Math.max(start, end));
            return;
        }
        if (start == 0) {
            return;
        }
        Matcher matcher = EmojiSourceManager.getPattern().matcher(editable.subSequence(0, start));
        int codeStart = -1;
        while (matcher.find()) {
            if (matcher.end() == start) {
                codeStart = matcher.start();
            }
        }
        if (codeStart >= 0 && EmojiSourceManager.getInstance().getMaps().containsKey(editable.subSequence(codeStart, start).toString())) {
            editable.delete(codeStart, start);
        } else {
            int charStart = Character.offsetByCodePoints(editable, start, -1);
            editable.delete(charStart, start);
        }
    }

    private void insert(EditText editText, CharSequence content) {
        Editable editable = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start < 0 || end < 0) {
            start = editable.length();
            end = start;
        }
        int from = Math.min(start, end);
        editable.replace(from, Math.max(start, end), content);
        editText.setSelection(Math.min(from + content.length(), editText.getText().length()));
    }
}
