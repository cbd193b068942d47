/*
 * An auto-complete text field for "@" mentions. When the cursor moves, the word before it is
 * checked; if it starts with "@", the rest is sent as a network query and the drop-down opens. The
 * text watcher closes the drop-down when the last word is not a mention. Each response replaces
 * the adapter's source list and reruns filtering, and non-empty filter results replace the
 * displayed users. The adapter is created in onFinishInflate, so the view must be inflated from
 * XML before queries or filtering run.
 */
package com.evverel.core.view.mention;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Filter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;

import com.evverel.model.domain.user.User;
import com.evverel.network.request.MentionQueryRequest;
import com.evverel.network.response.FriendsResponse;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.callback.NetworkActionCallback;

import java.util.List;

public class MentionView extends AppCompatMultiAutoCompleteTextView
    implements NetworkActionCallback<FriendsResponse>, MentionTextWatcher.NewMentionDetector {

  private static final int MIN_CHARACTERS_COUNT = 1;

  private MentionAdapter adapter;
  private boolean shouldShowMention = true;

  private boolean isAttachedToWindow;

  public MentionView(Context context) {
    super(context);
  }

  public MentionView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MentionView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();
    addTextChangedListener(new MentionTextWatcher(this));
    setTokenizer(new MentionTokenizer());
    setThreshold(MIN_CHARACTERS_COUNT);

    setupAdapter();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    isAttachedToWindow = true;
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    isAttachedToWindow = false;
  }

  private void setupAdapter() {
    adapter = new MentionAdapter(getContext());
    setAdapter(adapter);
    dismissDropDown();
  }

  public void queryMentions(final String query) {
    new MentionQueryRequest(query, this).execute();
  }

  public void setShouldShowMention(boolean shouldShow) {
    shouldShowMention = shouldShow;
  }

  @Override
  public void onNetworkActionDone(ResponseWrapper<FriendsResponse> response) {
    if (response.result != null) {
      // Filter.performFiltering runs on a worker thread, so the source list is swapped under the
      // same adapter lock the filter holds while reading it.
      synchronized (adapter) {
        adapter.setFilterSourceList(response.result.getFriends());
      }
      performFiltering(getText(), 0);
    }
  }

  public void startMention() {
    // Text "hi" with the cursor at its end becomes "hi @", and "hi " becomes "hi @". Nothing is
    // inserted when the word before the cursor already ends in "@".
    if (TextUtils.isEmpty(getText()) || getTextToCursor().endsWith(" ")) {
      getText().insert(getSelectionStart(), "@");
    } else if (!getTextToCursor().trim().endsWith("@")) {
      getText().insert(getSelectionStart(), " @");
    }
  }

  private String getTextToCursor() {
    final int startSelection = getSelectionStart();
    CharSequence textToStartSelection = getText().subSequence(0, startSelection);
    int subSequenceStartIndex = textToStartSelection.toString().lastIndexOf(" ");
    if (subSequenceStartIndex < 0) {
      subSequenceStartIndex = 0;
    }

    CharSequence mentionNick = getText().subSequence(subSequenceStartIndex, getSelectionStart());
    return mentionNick.toString();
  }

  @NonNull
  public List<String> getMentions() {
    return MentionUtils.findAllMentions(getText().toString());
  }

  @Override
  protected void onSelectionChanged(int selStart, int selEnd) {
    super.onSelectionChanged(selStart, selEnd);
    // Stripping spaces turns " @bo" into "@bo", which gives the query "bo". A line break after the
    // last space rules the word out.
    String textToCursor = getTextToCursor().replaceAll(" ", "");
    boolean validMention = textToCursor.startsWith("@") &&
        !textToCursor.contains("\n") && !textToCursor.contains("\r");

    if (validMention && shouldShowMention) {
      String query = textToCursor.substring(1);
      onNewMention(query);
      if (isAttachedToWindow) {
        showDropDown();
      }
    } else {
      // The list is closed here only when the cursor sits right after a space; other non-mention
      // words are left to the text watcher.
      if (getTextToCursor().equals(" ")) {
        dismissDropDown();
      }
    }
  }

  public void onNewMention(String query) {
    queryMentions(query);
    performFiltering(getText(), 0);
  }

  @Override
  protected Filter getFilter() {
    return new CustomFilter();
  }

  @Override
  public void onNoMention() {
    dismissDropDown();
  }

  @Override
  public boolean enoughToFilter() {
    // Always true, so filtering runs even for an empty token.
    return true;
  }

  private class CustomFilter extends Filter {

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
      FilterResults results = new FilterResults();
      List<User> filteredList;
      synchronized (adapter) {
        filteredList = adapter.filter(constraint.toString());
      }
      results.values = filteredList;
      results.count = filteredList.size();
      return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
      // Empty results leave the previously displayed users in place.
      if (results.count > 0) {
        adapter.setUsers((List<User>) results.values);
        adapter.notifyDataSetChanged();
      }
    }
  }
}
