/*
 * A four-tab strip (answers, likes, gifts, bio) that tracks one selected index and marks the
 * matching child as selected. The children are found once inflation finishes, so the layout must
 * contain all four ids. Every selection change goes through invalidateItems, which stores the
 * index and updates all four selected states together. User clicks notify the listener only when
 * the tapped tab differs from the stored index, while select changes the selection silently.
 */
package com.evverel.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evverel.R;

/**
 * Defines a custom tab bar that is used as an alternative to {@link android.widget.TabHost} class.
 */
public class ProfileTabBar extends LinearLayout implements View.OnClickListener {
    /**
     * Starts as a no-op, and setSelectionListener turns null into a fresh no-op, so onClick never
     * needs a null check.
     */
    private OnTabSelectedListener mListener = new EmptyTabSelectedListener();
    /**
     * Tab index 0 to 3 for answers, likes, gifts and bio; kept while disabled so it can be restored.
     */
    private int mLastSelectedItem = 0;
    /**
     * Assigned only in initialize from onFinishInflate, so every method that touches the tabs
     * requires the view to have been inflated from XML.
     */
    private TextView mAnswers;
    private TextView mLikes;
    private TextView mGifts;
    private TextView mBio;

    public ProfileTabBar(Context context) {
        super(context);
    }

    public ProfileTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initialize();
    }

    public void setSelectionListener(OnTabSelectedListener listener){
        mListener = listener == null ? new EmptyTabSelectedListener() : listener;
    }

    /**
     * Does not notify the listener; any value outside 0 to 3 leaves no tab selected.
     */
    public void select(int i) {
        invalidateItems(i);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabling clears all selection but keeps mLastSelectedItem, so re-enabling restores the
        // previously selected tab.
        int lastSelectedItem = mLastSelectedItem;
        invalidateItems(enabled ? lastSelectedItem : -1);
        // invalidateItems(-1) overwrote the index with -1 when disabling, so the saved value is
        // put back.
        mLastSelectedItem = lastSelectedItem;
        mAnswers.setEnabled(enabled);
        mLikes.setEnabled(enabled);
        mGifts.setEnabled(enabled);
        mBio.setEnabled(enabled);
    }

    public interface OnTabSelectedListener {
        /**
         * Called when certian tab has been selected by end user.
         * @param tabBarItem the tab view that was selected
         */
        void onSelected(View tabBarItem);
    }

    /**
     * Method that initializes view hierarchy and define clicks behaviors.
     */
    private void initialize() {
        mAnswers = (TextView) findViewById(R.id.buttonAnswers);
        mLikes = (TextView) findViewById(R.id.buttonLikes);
        mGifts = (TextView) findViewById(R.id.buttonGifts);
        mBio = (TextView) findViewById(R.id.buttonBio);
        // Tab 0 is selected before listeners exist, so startup does not trigger onSelected.
        invalidateItems(0);
        mAnswers.setOnClickListener(this);
        mLikes.setOnClickListener(this);
        mGifts.setOnClickListener(this);
        mBio.setOnClickListener(this);
    }

    /**
     * Replaces the tab's text with the bare number, for example 12 becomes "12".
     */
    public void updateAnswersCount(int answersCount) {
        mAnswers.setText(String.valueOf(answersCount));
    }

    public void updateLikesCount(int likesCount) {
        mLikes.setText(String.valueOf(likesCount));
    }

    public void updateGiftsCount(int giftsCount) {
        mGifts.setText(String.valueOf(giftsCount));
    }

    /**
     * Each branch follows the same rule: tapping the tab that is already selected is ignored;
     * otherwise the selection moves and the listener receives the tapped view.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonAnswers:
                if(mLastSelectedItem != 0) {
                    invalidateItems(0);
                    mListener.onSelected(v);
                }
                break;
            case R.id.buttonLikes:
                if(mLastSelectedItem != 1) {
                    invalidateItems(1);
                    mListener.onSelected(v);
                }
                break;
            case R.id.buttonGifts:
                if(mLastSelectedItem != 2) {
                    invalidateItems(2);
                    mListener.onSelected(v);
                }
                break;
            case R.id.buttonBio:
                if(mLastSelectedItem != 3) {
                    invalidateItems(3);
                    mListener.onSelected(v);
                }
                break;
        }
    }

    /**
     * Writes the index before updating the views; -1, as used by setEnabled, deselects all four.
     */
    private void invalidateItems(int position) {
        mLastSelectedItem = position;
        mAnswers.setSelected(position == 0);
        mLikes.setSelected(position == 1);
        mGifts.setSelected(position == 2);
        mBio.setSelected(position == 3);
    }

    private class EmptyTabSelectedListener implements OnTabSelectedListener {
        @Override
        public void onSelected(View tabBarItem) {}
    }
}
