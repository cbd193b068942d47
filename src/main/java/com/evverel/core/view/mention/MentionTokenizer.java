/*
 * Splits text into @-mentions for a MultiAutoCompleteTextView: a token runs from just after the
 * nearest '@' before the cursor to the next space, and a completion gets one trailing space.
 */
package com.evverel.core.view.mention;

import android.widget.MultiAutoCompleteTextView;

public class MentionTokenizer implements MultiAutoCompleteTextView.Tokenizer {

    @Override
    public int findTokenStart(final CharSequence text, final int cursor) {
        int index = cursor;

        while (index > 0 && text.charAt(index - 1) != '@') {
            index--;
        }

        // With no '@' before the cursor the loop stops at 0, so the cursor is returned and the
        // token is empty; "hi" with cursor 2 gives 2.
        if (index >= 1 && text.charAt(index - 1) == '@') {
            return index;
        }

        return cursor;
    }

    @Override
    public int findTokenEnd(final CharSequence text, final int cursor) {
        final int i = cursor;
        final int len = text.length();

        for (int j = i; j < len; j++) {
            if (text.charAt(j) == ' ') {
                return j;
            }
        }

        return len;
    }

    @Override
    public CharSequence terminateToken(CharSequence text) {
        int i = text.length();

        while (i > 0 && text.charAt(i - 1) == ' ') {
            i--;
        }

        // A smaller i means the text already ends in a space, so none is added.
        if (i < text.length()) {
            return text;
        }

        return text + " ";
    }

}
