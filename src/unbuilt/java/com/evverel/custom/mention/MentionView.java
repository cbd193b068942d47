/*
 * Text field that turns "@" words into user lookups, wiring a MentionTextWatcher, a
 * MentionTokenizer and a MentionAdapter once it is inflated. When the cursor sits in a word
 * starting with "@", the rest of that word is sent as a network query and the drop-down is shown.
 * Replies replace the adapter's users and re-run filtering on the text. The watcher closes the
 * drop-down when the last word is not a mention, and getMentions hands the full text to
 * MentionUtils.
 */
package com.evverel.custom.mention;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Filter;
import android.widget.MultiAutoCompleteTextView;

import com.evverel.models.friends.FriendsResponse;
import com.evverel.models.user.User;
import com.evverel.network.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.request.MentionQueryRequest;
import com.evverel.network.utils.ResponseWrapper;

import java.util.List;

public class MentionView extends MultiAutoCompleteTextView implements MentionTextWatcher.NewMentionDetector,
        NetworkActionCallback<FriendsResponse> {

    private MentionAdapter mAdapter;

    public MentionView(Context context) {
        super(context);
    }

    public MentionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MentionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs only when the view is inflated from a layout, so mAdapter, which queries and filtering
     * rely on, is set only then.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        addTextChangedListener(new MentionTextWatcher(this));
        setTokenizer(new MentionTokenizer());
        setThreshold(1);
        setupAdapter();
    }

    private void setupAdapter() {
        mAdapter = new MentionAdapter(getContext());
        setAdapter(mAdapter);
        dismissDropDown();
    }

    public void queryMentions(String query) {
        NetworkActionMaker.MAKE.networkRequest(new MentionQueryRequest(query), this);
    }

    @Override
    public void onNetworkActionDone(ResponseWrapper<FriendsResponse> result) {
        // Only error-free responses update the list. On an error, the current users stay.
        if (result.getData().getError() == null) {
            mAdapter.setUsers(result.getData().getFriends());
            performFiltering(getText(), 0);
        }
    }

    public void startMention() {
        // Inserts "@" directly when the text is empty or the current word ends in a space, and "
        // @" otherwise to start a new word. Nothing is inserted when the word already ends with
        // "@": "hi" becomes "hi @", and "hi " becomes "hi @".
        if (TextUtils.isEmpty(getText()) || getTextToCursor().endsWith(" ")) {
            getText().insert(getSelectionStart(), "@");
        } else if (!getTextToCursor().trim().endsWith("@")) {
            getText().insert(getSelectionStart(), " @");
        }
    }

    private String getTextToCursor() {
        final int cursorPosition = getSelectionStart();
        // Takes the text from the last space before the cursor, space included, up to the cursor,
        // or from the start when there is no space: "hi @an" with the cursor at the end gives "
        // @an".
        int lastSpace = getText().subSequence(0, cursorPosition).toString().lastIndexOf(" ");
        return getText().subSequence(lastSpace < 0 ? 0 : lastSpace, getSelectionStart()).toString();
    }

    @NonNull
    public List<String> getMentions() {
        return MentionUtils.findAllMentions(getText().toString());
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // Trimming drops the leading space kept by getTextToCursor, so " @an" queries "an". A lone
        // " " right after a space closes the drop-down.
        if (getTextToCursor().trim().startsWith("@")) {
            onNewMention(getTextToCursor().trim().substring(1));
            showDropDown();
        } else if (getTextToCursor().equals(" ")) {
            dismissDropDown();
        }
    }

    @Override
    public boolean enoughToFilter() {
        return true;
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

    private class CustomFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            List<User> items = mAdapter.filter(constraint.toString());
            results.values = items;
            results.count = items.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Results replace the adapter's own list, so later filters search only the narrowed
            // set until the next network reply. An empty result leaves the list as it was.
            if (results.count > 0) {
                mAdapter.setUsers((List<User>) results.values);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

}
