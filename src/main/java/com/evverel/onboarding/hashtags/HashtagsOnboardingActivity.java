/*
 * Runs the onboarding screen where the user picks at least three hashtags before going to the home
 * screen. On creation it lays out suggested hashtags from the app configuration in their
 * configured order, loads the user's profile to show the avatar and the hashtags already chosen,
 * and wires a debounced autocomplete search to the text input. Each add or remove is a save or
 * remove request; on success a placeholder chip flies from the source chip to the new chip, and
 * the source chip is then removed. A single flag, animationInProgress, is shared by these steps so
 * only one request-and-animation runs at a time, and it is cleared on a request error or at the
 * end of the animation.
 */
package com.evverel.onboarding.hashtags;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.TransitionManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.adapter.PaginatedAdapter;
import com.evverel.core.adapter.PaginatedDataArray;
import com.evverel.core.maincontainer.MainActivity;
import com.evverel.core.view.VerticalRowLayout;
import com.evverel.core.view.error.ErrorView;
import com.evverel.core.view.networkImage.NetworkImageView;
import com.evverel.core.view.progress.LoadingView;
import com.evverel.network.error.APIError;
import com.evverel.network.request.user.FetchSelfProfileRequest;
import com.evverel.network.request.hashtag.HashtagRemoveRequest;
import com.evverel.network.request.hashtag.HashtagSaveRequest;
import com.evverel.network.request.hashtag.HashtagSearchRequest;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.request.base.PaginatedRequest;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.UiAvailabilityChecker;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.features.profile.hashtags.HashtagAutocompleteHolder;
import com.evverel.model.domain.profile.HashtagItem;
import com.evverel.features.profile.hashtags.HashtagItemDecorator;
import com.evverel.features.profile.hashtags.HashtagUtils;
import com.evverel.features.profile.hashtags.HashtagsAutocompleteAdapter;
import com.evverel.features.search.SearchActivity;
import com.evverel.network.response.user.ProfileResponse;
import com.evverel.model.domain.user.User;
import com.evverel.util.DimenUtils;
import com.evverel.util.buildutils.OsUtils;
import com.evverel.util.theme.ThemeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own TextWatcher and editor-action listener for the hashtag input, so typing drives
 * autocomplete and the keyboard action saves the typed hashtag.
 */
public class HashtagsOnboardingActivity extends EvveRelActivity implements TextWatcher, TextView.OnEditorActionListener {

    private RelativeLayout root;
    private HorizontalScrollView selectedHashtagsWrapper;
    private LinearLayout selectedHashtags;
    private VerticalRowLayout hashtagsSuggestions;
    private EditText hashtagInput;
    private ImageView clearHashtagInput;
    private RecyclerView autocompleteHashtags;
    private TextView message;
    private LoadingView loadingView;
    private FrameLayout messageWrapper;

    /**
     * Two placeholder chips from the layout are reused for every animation: hashtagToRemove flies
     * a removed chip back to the suggestions, and hashtagToAdd flies a chosen suggestion into the
     * selected strip.
     */
    private HashtagItemHolder hashtagToRemove;
    private HashtagSelectedItemHolder hashtagToAdd;

    private LayoutInflater layoutInflater;
    private ErrorView errorMessageView;

    /**
     * Suggested hashtags in configuration order, each starting with the hashtag character; it
     * decides where a removed hashtag is put back among the suggestions.
     */
    private List<String> hashtags = new ArrayList<>();
    private HashtagsAutocompleteAdapter autocompleteHashtagsAdapter;
    /**
     * Debounce timer for autocomplete, replaced on every text change and cancelled in onDestroy so
     * no search fires after the activity is gone.
     */
    private Timer autocompleteTimer;
    /**
     * Input text kept after the last cleanup, passed to HashtagUtils.removeInvalidCharacters; it
     * is reset once the input drops below three characters.
     */
    private String lastValidHashtag;
    /**
     * Set when a save or remove request starts and cleared on its error or when the fly animation
     * ends; while set, saves, suggestion clicks and remove clicks are ignored.
     */
    private boolean animationInProgress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        layoutInflater = LayoutInflater.from(this);

        loadLayout();
    }

    @Override
    protected void onDestroy() {
        // Cancelling also stops the timer's background thread, so a pending AutocompleteTimerTask
        // cannot post work after destruction.
        if (autocompleteTimer != null) {
            autocompleteTimer.cancel();
        }
        super.onDestroy();
    }

    private void loadLayout() {
        setContentView(R.layout.activity_hashtags_onboarding);

        setupToolbar();

        errorMessageView = (ErrorView) findViewById(R.id.hashtags_error);

        root = (RelativeLayout) findViewById(R.id.root);
        root.setBackgroundColor(ContextCompat.getColor(this, ThemeUtils.getInstance().getColorForCurrentTheme()));

        hashtagsSuggestions = (VerticalRowLayout) findViewById(R.id.hashtags_suggestions);
        selectedHashtagsWrapper = (HorizontalScrollView) findViewById(R.id.selected_hashtags_horizontal_wrapper);
        selectedHashtags = (LinearLayout) findViewById(R.id.selected_hashtags);
        message = (TextView) findViewById(R.id.message);

        setupDoneButton();
        setupSkipButton();

        messageWrapper = (FrameLayout) findViewById(R.id.message_wrapper);

        // The adapter is created before the input listeners are attached, because onTextChanged
        // may call hideAutocompleteView, which uses the adapter.
        setupAutocompleteHashtags();
        setupHashtagInput();

        // The loading view must exist before loadProfileHashtags, which shows it at once.
        setupLoadingView();
        setupHashtagPlaceHolders();
        // Suggestions from the configuration are drawn right away; the user's saved hashtags are
        // added to the selected strip only when the profile request returns.
        addHashtags();
        loadProfileHashtags();
    }

    private void setupDoneButton() {
        Button done = (Button) findViewById(R.id.done);
        done.setOnClickListener(new OnDoneClick());
    }

    private void setupSkipButton() {
        findViewById(R.id.skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                proceedToHome();
            }
        });
    }

    private void setupUserAvatar(User user) {
        // The avatar is shown only on screens that are not small and only when a thumbnail URL
        // exists; otherwise it keeps the visibility set in the layout.
        if (!isSmallScreen() && !TextUtils.isEmpty(user.getAvatarThumbUrl())) {
            NetworkImageView avatar = (NetworkImageView) findViewById(R.id.user_avatar);
            avatar.setRounded(true);
            avatar.setImageUrl(user.getAvatarThumbUrl());

            avatar.setVisibility(View.VISIBLE);
        }
    }

    private boolean isSmallScreen() {
        // Keeps only the screen-size bits of screenLayout, so the other layout flags do not affect
        // the comparison.
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL;
    }

    private void setupAutocompleteHashtags() {
        // RequestCreator builds each search from the input text at the moment of the reload, and
        // DataCallback hides the list when a search returns nothing.
        autocompleteHashtagsAdapter = new HashtagsAutocompleteAdapter(new RequestCreator(),
                new UiAvailabilityChecker(this));
        autocompleteHashtagsAdapter.setOnHashtagSelectedListener(new OnHashtagSelectedCallback());
        autocompleteHashtagsAdapter.setDataListener(new DataCallback());

        autocompleteHashtags = (RecyclerView) findViewById(R.id.autocomplete_hashtags);
        autocompleteHashtags.addItemDecoration(new HashtagItemDecorator(this));
        autocompleteHashtags.setLayoutManager(new LinearLayoutManager(this));
        autocompleteHashtags.setAdapter(autocompleteHashtagsAdapter);
    }

    private void setupHashtagInput() {
        hashtagInput = (EditText) findViewById(R.id.hashtag_input);
        // Text changes run through onTextChanged (debounce) and then afterTextChanged (cleanup of
        // spaces and invalid characters).
        hashtagInput.addTextChangedListener(this);
        hashtagInput.setOnEditorActionListener(this);

        clearHashtagInput = (ImageView) findViewById(R.id.clear_hashtag_input);
        clearHashtagInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hashtagInput.setText("");
            }
        });
    }

    private void setupLoadingView() {
        loadingView = (LoadingView) findViewById(R.id.circleProgress);
        // Hidden at start; it is shown only while a profile, save or remove request is in flight.
        loadingView.hide();
    }

    private void setupHashtagPlaceHolders() {
        //create placeholder views for hashtag animation
        hashtagToRemove = new HashtagItemHolder(findViewById(R.id.hashtag_follow_to_remove));
        hashtagToAdd = new HashtagSelectedItemHolder(findViewById(R.id.hashtag_follow_to_add));

        //hide placeholder views until it's used
        hashtagToAdd.hide(true);
        // hide(true) sets both placeholders to GONE and animates their alpha to 0, so show()
        // starts them from transparent.
        hashtagToRemove.hide(true);
    }

    private void showErrorMessage(@StringRes int errorMessage) {
        errorMessageView.showError(errorMessage);
    }

    private void showErrorMessage(String errorMessage) {
        errorMessageView.showError(errorMessage);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public void onBackPressed() {
        //at least 3 hashtags must be selected
        if (selectedHashtags.getChildCount() < 3) {
            // Leaving by back needs at least three chips in the selected strip, the same rule as
            // the Done button; the quantity 3 picks the plural form and is also the format
            // argument.
            showErrorMessage(getResources().getQuantityString(R.plurals.NUMBER_OF_FOLLOWED_HASHTAGS_ERROR, 3, 3));
        } else {
            // With three or more chips, back marks onboarding as not completed and then finishes
            // normally, unlike Skip and Done, which mark it completed.
            localStorageLazy.getValue().setHashtagsOnboardingCompleted(false);
            super.onBackPressed();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Accepts the keyboard Search or Done action, or a hardware Enter key-down; event can be
        // null for IME actions, so it is checked before use.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                || event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

            // An empty input shows an error instead of sending a request; either way the event is
            // reported as handled so the keyboard does not act on it further.
            if (v.length() > 0) {
                String content = v.getText().toString();
                saveHashtag(content, null);
            } else {
                showErrorMessage(R.string.ENTER_HASHTAG_ERROR);
            }

            handled = true;
        }
        return handled;
    }

    private void saveHashtag(String content, @Nullable View viewWithNicknameText) {
        // A second save while one is running is dropped rather than queued.
        if (animationInProgress) {
            return;
        }
        loadingView.show();

        animationInProgress = true;

        // The display form always starts with the hashtag character and goes to the callback for
        // the new chip, while the request receives the form from prepareHashtagForSaving.
        String hashtagForCallback = HashtagUtils.prependHashtagChar(content);
        String hashtagToSave = HashtagUtils.prepareHashtagForSaving(hashtagForCallback);

        new HashtagSaveRequest(hashtagToSave, new HashtagSavedCallback(hashtagForCallback, viewWithNicknameText)).execute();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // setText inside replaceSpaces calls this watcher again, so after a space is removed the
        // fresh input text is used rather than the older editable.
        boolean removedSpaces = replaceSpaces(editable.toString());

        // Below three characters there is no kept valid text, so character cleanup starts over on
        // the next longer input.
        if (editable.length() < 3) {
            lastValidHashtag = null;
        }

        //remove forbidden characters from hashtag
        boolean removedInvalidCharacters = false;
        // Cleanup runs only from two characters up; when spaces were just removed it reads the
        // rewritten text from the input.
        if (editable.length() >= 2) {
            removedInvalidCharacters = HashtagUtils.removeInvalidCharacters(hashtagInput, lastValidHashtag,
                    removedSpaces ? hashtagInput.getText().toString() : editable.toString());
        }

        //make sure cursor is always at the end of the text
        if (removedSpaces || removedInvalidCharacters) {
            // Any rewrite of the text moves the cursor to the start, so after a change the cleaned
            // text is kept and the cursor is moved to the end.
            lastValidHashtag = hashtagInput.getText().toString();

            hashtagInput.setSelection(hashtagInput.length());
        }

        // The clear button appears only once the input holds at least two characters.
        clearHashtagInput.setVisibility(hashtagInput.length() > 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Hashtags only support one word so remove all spaces from text
     * @return <code>true</code> if spaces were removed
     */
    private boolean replaceSpaces(String editable) {
        // For example "my tag" becomes "mytag"; the new text retriggers the watcher before this
        // returns true.
        if (editable.contains(" ")) {
            hashtagInput.setText(editable.replace(" ", ""));

            return true;
        }

        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Each keystroke cancels the pending search, so a search runs only after 600 ms with no
        // further change.
        if (autocompleteTimer != null) {
            autocompleteTimer.cancel();
        }

        // An empty input skips the timer and clears the results at once.
        if (hashtagInput.length() > 0) {
            autocompleteTimer = new Timer();
            autocompleteTimer.schedule(new AutocompleteTimerTask(), 600 /* ms */);
        } else {
            hideAutocompleteView();
        }
    }

    private void hideAutocompleteView() {
        // Clearing is skipped when the adapter already has no items.
        if (!autocompleteHashtagsAdapter.isEmpty()) {
            autocompleteHashtagsAdapter.clear();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar Up button goes through the same three-hashtag check as the back key.
                onBackPressed();

                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    private void addHashtags() {
        // Duplicates after adding the hashtag character are skipped, for example "music" and
        // "#music" add one chip.
        for (String hashtag : AppConfiguration.instance().getOnboardingHashtags()) {
            hashtag = HashtagUtils.prependHashtagChar(hashtag);

            if (hashtags.indexOf(hashtag) == -1) {
                // The suggestion is added before the name is put in hashtags, so indexOf returns
                // -1 inside addSuggestedHashtag and the chip is appended, keeping configuration
                // order.
                addSuggestedHashtag(hashtag, false);
                hashtags.add(hashtag);
            }
        }
    }

    private void beginDelayedTransition(ViewGroup viewGroup) {
        // Layout-change transitions run only on KitKat and later; older versions change without
        // animation.
        if (OsUtils.hasAtLeast(Build.VERSION_CODES.KITKAT)) {
            TransitionManager.beginDelayedTransition(viewGroup);
        }
    }

    /**
     * With dontAddYet the chip is added fully transparent so the placeholder can fly to it;
     * onAnimationDone later sets its alpha back to 1.
     */
    private HashtagItemHolder addSuggestedHashtag(String hashtagName, boolean dontAddYet) {
        View hashtagView = layoutInflater.inflate(R.layout.tags_item, hashtagsSuggestions, false);
        HashtagItemHolder hashtag = new HashtagItemHolder(hashtagView);
        hashtag.setHashtag(hashtagName);

        if (dontAddYet) {
            hashtagView.setAlpha(0);
        }

        //insert hashtags at appropriate position (according to hashtags order)
        int position = hashtags.indexOf(hashtagName);
        // The index in hashtags counts every suggestion, but selected ones are not in the
        // suggestion layout, so the number of earlier selected ones is subtracted. Example: with
        // hashtags [#a, #b, #c, #d] and #a, #b selected, putting back #c gives 2 - 2 = 0, the
        // first slot.
        if (position > 0) {
            position -= getHashtagsSelectedBefore(hashtagName);
        }

        // A name not in hashtags keeps position -1, and addView with -1 appends at the end; a
        // position past the child count is capped at the count.
        hashtagsSuggestions.addView(hashtagView, Math.max(-1,
                Math.min(hashtagsSuggestions.getChildCount(), position)));
        return hashtag;
    }

    /**
     * Walks hashtags up to the given name and counts earlier names that have a chip in the
     * selected strip, found by the tag setHashtag puts on each chip's view.
     */
    private int getHashtagsSelectedBefore(String hashtagName) {
        int result = 0;
        for (String hashtag : hashtags) {
            if (hashtag.equals(hashtagName)) {
                break;
            }

            View hashtagView = selectedHashtags.findViewWithTag(hashtag);
            if (hashtagView != null) {
                ++result;
            }
        }
        return result;
    }

    private void proceedToHome() {
        // Skip and Done both end here, marking onboarding completed before the home screen starts.
        localStorageLazy.getValue().setHashtagsOnboardingCompleted(true);
        // Go to home.
        Intent home = new Intent(this, MainActivity.class);
        // The incoming intent's data is passed on to the home screen, with flags telling it to
        // open discovery for a new user.
        home.setData(getIntent().getData());
        home.putExtra("isNewUser", true);
        home.putExtra("openDiscovery", true);
        startActivity(home);

        // When the caller asked for a Facebook search, the search screen is started on top of
        // home.
        if (getIntent().getBooleanExtra("facebookSearch", false)) {
            Intent searchIntent = new Intent(this, SearchActivity.class);
            searchIntent.putExtra("openFacebookSearch", true);
            startActivity(searchIntent);
        }

        // finishAffinity finishes this activity and those below it in the task with the same
        // affinity, so back from home does not return to onboarding.
        finishAffinity();
    }

    /**
     * With animation the chip is added transparent, and after 700 ms the add placeholder flies
     * onto it; without animation, as for profile hashtags, it shows at once.
     */
    private void addSelectedHashtag(String hashtag, boolean withAnimation) {
        View hashtagView = layoutInflater.inflate(R.layout.tags_item_selected, selectedHashtags, false);

        if (withAnimation) {
            hashtagView.setAlpha(0);
        }

        HashtagSelectedItemHolder hashtagHolder = new HashtagSelectedItemHolder(hashtagView);
        hashtagHolder.setHashtag(hashtag);

        // Adding a chip also hides the empty-strip message, so a transition on messageWrapper
        // animates that change.
        beginDelayedTransition(messageWrapper);
        selectedHashtags.addView(hashtagView);

        message.setVisibility(View.GONE);

        if (withAnimation) {
            hashtagView.postDelayed(new SelectedHashtagLaidOutCallback(hashtagView), 700);
        }
    }

    private void loadProfileHashtags() {
        loadingView.show();
        new FetchSelfProfileRequest(new ProfileDataCallback()).execute();
    }

    private void drawUserHashtags(User user) {
        // A null or empty hashtag list from the profile leaves the strip empty and the message
        // showing.
        if (user.getHashtags() != null && !user.getHashtags().isEmpty()) {
            for (String hashtag : user.getHashtags()) {
                addSelectedHashtag(hashtag, false);
            }
        }
    }

    /**
     * An autocomplete pick goes through the same saveHashtag path as a typed hashtag, with no
     * source view, so hashtagToAdd.show is not called for it.
     */
    private final class OnHashtagSelectedCallback implements HashtagAutocompleteHolder.OnHashtagSelectedListener {

        @Override
        public void onHashtagSelected(String nickname) {
            HashtagsOnboardingActivity.this.saveHashtag(nickname, null);
        }
    }

    private final class OnDoneClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Done proceeds only with three or more selected chips; otherwise it shows the same
            // plural error as back.
            if (selectedHashtags.getChildCount() < 3) {
                showErrorMessage(getResources().getQuantityString(R.plurals.NUMBER_OF_FOLLOWED_HASHTAGS_ERROR, 3, 3));
            } else {
                proceedToHome();
            }
        }
    }

    /**
     * Holds the display form of the saved hashtag and, for suggestion clicks only, the suggestion
     * view the fly animation starts from.
     */
    private final class HashtagSavedCallback implements NetworkActionCallback<ResponseOk> {

        private final View hashtagItemView;
        private final String hashtag;

        HashtagSavedCallback(String hashtag, View hashtagView) {
            hashtagItemView = hashtagView;
            this.hashtag = hashtag;
        }

        @Override
        public void onNetworkActionDone(ResponseWrapper<ResponseOk> wrapper) {
            loadingView.hide();
            // On error the lock is released here because no animation will run to release it.
            if (wrapper.error != null) {
                animationInProgress = false;
                showErrorMessage(wrapper.error.getErrorMessageResource());
            } else {
                hashtagInput.setText("");

                // hashtagItemView is set only for a tapped suggestion; typed or autocomplete saves
                // pass null.
                if (hashtagItemView != null) {
                    hashtagToAdd.show(hashtagItemView);
                }

                // The new chip is animated in both cases; the lock is released when the fly ends
                // in onAnimationDone.
                addSelectedHashtag(hashtag, true);
            }
        }
    }

    private final class ProfileDataCallback implements NetworkActionCallback<ProfileResponse> {

        @Override
        public void onNetworkActionDone(ResponseWrapper<ProfileResponse> responseWrapper) {
            // On a failed profile load the result is null, so only the loader is hidden and
            // nothing is drawn.
            loadingView.hide();
            if (responseWrapper.result != null) {
                setupUserAvatar(responseWrapper.result.getProfile());
                drawUserHashtags(responseWrapper.result.getProfile());
            }
        }
    }

    private final class RequestCreator implements PaginatedDataArray.PaginatedRequestCreator<HashtagItem> {

        @Override
        public PaginatedRequest<HashtagItem> createRequest() {
            // Read when the request is created, so a reload searches the text as it is after the
            // 600 ms debounce.
            return new HashtagSearchRequest(hashtagInput.getText().toString());
        }
    }

    private final class HashtagClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Taps on suggestions are ignored while another save or remove is running.
            if (!animationInProgress) {
                TextView hashtagText = (TextView) view.findViewById(R.id.hashtag_name);
                HashtagsOnboardingActivity.this.saveHashtag(hashtagText.getText().toString(), view);
            }
        }
    }

    private final class HashtagRemoveClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (!animationInProgress) {
                animationInProgress = true;

                // The remove button's tag is its chip holder, set in the HashtagSelectedItemHolder
                // constructor.
                HashtagSelectedItemHolder hashtagHolder = (HashtagSelectedItemHolder) view.getTag();
                // The lock is taken before the request so a second tap cannot start another
                // remove; HashtagRemovedCallback or the animation releases it.
                String hashtag = HashtagUtils.prepareHashtagForSaving(hashtagHolder.hashtagTextView.getText().toString());

                loadingView.show();
                new HashtagRemoveRequest(hashtag, new HashtagRemovedCallback(hashtagHolder)).execute();
            }
        }
    }

    /**
     * Wraps a suggestion chip and, through the subclass, a selected chip; as a placeholder it also
     * keeps the view the current fly animation came from.
     */
    private class HashtagItemHolder {
        final TextView hashtagTextView;
        final View itemView;
        /**
         * Set by show() and removed from its parent in onAnimationDone once the placeholder lands.
         */
        View originatedFrom;

        HashtagItemHolder(View view) {
            itemView = view;
            hashtagTextView = (TextView) view.findViewById(R.id.hashtag_name);
            itemView.setOnClickListener(new HashtagClick());
        }

        public void setHashtag(String nicknameText) {
            hashtagTextView.setText(nicknameText);
            // The text is also stored as the view tag, which getHashtagsSelectedBefore uses to
            // find selected chips.
            itemView.setTag(nicknameText);
        }

        /**
         * Starts a fly: fades the source chip out, copies its text into this placeholder and
         * places the placeholder over the source chip's position.
         */
        public void show(final View viewWithHashtag) {
            originatedFrom = viewWithHashtag;
            ViewPropertyAnimator animator = viewWithHashtag.animate().alpha(0);
            if (OsUtils.hasAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
                animator.setUpdateListener(null);
            }

            // Computed before the placeholder moves, from the source chip's current window
            // position.
            PointF translationTo = getTranslationFrom(viewWithHashtag);

            TextView hashtagName = (TextView) viewWithHashtag.findViewById(R.id.hashtag_name);
            setHashtag(hashtagName.getText().toString());

            // The placeholder is made visible and faded in, while its translation puts it at the
            // source chip's position.
            animator = itemView.animate().alpha(1);
            if (OsUtils.hasAtLeast(Build.VERSION_CODES.KITKAT)) {
                animator.setUpdateListener(null);
            }
            itemView.setVisibility(View.VISIBLE);

            itemView.setTranslationX(translationTo.x);
            itemView.setTranslationY(translationTo.y);
        }

        /**
         * Offset of the view from root's top-left corner in window coordinates. Example: view at
         * (300, 900) and root at (0, 200) give (300, 700).
         */
        private PointF getTranslationFrom(View viewFrom) {
            int[] fromLocation = new int[2];
            int[] rootLocation = new int[2];
            root.getLocationInWindow(rootLocation);

            viewFrom.getLocationInWindow(fromLocation);

            return new PointF(fromLocation[0] - rootLocation[0], fromLocation[1] - rootLocation[1]);
        }

        /**
         * Moves the placeholder to the target view's position; the end action cleans up, and on
         * KitKat and later the update listener adds the scale and elevation pulse.
         */
        void animateTo(final View view) {
            PointF translationTo = getTranslationTo(view);
            final ViewPropertyAnimator viewPropertyAnimator = itemView.animate().translationX(translationTo.x)
                    .translationY(translationTo.y).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            onAnimationDone(view);
                        }
                    });

            if (OsUtils.hasAtLeast(Build.VERSION_CODES.KITKAT)) {
                viewPropertyAnimator.setUpdateListener(new AnimateToUpdateListener(itemView));
            }
        }

        /**
         * Uses the same root-relative offset as getTranslationFrom and sets the placeholder fully
         * opaque before it moves.
         */
        private PointF getTranslationTo(View viewTo) {
            int[] toLocation = new int[2];
            int[] rootLocation = new int[2];
            root.getLocationInWindow(rootLocation);

            viewTo.getLocationInWindow(toLocation);

            itemView.setAlpha(1);

            int translationFrom;
            if (this instanceof HashtagSelectedItemHolder) {
                int maxOffset = DimenUtils.pixelToDp(11);
                // For a chip flying into the selected strip, x is capped so the placeholder stays
                // inside root. Example: root 1080 wide, chip 200 wide, gives at most 880 minus the
                // offset.
                translationFrom = Math.min(root.getWidth() - itemView.getWidth() - maxOffset, toLocation[0] - rootLocation[0]);
            } else {
                translationFrom = toLocation[0] - rootLocation[0];
            }

            return new PointF(translationFrom, toLocation[1] - rootLocation[1]);
        }

        /**
         * Landing in the suggestions: hides the placeholder, removes the selected chip it came
         * from, shows the new suggestion, shows the empty message if no chips remain, and releases
         * the lock.
         */
        void onAnimationDone(View view) {
            hide(true);
            beginDelayedTransition(messageWrapper);
            selectedHashtags.removeView(originatedFrom);
            view.setAlpha(1);

            if (selectedHashtags.getChildCount() == 0) {
                message.setVisibility(View.VISIBLE);
            }
            animationInProgress = false;
        }

        /**
         * With hideFromLayout the view is set to GONE at once; the alpha fade to 0 runs either
         * way.
         */
        public void hide(boolean hideFromLayout) {
            if (hideFromLayout) {
                itemView.setVisibility(View.GONE);
            }
            ViewPropertyAnimator animator = itemView.animate().alpha(0);
            if (OsUtils.hasAtLeast(Build.VERSION_CODES.KITKAT)) {
                animator.setUpdateListener(null);
            }
        }
    }

    /**
     * Selected-strip chip: the tap-to-save listener from the base class is removed, and the remove
     * button carries this holder as its tag for HashtagRemoveClick.
     */
    private class HashtagSelectedItemHolder extends HashtagItemHolder {
        final ImageView remove;

        HashtagSelectedItemHolder(View view) {
            super(view);

            itemView.setOnClickListener(null);
            hashtagTextView.setTextColor(ContextCompat.getColor(HashtagsOnboardingActivity.this,
                    ThemeUtils.getInstance().getColorForCurrentTheme()));

            remove = (ImageView) view.findViewById(R.id.remove_hashtag);
            remove.setTag(this);
            remove.setOnClickListener(new HashtagRemoveClick());
        }

        /**
         * Landing in the selected strip: hides the placeholder, removes the suggestion it came
         * from, shows the new selected chip and releases the lock.
         */
        @Override
        void onAnimationDone(View view) {
            hide(true);
            beginDelayedTransition(hashtagsSuggestions);
            hashtagsSuggestions.removeView(originatedFrom);
            view.setAlpha(1);
            animationInProgress = false;
        }
    }

    private final class HashtagRemovedCallback implements NetworkActionCallback<ResponseOk> {

        private final HashtagSelectedItemHolder hashtagHolder;

        HashtagRemovedCallback(HashtagSelectedItemHolder nicknameView) {
            this.hashtagHolder = nicknameView;
        }

        @Override
        public void onNetworkActionDone(ResponseWrapper<ResponseOk> wrapper) {
            loadingView.hide();
            if (wrapper.error != null) {
                animationInProgress = false;
                showErrorMessage(wrapper.error.getErrorMessageResource());
            } else {
                // On success the remove placeholder takes the chip's text and starts over the
                // selected chip, which fades out.
                String hashtagName = this.hashtagHolder.hashtagTextView.getText().toString();
                hashtagToRemove.setHashtag(hashtagName);

                hashtagToRemove.show(this.hashtagHolder.itemView);

                beginDelayedTransition(hashtagsSuggestions);
                // The suggestion is put back transparent at its ordered position, with a
                // transition on the suggestion layout.
                HashtagItemHolder addedHashtag = addSuggestedHashtag(this.hashtagHolder.hashtagTextView.getText().toString(),
                        true);

                // The 500 ms delay lets the new suggestion be laid out, so the placeholder flies
                // to its final position.
                selectedHashtags.postDelayed(new SuggestedHashtagLaidOutCallback(addedHashtag), 500);
            }
        }
    }

    /**
     * Runs after the delay to fly the remove placeholder to the suggestion added back.
     */
    private final class SuggestedHashtagLaidOutCallback implements Runnable {

        final HashtagItemHolder addedHashtag;

        SuggestedHashtagLaidOutCallback(HashtagItemHolder hashtagHolder) {
            this.addedHashtag = hashtagHolder;
        }

        @Override
        public void run() {
            hashtagToRemove.animateTo(addedHashtag.itemView);
        }
    }

    /**
     * Runs 700 ms after a chip is added to the selected strip.
     */
    private final class SelectedHashtagLaidOutCallback implements Runnable {

        private final View selectedHashtag;

        SelectedHashtagLaidOutCallback(View viewWithNicknameText) {
            this.selectedHashtag = viewWithNicknameText;
        }

        @Override
        public void run() {
            // Scrolls the strip to the right end first, so the new chip, the last child, is on
            // screen when its position is read.
            selectedHashtagsWrapper.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            hashtagToAdd.animateTo(selectedHashtag);
        }
    }

    /**
     * Gives the flying placeholder a pulse: scale and elevation grow in the first half of the
     * animation and shrink back in the second half.
     */
    private final class AnimateToUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private final View itemView;

        AnimateToUpdateListener(View itemView) {
            this.itemView = itemView;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            final float maxElevationPx = DimenUtils.pixelToDp(5);
            float scale, elevation;
            // First half: scale = 1 + f and elevation = 2f times the maximum. Example: f = 0.25
            // gives scale 1.25 and half the maximum elevation; f = 0.5 gives the peak scale 1.5.
            if (animator.getAnimatedFraction() < 0.5) {
                scale = (float) (1.0 + animator.getAnimatedFraction() * 0.5 / 0.5);
                elevation = (float) (animator.getAnimatedFraction() * maxElevationPx / 0.5);
            } else {
                // Second half mirrors the first: f = 0.75 gives curF 0.25, scale 1.25 and half
                // elevation; f = 1 gives scale 1 and elevation 0.
                float curF = animator.getAnimatedFraction() - 0.5F;
                scale = (float) (1.5 - curF * 0.5 / 0.5);
                elevation = maxElevationPx - maxElevationPx * curF / 0.5F;
            }
            // Elevation needs Lollipop or later; scale is set on all versions.
            if(OsUtils.hasAtLeast(Build.VERSION_CODES.LOLLIPOP)){
                itemView.setElevation(elevation);
            }
            itemView.setScaleX(scale);
            itemView.setScaleY(scale);
        }
    }

    /**
     * Listens to the autocomplete adapter's loads; only the end of a load is acted on.
     */
    private final class DataCallback implements PaginatedAdapter.PaginatedAdapterListener {

        @Override
        public void onDataUpdateStarted() {
            // no-op
        }

        @Override
        public boolean shouldNotifyAdapter() {
            return true;
        }

        @Override
        public void onDataUpdateFinished(APIError error) {
            //hide autocomplete hashtags when no results are returned
            if (autocompleteHashtagsAdapter.getItemCount() == 0
                    || hashtagInput.length() == 0) {
                // The input may have been cleared while the search ran, so an empty input also
                // hides the results.
                hideAutocompleteView();
            }
        }
    }

    /**
     * TimerTask runs on the Timer's background thread, so the adapter work is posted to the UI
     * thread through the RecyclerView.
     */
    private final class AutocompleteTimerTask extends TimerTask {

        @Override
        public void run() {
            // The input is read again on the UI thread because it may have been cleared since the
            // timer was scheduled.
            autocompleteHashtags.post(new Runnable() {
                @Override
                public void run() {
                    if (hashtagInput.length() > 0) {
                        autocompleteHashtagsAdapter.reloadData();
                    } else {
                        autocompleteHashtagsAdapter.clear();
                    }
                }
            });
        }
    }
}
