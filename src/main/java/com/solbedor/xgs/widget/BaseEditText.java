/*
 * Every constructor appends one InputFilter to the existing ones. While openEmoji is false, the
 * filter rebuilds each insertion without the code points isEmoji matches; while true, it passes
 * input through.
 */
package com.solbedor.xgs.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that keeps emoji characters out of its text unless emoji input is opened with
 * setOpenEmoji(true), as on the screens that have an emoji panel.
 */
public class BaseEditText extends EditText {

    /**
     * Read on every filter call, so a change applies to the next input without re-adding the
     * filter.
     */
    private boolean openEmoji = false;

    public BaseEditText(Context context) {
        super(context);
        addEmojiFilter();
    }

    public BaseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addEmojiFilter();
    }

    public BaseEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addEmojiFilter();
    }

    public void setOpenEmoji(boolean openEmoji) {
        this.openEmoji = openEmoji;
    }

    private void addEmojiFilter() {
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (openEmoji) {
                    return null;
                }
                // Built lazily at the first emoji from the text before it, and stays null if none
                // turns up. Example: "a", U+1F600, "b" gives "a" at the emoji, then "ab".
                StringBuilder kept = null;
                int i = start;
                while (i < end) {
                    // codePointAt joins a surrogate pair, so a two-char emoji is dropped whole and
                    // i advances by 2.
                    int codePoint = Character.codePointAt(source, i);
                    int length = Character.charCount(codePoint);
                    if (isEmoji(codePoint)) {
                        if (kept == null) {
                            kept = new StringBuilder(source.subSequence(start, i));
                        }
                    } else if (kept != null) {
                        kept.append(source, i, i + length);
                    }
                    i += length;
                }
                // null keeps the input unchanged
                return kept;
            }
        };
        // A later setFilters call by a caller replaces the whole array and drops this filter.
        setFilters(filters);
    }

    static boolean isEmoji(int codePoint) {
        // Everything from U+1F000 up counts, plus two symbol blocks, the variation selector U+FE0F
        // and the zero-width joiner U+200D, so joined sequences leave no glue behind.
        return codePoint >= 0x1F000
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || codePoint == 0xFE0F || codePoint == 0x200D;
    }
}
