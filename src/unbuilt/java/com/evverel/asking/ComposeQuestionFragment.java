/*
 * Backs a screen for writing a question with mentions: it shows how many of the 300 letters are
 * left, lets the user toggle anonymous asking, and sends through the send menu item. Every text
 * change and anonymity change is pushed into the host ComposeQuestionActivity, and the text and
 * flag are read back from it when the view is built. The fragment therefore only works inside that
 * activity, since it casts getActivity() to it throughout. Switching anonymity runs a two-stage
 * animation: the current avatar and the label slide down, then they swap and the other avatar
 * slides back up. A DISABLE_ANONYMOUS_QUESTION_EXTRA argument set to true blocks anonymity; the
 * toggle is turned back off and the avatar shakes.
 */
package com.evverel.asking;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.animator.SimpleAnimatorListener;
import com.evverel.core.view.mention.MentionView;
import com.evverel.core.view.networkImage.NetworkImageView;
import com.evverel.network.utils.NetworkUtil;
import com.evverel.statistics.gtm.GtmPushHelper;
import com.evverel.statistics.gtm.events.MentionEvent;
import com.evverel.user.User;
import com.evverel.util.DimenUtils;

import java.util.List;

public class ComposeQuestionFragment extends Fragment {

    private static final String DISABLE_ANONYMOUS_QUESTION_EXTRA = "disableAnonymousQuestionExtra";
    private NetworkImageView userAvatarView;
    private ImageView anonymityImageView;
    private TextView anonymousLabel;
    private TextView letterCountLeftTextView;
    private MentionView questionComposer;
    private InputMethodManager inputMethodManager;
    private String profileAvatar = "";
    /**
     * Lazily filled from the arguments by getFriendsToAskIds; it stays null when no list was
     * passed.
     */
    List<String> friendsToAsk = null;

    public static ComposeQuestionFragment newInstance(Bundle extras) {
        ComposeQuestionFragment fragment = new ComposeQuestionFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Empty when no avatar argument is given; setUserData can replace it later.
        profileAvatar = getArguments().getString("userAvatar", "");
    }

    @Override
    public void onResume() {
        super.onResume();

        // The composer exists by now because onCreateView runs before onResume; the empty query
        // loads the initial mention suggestions.
        fetchInitialMentions();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_compose_question, container, false);
        setupLayout(view);
        getActivity().invalidateOptionsMenu();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    private List<String> getFriendsToAskIds() {
        Bundle arguments = getArguments();
        // Reads the arguments only while the cache is still null, so a passed list is fetched
        // once.
        if (arguments != null && friendsToAsk == null) {
            friendsToAsk = getArguments().getStringArrayList("friendsToAsk");
        }
        return friendsToAsk;
    }

    void setupActionBar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            if (getFriendsToAskIds() != null) {
                int count = getFriendsToAskIds().size();
                // count is passed twice: once to pick the plural form and once to fill the number
                // into the text.
                String title = getResources().getQuantityString(R.plurals.friends_with_number_selected, count, count);
                actionBar.setTitle(title);
            }
            ((EvveRelActivity) getActivity()).applyHomeIcon();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears items added by the host before inflating, so only this fragment's menu is shown.
        menu.clear();
        inflater.inflate(R.menu.compose_question_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
        case R.id.send:
            submitQuestion();
            result = true;
            break;
        default:
            result = super.onOptionsItemSelected(item);
            break;
        }
        return result;
    }

    public void submitQuestion() {
        // Short-circuits, so the offline check and its toast only happen when there is non-blank
        // text; each failing check shows its own message.
        if (hasValidQuestionEntered() && isOnline()) {
            sendQuestionToServer(questionComposer.getText().toString());
        }
    }

    public void sendQuestionToServer(String questionText) {
        ComposeQuestionActivity activity = (ComposeQuestionActivity) getActivity();
        // The label's selected state is the single record of whether the question is anonymous.
        boolean isAnonymous = anonymousLabel.isSelected();
        logMentionsInGtm();
        activity.sendQuestionToServer(questionText, isAnonymous);
    }

    private void logMentionsInGtm() {
        if (isAdded()) {
            int mentionsCount = questionComposer.getMentions().size();
            // An event is pushed only when the text has at least one mention.
            if (mentionsCount > 0) {
                new GtmPushHelper(getContext()).pushEvent(new MentionEvent(mentionsCount, "question"));
            }
        }
    }

    private boolean isOnline() {
        boolean result = true;
        if (!NetworkUtil.hasInternetAccess(getActivity())) {
            delegateMessageToToast(R.string.ERROR_org);
            result = false;
        }
        return result;
    }

    private boolean hasValidQuestionEntered() {
        boolean result = true;
        // Trimming means text made only of whitespace counts as no question.
        if (TextUtils.isEmpty(questionComposer.getText().toString().trim())) {
            delegateMessageToToast(R.string.no_question_entered_error);
            result = false;
        }
        return result;
    }

    /**
     * The three views must be found before setupAnonymityCheckBox sets the label's state, and
     * setupUserAvatar then reads that state to choose the avatar.
     */
    private void setupLayout(View view) {
        setupActionBar();
        new ShowOnlineStatusController(view);
        letterCountLeftTextView = (TextView) view.findViewById(R.id.letterCountLeft);
        setupQuestionComposer(view);
        anonymousLabel = (TextView) view.findViewById(R.id.anonymous);
        userAvatarView = (NetworkImageView) view.findViewById(R.id.userAvatar);
        userAvatarView.setPlaceholder(R.drawable.settings_avatar);
        anonymityImageView = (ImageView) view.findViewById(R.id.anonymityImage);
        setupAnonymityCheckBox();
        setupUserAvatar();
        setupKeyboardFocus(view);
    }

    private void setupKeyboardFocus(View view) {
        // Posting defers the keyboard request until the composer has been added to the window.
        questionComposer.post(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(questionComposer, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        view.findViewById(R.id.user_avatar_and_name_container).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        inputMethodManager.showSoftInput(questionComposer, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
    }

    public void hideKeyboard() {
        // The guard covers onPause running before onCreateView has built the composer.
        if (questionComposer != null) {
            inputMethodManager.hideSoftInputFromWindow(questionComposer.getWindowToken(), 0);
        }
    }

    private void setupQuestionComposer(View view) {
        questionComposer = (MentionView) view.findViewById(R.id.questionComposer);
        questionComposer.addTextChangedListener(getQuestionComposerTextWatcher());
        // The watcher is attached before the saved text is restored, so restoring updates the
        // letter count and saves the text again.
        questionComposer.setText(((ComposeQuestionActivity) getActivity()).getSavedQuestionText());
        questionComposer.dismissDropDown();
    }

    TextWatcher getQuestionComposerTextWatcher() {
        return new ComposerTextWatcher();
    }

    public void fetchInitialMentions() {
        questionComposer.queryMentions("");
    }

    private void setupAnonymityCheckBox() {
        // Starts anonymous only if anonymity is allowed and the activity remembers the question as
        // anonymous.
        anonymousLabel.setSelected(isAnonymityAllowed() && ((ComposeQuestionActivity) getActivity()).isQuestionCheckedAsAnonymous());
        anonymousLabel.setOnClickListener(getAnonymousCheckClickListener());
        userAvatarView.setOnClickListener(getAnonymousCheckClickListener());
        anonymityImageView.setOnClickListener(getAnonymousCheckClickListener());
    }

    public boolean isAnonymityAllowed() {
        // A missing key reads as false, so anonymity is allowed by default.
        return !getArguments().getBoolean(DISABLE_ANONYMOUS_QUESTION_EXTRA);
    }

    private void delegateMessageToToast(int stringResource) {
        ((ComposeQuestionActivity) getActivity()).showMessage(stringResource);
    }

    View.OnClickListener getAnonymousCheckClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles first and then checks the rule. When anonymity is disabled, a switch to
                // selected is reverted with a message and a shake. A switch to unselected still
                // takes the normal path.
                anonymousLabel.setSelected(!anonymousLabel.isSelected());
                if (anonymousLabel.isSelected() && !isAnonymityAllowed()) {
                    delegateMessageToToast(R.string.allow_anonymous_question_disabled);
                    anonymousLabel.setSelected(false);
                    shake();

                } else {
                    anonymousSlideInSlideUp();
                    ((ComposeQuestionActivity) getActivity()).saveQuestionCheckedAsAnonymous(anonymousLabel.isSelected());
                }
            }
        };
    }

    private void shake() {
        // Cancels and resets any earlier shake so rapid taps start from the rest position.
        userAvatarView.animate().cancel();
        userAvatarView.setTranslationX(0);
        // CycleInterpolator(2) makes the avatar swing to about ±4 twice within 300 ms and end back
        // at 0.
        userAvatarView.animate().translationX(DimenUtils.pixelToDp(4)).setInterpolator(new CycleInterpolator(2)).setDuration(300);
    }

    public void setUserData(User user) {
        profileAvatar = user.getAvatarThumbnail();
        setupUserAvatar();
    }

    void setupUserAvatar() {
        // May be called through setUserData before the fragment is attached; then nothing is
        // touched.
        if (isAdded()) {
            AnimationDrawable anonAvatarTadaAnimation = (AnimationDrawable) ContextCompat.getDrawable(getActivity(),
                    R.drawable.anon_avatar_tada_animation);
            anonymityImageView.setImageDrawable(anonAvatarTadaAnimation);
            anonAvatarTadaAnimation.start();
            userAvatarView.setImageUrl(profileAvatar);
            // Shows the anonymous image or the user's avatar to match the label's state, along
            // with the matching text.
            if (anonymousLabel.isSelected()) {
                anonymityImageView.setVisibility(View.VISIBLE);
                userAvatarView.setVisibility(View.INVISIBLE);
                anonymousLabel.setText(R.string.anonymous);
            } else {
                anonymityImageView.setVisibility(View.INVISIBLE);
                userAvatarView.setVisibility(View.VISIBLE);
                anonymousLabel.setText(R.string.compose_non_anonymous_question);
            }
        }
    }

    void setupAnonmityLabel() {
        if (isAdded() && anonymousLabel != null) {
            if (anonymousLabel.isSelected()) {
                anonymousLabel.setText(R.string.anonymous);
            } else {
                anonymousLabel.setText(R.string.compose_non_anonymous_question);
            }
        }
    }

    private void anonymousSlideInSlideUp() {
        if (anonymousLabel != null) {
            View avatarToAnimate;
            // Whichever avatar is visible slides down together with the label.
            if (anonymityImageView.getVisibility() == View.INVISIBLE) {
                avatarToAnimate = userAvatarView;
            } else {
                avatarToAnimate = anonymityImageView;
            }
            // A view's animator is reused across animate() calls, so a listener from an earlier
            // run is cleared here.
            avatarToAnimate.animate().translationY(DimenUtils.pixelToDp(32)).setListener(null);

            anonymousLabel.animate().translationY(DimenUtils.pixelToDp(32)).setListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (anonymousLabel != null) {
                        // The label text changes while it is out of view, after the toggle has
                        // already flipped its state.
                        setupAnonmityLabel();
                        View avatarToShowAndAnimate;
                        if (anonymityImageView.getVisibility() == View.INVISIBLE) {
                            anonymityImageView.setVisibility(View.VISIBLE);
                            userAvatarView.setVisibility(View.INVISIBLE);
                            avatarToShowAndAnimate = anonymityImageView;
                        } else {
                            userAvatarView.setVisibility(View.VISIBLE);
                            anonymityImageView.setVisibility(View.INVISIBLE);
                            avatarToShowAndAnimate = userAvatarView;
                        }
                        avatarToShowAndAnimate.setTranslationY(DimenUtils.pixelToDp(32));
                        // Clearing the listener stops the slide back up from firing this end
                        // callback again and swapping the avatars a second time.
                        anonymousLabel.animate().translationY(0).setListener(null);
                        avatarToShowAndAnimate.animate().translationY(0).setListener(null);

                    }

                }
            });
        }
    }

    public void updateLettersCountLeftToType(int composeTextLength) {
        // For example, a length of 120 shows "180", and a length of 310 shows "-10".
        setupLetterCountLeftTextView(String.valueOf((300 - composeTextLength)));

    }

    private void setupLetterCountLeftTextView(String number) {
        letterCountLeftTextView.setText(number);
    }

    private class ComposerTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Skips updates while the host is gone or finishing.
            if (getActivity() != null && !getActivity().isFinishing()) {
                updateLettersCountLeftToType(s.length());
            }
        }

        @Override
        public void afterTextChanged(Editable sequence) {
            // Keeps the activity's copy of the text current; setupQuestionComposer reads it back.
            if (getActivity() != null) {
                ((ComposeQuestionActivity) getActivity()).saveQuestionText(sequence.toString());
            }
        }
    }
}
