/*
 * Shows a question composer screen whose host activity must be a ComposeQuestionActivity, which
 * holds the draft text and anonymity choice and does the sending. The arguments bundle can supply
 * a friends list for the action bar title, a contact card for the invite path, the user's own
 * profile and a flag that disables anonymity. setupLayout runs in onCreateView and wires the views
 * in a fixed order: the action bar title first, then the letter counter, then the composer, whose
 * restored text fires the text watcher at once. Each edit updates the remaining-letter count,
 * title color, send icon and saved draft. Sending checks for non-blank text and network access,
 * then either invites the contact with the question or posts it with the anonymity flag.
 */
package com.evverel.fragment.massquestion;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.features.asking.ComposeQuestionActivity;
import com.evverel.core.view.mention.MentionView;
import com.evverel.custom.networkImage.EvveRelDraweeView;
import com.evverel.statistics.gtm.GtmPushHelper;
import com.evverel.statistics.gtm.events.MentionEvent;
import com.evverel.models.contacts.ContactCard;
import com.evverel.model.domain.user.User;
import com.evverel.network.utils.NetworkUtil;
import com.evverel.util.url.UrlUtilities;

import java.util.List;

public class ComposeQuestionFragment extends Fragment {

    private MentionView mQuestionComposer;
    private TextView mLetterCountLeftTextView;
    private CheckBox mAnonymousQuestionCheck;
    private InputMethodManager mInputMethodManager;
    private EvveRelDraweeView mUserAvatar;
    private User mOwnProfile;
    private SpannableString mSpannableTitle;
    /**
     * Filled on first call to getFriendsToAskIds and reused after that; it stays null when there
     * are no arguments or no "friendsToAsk" key.
     */
    List<String> mFriendsToAsk = null;
    /**
     * Filled by getContactCard; isInviteWithQuestion reads this field directly, so it counts as an
     * invite only after getContactCard has run.
     */
    ContactCard mContactCard = null;

    /**
     * The bundle is read by key later: "friendsToAsk", "contactCard", "ownProfile" and
     * "disableAnonymousQuestionExtra".
     */
    public static ComposeQuestionFragment newInstance(Bundle extras) {
        ComposeQuestionFragment composeQuestionFragment = new ComposeQuestionFragment();
        composeQuestionFragment.setArguments(extras);
        return composeQuestionFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // Fetched once here and used for every keyboard show and hide, so all of them go through
        // this one manager.
        mInputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView, so the composer view exists when the empty query is made.
        fetchInitialMentions();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_compose_question, container, false);

        setupLayout(rootView);

        // Rebuilding the menu lets onPrepareOptionsMenu pick the send icon from the composer text
        // restored during setupLayout.
        getActivity().invalidateOptionsMenu();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hiding the keyboard on pause keeps it from staying open once the screen is no longer in
        // front.
        hideKeyboard();
    }

    private ContactCard getContactCard() {
        Bundle extras = getArguments();
        if (extras != null && (mContactCard == null)) {
            mContactCard = getArguments().getParcelable("contactCard");
        }
        return mContactCard;
    }

    private List<String> getFriendsToAskIds() {
        Bundle extras = getArguments();
        if (extras != null && (mFriendsToAsk == null)) {
            mFriendsToAsk = getArguments()
                    .getStringArrayList("friendsToAsk");
        }
        return mFriendsToAsk;
    }

    private User getOwnProfileArgument() {
        // Has no null check on the arguments; setupLayout calls it only after
        // hasOwnProfileArgument has confirmed the key exists.
        if (mOwnProfile == null) {
            mOwnProfile = (User) getArguments().get("ownProfile");
        }

        return mOwnProfile;
    }

    private boolean hasOwnProfileArgument() {
        Bundle intentExtras = getArguments();
        return intentExtras != null && intentExtras.containsKey("ownProfile");
    }

    void setupActionBar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar  != null) {
            // With, for example, 3 friends, the plural form for 3 is chosen and 3 is also passed
            // as the format argument, so the title includes the count.
            if (getFriendsToAskIds() != null) {
                int askButtonCount = getFriendsToAskIds().size();
                String askButtonSentenceWithFriendsCount = getResources().
                        getQuantityString(R.plurals.wall_ask_friends_ask_button_title_with_count,
                                askButtonCount, askButtonCount);
                // Kept in a field so changeTitleTextColor can recolor this same text later; it
                // starts gray because the composer starts empty.
                mSpannableTitle = new SpannableString(askButtonSentenceWithFriendsCount);
                mSpannableTitle.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(),
                                R.color.grayDivider)),
                        0, mSpannableTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                actionBar.setTitle(mSpannableTitle);
            } else if (getContactCard() != null) {
                actionBar.setTitle("");
            }

            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        }
    }

    void changeTitleTextColor(int color) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        // Uses the same condition that made setupActionBar create mSpannableTitle, so the span is
        // only applied to a title that was built.
        if (actionBar != null && getFriendsToAskIds() != null) {
            mSpannableTitle.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), color)),
                    0,
                    mSpannableTitle.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionBar.setTitle(mSpannableTitle);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Before the view exists isComposerEmpty returns false, so the enabled icon is shown; text
        // made only of spaces counts as empty.
        int resourceId = isComposerEmpty() ? R.drawable.ic_action_send_disabled : R.drawable.ic_action_send;
        menu.findItem(R.id.actionQuestionAsk).setIcon(resourceId);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops any items added earlier, leaving only the composer's menu.
        menu.clear();
        inflater.inflate(R.menu.menu_question_composer, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled;
        int itemID = item.getItemId();
        switch (itemID) {
            case R.id.actionQuestionAsk:
                submitQuestion();
                isHandled = true;
                break;
            default:
                isHandled = super.onOptionsItemSelected(item);
        }
        return isHandled;
    }

    public void submitQuestion() {
        // Validation runs first, so blank text shows only its own message and connectivity is not
        // checked. The text is sent untrimmed.
        if (hasValidQuestionEntered() && isOnline()) {
            sendQuestionToServer(mQuestionComposer.getText().toString());
        }
    }

    public void sendQuestionToServer(String questionText) {
        ComposeQuestionActivity composeQuestionActivity = (ComposeQuestionActivity) getActivity();
        // On the invite path the anonymity checkbox is ignored and no mention event is logged.
        if (isInviteWithQuestion()) {
            composeQuestionActivity.inviteWithQuestion(questionText, getContactCard());
        } else {
            boolean isAnonymousQuestion = mAnonymousQuestionCheck.isChecked();
            logMentionsInGtm();
            composeQuestionActivity.sendQuestionToServer(questionText, isAnonymousQuestion);
        }
    }

    private void logMentionsInGtm() {
        int mentionsCount = mQuestionComposer.getMentions().size();
        // An event is pushed only when there is at least one mention, carrying the count and the
        // "question" label.
        if (mentionsCount > 0) {
            GtmPushHelper gtmPushHelper = new GtmPushHelper(getContext());
            gtmPushHelper.pushEvent(new MentionEvent(mentionsCount, "question"));
        }
    }

    private boolean isOnline() {
        boolean isOnline = true;
        // Reports the network error to the user itself, so callers only need the boolean.
        if (!NetworkUtil.hasInternetAccess(getActivity())) {
            isOnline = false;
            delegateMessageToToast(R.string.errors_network_error);
        }

        return isOnline;
    }

    private boolean hasValidQuestionEntered() {
        boolean hasValidQuestion = true;

        String questionTextToValidate = mQuestionComposer.getText().toString().trim();
        if (TextUtils.isEmpty(questionTextToValidate)) {
            delegateMessageToToast(R.string.profile_question_can_not_be_empty);
            hasValidQuestion = false;
        }

        return hasValidQuestion;
    }

    boolean isComposerEmpty() {
        return mQuestionComposer != null &&
                TextUtils.isEmpty(mQuestionComposer.getText().toString().trim());
    }

    private void setupLayout(View rootView) {
        // Must run before setupQuestionComposer: setting the saved text fires afterTextChanged,
        // which recolors mSpannableTitle, and onTextChanged needs mLetterCountLeftTextView,
        // assigned on the next line.
        setupActionBar();
        mLetterCountLeftTextView = (TextView) rootView.findViewById(R.id.composeQuestionLettersCountLeft);
        setupQuestionComposer(rootView);
        mAnonymousQuestionCheck = (CheckBox) rootView.findViewById(R.id.checkBoxAnonymousQuestion);
        mUserAvatar = (EvveRelDraweeView) rootView.findViewById(R.id.questionComposerUserAvatar);

        setupAnonymityCheckBox();
        setupMentionView(rootView);

        // Caches the profile only when the key is present, so setupUserAvatar below can show the
        // user's picture.
        if (hasOwnProfileArgument()) {
            getOwnProfileArgument();
        }

        // Needs both the checkbox and the avatar view found above, and the checkbox state set by
        // setupAnonymityCheckBox.
        setupUserAvatar();
        setupKeyboardFocus(rootView);
    }

    private void setupKeyboardFocus(View rootView) {
        // Posting delays the request until the view has been attached, since showing the keyboard
        // for a view not yet in a window has no effect.
        mQuestionComposer.post(new Runnable() {
            @Override
            public void run() {
                mInputMethodManager.showSoftInput(mQuestionComposer, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        rootView
                .findViewById(R.id.questionComposerContainer)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mInputMethodManager.showSoftInput(mQuestionComposer, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
    }

    public void hideKeyboard() {
        // Null before onCreateView has run, in which case there is no window token to hide from.
        if (mQuestionComposer != null) {
            mInputMethodManager.hideSoftInputFromWindow(mQuestionComposer.getWindowToken(), 0);
        }
    }

    private void setupQuestionComposer(View rootView) {
        mQuestionComposer = (MentionView) rootView.findViewById(R.id.editTextQuestionComposer);
        // The watcher is added before setText so the restored draft updates the counter, title
        // color and menu right away.
        mQuestionComposer.addTextChangedListener(getQuestionComposerTextWatcher());

        ComposeQuestionActivity composeQuestionActivity = (ComposeQuestionActivity) getActivity();
        mQuestionComposer.setText(composeQuestionActivity.getSavedQuestionText());
        // Closes any mention dropdown that setting the restored text may have opened.
        mQuestionComposer.dismissDropDown();
    }

    TextWatcher getQuestionComposerTextWatcher() {
        return new ComposerTextWatcher();
    }

    public void fetchInitialMentions() {
        mQuestionComposer.queryMentions("");
    }

    public void startMention() {
        mQuestionComposer.startMention();
    }

    private void setupAnonymityCheckBox() {
        // Starts checked only if anonymity is allowed and the activity remembered the box as
        // checked.
        mAnonymousQuestionCheck.setChecked(isAnonymityAllowed() && ((ComposeQuestionActivity) getActivity()).isQuestionCheckedAsAnonymous());
        mAnonymousQuestionCheck.setOnClickListener(getAnonymousCheckClickListener());
    }

    private void setupMentionView(View rootView) {
        rootView
            .findViewById(R.id.mentionAction)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startMention();
                }
            });
    }

    public boolean isAnonymityAllowed() {
        boolean isAnonymityDisabled =
            getArguments().getBoolean("disableAnonymousQuestionExtra");
        // A missing key reads as false, so anonymity is allowed unless the flag is explicitly set.
        return !isAnonymityDisabled;
    }

    private void delegateMessageToToast(int messageId) {
        ((ComposeQuestionActivity) getActivity()).showMessage(messageId);
    }

    private boolean isInviteWithQuestion() {
        return mContactCard != null;
    }

    View.OnClickListener getAnonymousCheckClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // True when the user has just checked the box while anonymity is disabled; the box
                // is then unchecked with a message that depends on the invite path.
                boolean isAnonymityAllowedAndChecked = mAnonymousQuestionCheck.isChecked() && !isAnonymityAllowed();
                if (isAnonymityAllowedAndChecked) {
                    if (isInviteWithQuestion()) {
                        delegateMessageToToast(R.string.profile_no_anonymous_questions_inviting);
                    } else {
                        delegateMessageToToast(R.string.profile_some_dont_allow_anonymous);
                    }
                    mAnonymousQuestionCheck.setChecked(false);
                }
                // Refreshed on every click so the anonymous avatar appears or disappears with the
                // checkbox.
                setupUserAvatar();

                ComposeQuestionActivity composeQuestionActivity = (ComposeQuestionActivity) getActivity();
                // Saved after any forced uncheck, so the activity stores the final state that
                // setupAnonymityCheckBox will restore.
                composeQuestionActivity.saveQuestionCheckedAsAnonymous(mAnonymousQuestionCheck.isChecked());
            }
        };
    }

    public void setUserData(@NonNull User user) {
        // Lets the activity provide the profile after the view is built; the avatar is redrawn at
        // once.
        mOwnProfile = user;
        setupUserAvatar();
    }

    void setupUserAvatar() {
        if (mAnonymousQuestionCheck.isChecked()) {
            mUserAvatar.setImage(R.drawable.ic_anon_avatar);
        } else {
            // The empty avatar is set first so it shows while the thumbnail loads, or stays when
            // no profile is known.
            mUserAvatar.setImage(R.drawable.ic_empty_avatar);

            if (mOwnProfile != null) {
                String avatarUrl = mOwnProfile.getAvatarThumbUrl();
                mUserAvatar.setImageURI(UrlUtilities.parse(avatarUrl));
            }
        }
    }

    public void updateLettersCountLeftToType(int currentLetterCount) {
        // 300 is the maximum question length
        int letterCountLeft = 300 - currentLetterCount;
        setupLetterCountLeftTextView(String.valueOf(letterCountLeft));
    }

    private void setupLetterCountLeftTextView(String letterCountLeft) {
        mLetterCountLeftTextView.setText(letterCountLeft);
    }

    private class ComposerTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The watcher can fire while the activity is closing; the counter is skipped then.
            if ((getActivity() != null) && (!getActivity().isFinishing())) {
                updateLettersCountLeftToType(s.length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty draft turns the title gray and any text turns it pinkish orange, matching
            // the send icon state chosen in onPrepareOptionsMenu.
            if (s.length() == 0) {
                changeTitleTextColor(R.color.grayDivider);
            } else {
                changeTitleTextColor(R.color.pinkishOrange);
            }
            // Redraws the menu so the send icon follows the text, and stores the draft so
            // setupQuestionComposer can restore it when the view is rebuilt.
            getActivity().invalidateOptionsMenu();
            ((ComposeQuestionActivity) getActivity()).saveQuestionText(s.toString());
        }
    }
}
