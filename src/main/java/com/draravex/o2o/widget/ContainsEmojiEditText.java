/*
 * An EditText that rejects any insertion containing a disallowed character, such as the surrogate
 * halves that make up most emoji. It puts back the text from before the change and shows a toast.
 * beforeTextChanged snapshots the text, onTextChanged inspects only the inserted span, and the
 * restoring flag keeps the restore's own change from being checked.
 */
package com.draravex.o2o.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 不允许输入Emoji表情的自定义edittext控件
 */
public class ContainsEmojiEditText extends EditText {

    private Context context;

    public ContainsEmojiEditText(Context context) {
        super(context);
        this.context = context;
        initWatcher();
    }



    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initWatcher();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        this.context = context;
        initWatcher();
    }

    private String lastText;
    private int lastSelection;

    private boolean restoring;

    private void initWatcher() {
        addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!restoring) {
                    // One-character insertions are not checked; characters beyond the 16-bit range
                    // arrive as two-char surrogate pairs.
                    if (count >= 2) {//表情符号的字符长度最小为2
                        // The inserted span, as reported by this change.
                        CharSequence input = s.subSequence(start, start + count);
                        if (containsEmoji(input.toString())) {
                            // setText below fires the watcher again; with the flag set,
                            // beforeTextChanged keeps the old snapshot and onTextChanged clears
                            // the flag instead of checking, so the flag covers exactly that one
                            // change.
                            restoring = true;
                            Toast.makeText(context, "不支持特殊符号查询，请重新输入", Toast.LENGTH_SHORT).show();
                            setText(lastText);
                            CharSequence text = getText();
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                // The cursor goes to the end of the restored text.
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                } else {
                    restoring = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                if (!restoring) {
                    // Skipped while restoring, so the snapshot stays the text from before the
                    // rejected input.
                    lastSelection = getSelectionEnd();
                    lastText = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
	
	/**
     * 判断输入字符串是否含有Emoji字符
     */
    public static boolean containsEmoji(String source) {
        // Returns true at the first disallowed char; an empty string gives false.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isAllowedChar(codePoint)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isAllowedChar(char codePoint) {
        // Each UTF-16 char is tested on its own, so any surrogate half from 0xD800 to 0xDFFF
        // fails. So do controls below 0x20 other than NUL, tab, LF and CR, and 0xFFFE and 0xFFFF.
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }
	
}
