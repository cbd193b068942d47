/*
 * Watches edits and calls the detector's onNoMention when the last whitespace-separated word does
 * not begin with "@". MentionView uses this callback to close its drop-down.
 */
package com.evverel.core.view.mention;

import android.text.Editable;
import android.text.TextWatcher;

public class MentionTextWatcher implements TextWatcher {

  private static final String MENTION_SYMBOL = "@";

  private NewMentionDetector detector = new EmptyMentionDetector();

  public MentionTextWatcher(final NewMentionDetector detector) {
    // A null detector is replaced by a no-op one, so the callbacks below can call it without null
    // checks.
    this.detector = detector == null ? new EmptyMentionDetector() : detector;
  }

  @Override
  public void afterTextChanged(Editable s) {
    // The split drops trailing empty strings: "hi @bo " gives last word "@bo" and no callback,
    // while "hi bo" calls onNoMention.
    String[] splitText = s.toString().split("\\s+");
    // Whitespace-only text splits into an empty array and takes the else branch.
    if (splitText.length > 0) {
      String lastTypedWord = splitText[splitText.length - 1];
      makeDetection(lastTypedWord);
    } else {
      detector.onNoMention();
    }
  }

  private void makeDetection(String lastWord) {
    if (!lastWord.startsWith(MENTION_SYMBOL)) {
      detector.onNoMention();
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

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
