/*
 * After each edit, splits the text on spaces and tells the detector when the last word does not
 * start with "@". When it does start with "@", nothing is reported.
 */
package com.evverel.custom.mention;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher that reports when the last typed word is not a mention.
 */
public class MentionTextWatcher implements TextWatcher {

    private NewMentionDetector mDetector;

    public MentionTextWatcher(NewMentionDetector detector) {
        // A null detector is replaced by a no-op one, so later calls never need a null check.
        mDetector = detector != null ? detector : new EmptyMentionDetector();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        final String[] chunks = s.toString().split(" ");
        // String.split drops trailing empty strings, so "a " gives the last chunk "a". An
        // all-space text gives zero chunks and takes the else branch, while an empty text gives
        // one empty chunk, which also reports no mention.
        if (chunks.length > 0) {
            makeDetection(chunks[chunks.length - 1]);
        } else {
            mDetector.onNoMention();
        }
    }

    private void makeDetection(String aChunk) {
        if (!aChunk.startsWith("@")) {
            mDetector.onNoMention();
        }
    }

    public interface NewMentionDetector {
        void onNoMention();
    }

    private class EmptyMentionDetector implements NewMentionDetector {

        @Override
        public void onNoMention() {
        }
    }
}
