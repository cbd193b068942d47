/*
 * Tells MultiAutoCompleteTextView where an @-mention token starts and ends, and how to close a
 * chosen completion.
 */
package com.evverel.custom.mention;

import android.widget.MultiAutoCompleteTextView;

public class MentionTokenizer implements MultiAutoCompleteTextView.Tokenizer {

    @Override
    public int findTokenStart(CharSequence text, int cursor) {
        int i = cursor;
        // Walks back to just after the nearest '@' before the cursor, crossing spaces: in "hi @an"
        // with the cursor at 6 it returns 4. With no '@' it returns the cursor itself, giving an
        // empty token.
        while (i > 0 && text.charAt(i - 1) != '@') {
            i--;
        }
        if (i < 1 || text.charAt(i - 1) != '@') {
            return cursor;
        }
        return i;
    }

    @Override
    public int findTokenEnd(CharSequence text, int cursor) {
        final int len = text.length();
        for (int i = cursor; i < len; i++) {
            if (text.charAt(i) == ' ') {
                return i;
            }
        }
        return len;
    }

    @Override
    public CharSequence terminateToken(CharSequence text) {
        // Appends one space unless the text already ends in one.
        int i = text.length();
        while (i > 0 && text.charAt(i - 1) == ' ') {
            i--;
        }
        if (i < text.length()) {
            return text;
        } else {
            return text + " ";
        }
    }
}
