/*
 * Re-ask screen: it shows the question passed in the intent, an anonymity checkbox that starts
 * checked, and a friend-selection fragment. Checkbox changes are forwarded to the fragment. When
 * sendQuestionToMultipleUsers is called, the current text and checkbox state are copied into the
 * base class fields before the shared send path runs.
 */
package com.evverel.activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.fragment.massquestion.SelectFriendsFragment;

import java.util.ArrayList;

public class ReAskQuestionActivity extends MassQuestionActivity
        implements CompoundButton.OnCheckedChangeListener {
    private SelectFriendsFragment mFriendsSelector;
    private CheckBox mAnonymousCheckBox;

    private TextView mQuestionTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound first because the question, checkbox and fragment setup that follow
        // all use them.
        loadLayout();
        setupQuestion();
        setupAnonymousCheckBox();
        setupFriendsSelectorFragment();
    }

    private void loadLayout() {
        setContentView(R.layout.activity_reask_question);
        setupToolbar();
        mQuestionTextView = (TextView) findViewById(R.id.questionTextView);
        mAnonymousCheckBox = (CheckBox) findViewById(R.id.checkBoxAnonymousQuestion);
    }

    private void setupQuestion() {
        Bundle extras = getIntent().getExtras();
        final String questionText = extras.getString("questionContent");
        mQuestionTextView.setText(questionText);
    }

    private void setupAnonymousCheckBox() {
        // Checked before the listener is attached, so this initial change does not reach
        // onCheckedChanged while mFriendsSelector is still null.
        mAnonymousCheckBox.setChecked(true);
        mAnonymousCheckBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mFriendsSelector.setIsAnonymousQuestion(isChecked);
    }

    void setupFriendsSelectorFragment() {
        mFriendsSelector = (SelectFriendsFragment) getSupportFragmentManager().findFragmentById(R.id.selectFriendsContainer);
        // A fragment already in the container, such as one restored after recreation, is reused so
        // a second copy is not added.
        if (mFriendsSelector != null) {
            return;
        }
        final Bundle fragmentArguments = new Bundle();
        fragmentArguments.putBoolean("allowAnonymousExtra", true);
        mFriendsSelector = SelectFriendsFragment.newInstance(fragmentArguments);
        getSupportFragmentManager().beginTransaction().add(R.id.selectFriendsContainer, mFriendsSelector).commit();
    }

    @Override
    public void sendQuestionToMultipleUsers(ArrayList<String> userIds) {
        // Read at send time so the base class sends the shown text and the current anonymity
        // choice.
        this.mQuestionValue = mQuestionTextView.getText().toString();
        this.mIsAnonymityEnabled = mAnonymousCheckBox.isChecked();
        super.sendQuestionToMultipleUsers(userIds);
    }

    @Override
    public String getQuestionTypeForStatistics(boolean isAnonymous) {
        // Uses the "send_to_friends_" prefix in place of the base class's "mass_" one.
        return "send_to_friends_" + (isAnonymous ? "anon" : "open");
    }
}
