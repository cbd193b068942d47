/*
 * Lets the user edit their hashtag list as removable chips in a RowLayout, with debounced server
 * autocomplete while typing. Typed or picked entries are checked for duplicates by view tag, saved
 * to the server and inserted at once as hidden chips. A fake overlay chip then fades in at the
 * input or the picked suggestion and flies to the new chip before the chip is revealed; a failed
 * save removes the chip again. Removals drop the chip first and then send a remove request.
 * Outcomes go to a HashtagCallback, and every view field is assigned when onCreateDialog builds
 * the layout, before any handler runs.
 */
package com.evverel.profile.hashtags;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.ChangeBounds;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evverel.R;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.adapter.PaginatedAdapter;
import com.evverel.core.adapter.PaginatedDataArray;
import com.evverel.core.view.RowLayout;
import com.evverel.model.domain.profile.HashtagItem;
import com.evverel.model.domain.user.User;
import com.evverel.network.error.APIError;
import com.evverel.network.request.base.PaginatedRequest;
import com.evverel.network.request.hashtag.HashtagRemoveRequest;
import com.evverel.network.request.hashtag.HashtagSaveRequest;
import com.evverel.network.request.hashtag.HashtagSearchRequest;
import com.evverel.network.request.util.NetworkActionCallback;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.response.UiAvailabilityChecker;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.search.SearchActivity;
import com.evverel.user.UserManager;
import com.evverel.util.DimenUtils;
import com.evverel.util.keyboard.KeyboardHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

@SuppressWarnings("squid:S1700")
public class HashtagEditorDialogFragment extends DialogFragment implements TextView.OnEditorActionListener, TextWatcher {

    /**
     * Resolved lazily through Koin and only read when a save or remove succeeds and a broadcast is
     * sent.
     */
    private Lazy<UserManager> userManagerLazy = KoinJavaComponent.inject(UserManager.class);
    private HashtagsAutocompleteAdapter autocompleteHashtagsAdapter;
    /**
     * No-op default so the result callbacks and onDestroy can call it without null checks when
     * withHashtagCallback was never used.
     */
    private HashtagCallback hashtagCallback = new EmptyHashtagCallback();
    /**
     * Overlay chip used only for the add animation; it stays hidden except between the fade-in and
     * the end of the move.
     */
    private HashtagItemHolder fakeHashtagHolder;
    private RecyclerView autocompleteHashtags;
    private AppCompatEditText hashtagInput;
    private ImageView clearHashtagInput;
    private RowLayout hashtagsContainer;
    private ScrollView hashtagsScroll;
    /**
     * Pending debounce timer, replaced on each text change and cancelled in onDestroy.
     */
    private Timer autocompleteTimer;
    private ViewGroup root;
    private Dialog dialog;
    /**
     * Input text as last accepted after space or character filtering, passed to
     * removeInvalidCharacters; reset to null below three characters and after a chip is added.
     */
    private String lastValidHashtag;

    /**
     * The hashtag list is copied into the arguments under "hashtags" and read back in
     * setupHashtagsContainer; the raw cast requires getHashtags to return an ArrayList at runtime.
     */
    public static HashtagEditorDialogFragment newInstance(User user) {
        HashtagEditorDialogFragment fragment = new HashtagEditorDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putStringArrayList("hashtags", (ArrayList) user.getHashtags());
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Fluent setter; the callback set here receives the add, remove and close events from this
     * dialog.
     */
    public HashtagEditorDialogFragment withHashtagCallback(HashtagCallback hashtagCallback) {
        this.hashtagCallback = hashtagCallback;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The whole layout is built here, so every view field is assigned as soon as the dialog
        // exists; the dialog is kept because shake animates its window.
        AlertDialog.Builder builder = new AlertDialog.Builder(getLifecycleActivity());
        builder.setView(loadLayout());
        dialog = builder.create();
        return dialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Search, Done, or a hardware Enter key-down all commit the input, while an empty input
        // closes the dialog instead; returning true consumes the action.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || (event != null
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (v.length() > 0) {
                onHashtagEntered(HashtagUtils.prependHashtagChar(v.getText().toString()));
            } else {
                dismiss();
            }
            return true;
        }
        return false;
    }

    /**
     * Duplicates are found by a chip view whose tag equals the string, and chips are tagged with
     * the prependHashtagChar form, so callers pass that form. The new chip appears and animates
     * without waiting for the server; HashtagSavedCallback undoes it on error.
     */
    private void onHashtagEntered(@NonNull String s) {
        if (!hashtagAlreadyThere(s)) {
            setupFakeHashtagHolderForAnimation(s);
            final String hashtag = HashtagUtils.prepareHashtagForSaving(s);
            // The request and its callback use the prepareHashtagForSaving form, which the
            // callback turns back into the tag form to remove the chip on failure.
            new HashtagSaveRequest(hashtag, new HashtagSavedCallback(hashtag)).execute();
            addHashtag(HashtagUtils.prependHashtagChar(s), false);
            onNewHashtagChildAdded(HashtagUtils.prependHashtagChar(s));
        } else {
            showToast(R.string.errors_interest_already_exists);
            shake();
        }
    }

    private void onNewHashtagChildAdded(@NonNull final String newHashtag) {
        // Looks up the chip that addHashtag just inserted; if it was not inserted because the
        // fragment is detached, no animation runs.
        final View newHashtagView = hashtagsContainer.findViewWithTag(newHashtag);

        if (newHashtagView != null) {
            fadeInFakeHashtagHolder(new Runnable() {
                @Override
                public void run() {
                    fakeHashtagHolderAnimateToFinalPosition(newHashtagView);
                }
            });
        }
    }

    /**
     * Starts a ChangeBounds transition first so the remaining chips animate into their new
     * positions after the removal.
     */
    private void removeHashtag(String s) {
        View foundView = hashtagsContainer.findViewWithTag(s);

        if (foundView != null) {
            beginDelayedTransition();
            hashtagsContainer.removeView(foundView);
        }
    }

    private boolean hashtagAlreadyThere(@NonNull String s) {
        View foundView = hashtagsContainer.findViewWithTag(s);
        return foundView != null;
    }

    /**
     * Places the overlay over the picked suggestion row when one carries the same tag, otherwise
     * near the input field; the offsets sum each view's left or top with its parent list's, giving
     * a position in the root.
     */
    private void setupFakeHashtagHolderForAnimation(String s) {
        fakeHashtagHolder.text.setText(s);
        View searchedHashtag = autocompleteHashtags.findViewWithTag(s);

        if (searchedHashtag != null) {
            fakeHashtagHolder.root.setTranslationX(autocompleteHashtags.getLeft() + searchedHashtag.getLeft() + DimenUtils.pixelToDp(2));
            fakeHashtagHolder.root.setTranslationY(autocompleteHashtags.getTop() + searchedHashtag.getTop() - DimenUtils.pixelToDp(10));
        } else {
            fakeHashtagHolder.root.setTranslationX(hashtagInput.getLeft() - DimenUtils.pixelToDp(8));
            fakeHashtagHolder.root.setTranslationY(hashtagInput.getTop() - DimenUtils.pixelToDp(10));
        }
        // Captures the current bounds so the hidden chip that onHashtagEntered inserts next slides
        // the others aside instead of jumping.
        beginDelayedTransition();
    }

    /**
     * Any running shake is cancelled and the offset reset to zero so repeated errors don't
     * accumulate; CycleInterpolator(2) swings the window out and back twice over 300 ms and ends
     * at zero.
     */
    private void shake() {
        dialog.getWindow().getDecorView().animate().cancel();
        dialog.getWindow().getDecorView().setTranslationX(0);
        ViewPropertyAnimator animator = dialog.getWindow().getDecorView().animate();
        animator.translationX(DimenUtils.pixelToDp(8))
                .setInterpolator(new CycleInterpolator(2))
                .setDuration(300);
    }

    /**
     * The runnable chains the move after the 300 ms fade; the update listener is cleared because
     * the view's animator is reused and may still carry the ZoomInAndOutUpdater from an earlier
     * move.
     */
    private void fadeInFakeHashtagHolder(@NonNull Runnable runnable) {
        fakeHashtagHolder.show();
        fakeHashtagHolder.root.setAlpha(0f);
        ViewPropertyAnimator animator = getFakeAnimator(300);
        animator.setUpdateListener(null);
        animator
                .alpha(1f)
                .withEndAction(runnable);
    }

    /**
     * The target is read before the input is cleared; clearing the text fires onTextChanged, which
     * hides suggestions for the empty input. Over 400 ms the overlay moves to the chip while
     * scaling 1.0 to 1.3 and back, then hides and reveals the real chip.
     */
    private void fakeHashtagHolderAnimateToFinalPosition(@NonNull final View finalView) {
        PointF point = getChildPositionRelativeToDialogRoot(finalView);
        lastValidHashtag = null;
        hashtagInput.setText("");

        ViewPropertyAnimator animator = getFakeAnimator(400);
        animator.setUpdateListener(new ZoomInAndOutUpdater(fakeHashtagHolder));
        hideAutocompleteView();
        animator
                .translationX(point.x)
                .translationY(point.y)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        fakeHashtagHolder.hide();
                        finalView.setVisibility(View.VISIBLE);
                    }
                });
    }

    @NonNull
    private PointF getChildPositionRelativeToDialogRoot(@NonNull View foundView) {
        // Chip, container and scroll offsets are summed, e.g. lefts of 40, 8 and 16 give x = 64; y
        // is raised by a further pixelToDp(16).
        int positionX = foundView.getLeft() + hashtagsContainer.getLeft() + hashtagsScroll.getLeft();
        int positionY = foundView.getTop() + hashtagsScroll.getTop() + hashtagsContainer.getTop() - DimenUtils.pixelToDp(16);
        return new PointF(positionX, positionY);
    }

    /**
     * Only bounds changes inside the dialog root are animated; the transition applies to the
     * layout changes that follow this call.
     */
    private void beginDelayedTransition() {
        TransitionSet transitionSet = new TransitionSet();
        ChangeBounds changeBounds = new ChangeBounds();
        transitionSet.addTransition(changeBounds);
        TransitionManager.beginDelayedTransition(root, transitionSet);
    }

    private void showToast(@StringRes int stringResId) {
        // No toast when the fragment is detached or the activity is finishing; the cast requires
        // the host activity to be an EvveRelActivity.
        if (getLifecycleActivity() != null && !getLifecycleActivity().isFinishing()) {
            ((EvveRelActivity) getLifecycleActivity()).showToastOnTop(stringResId, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (autocompleteTimer != null) {
            autocompleteTimer.cancel();
        }
        if (hashtagInput.length() > 0) {
            autocompleteTimer = new Timer();
            autocompleteTimer.schedule(new AutocompleteTimerTask(), 600);
        } else {
            hideAutocompleteView();
        }
    }

    @NonNull
    private ViewPropertyAnimator getFakeAnimator(int durationLength) {
        return fakeHashtagHolder.root.animate()
                .setInterpolator(new LinearInterpolator())
                .setDuration(durationLength);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // setText in replaceSpaces re-enters this watcher with the space-free text, where
        // replaceSpaces returns false, which ends the recursion.
        final boolean changed = replaceSpaces(s.toString());
        boolean invalidCharactersChanged = false;

        // Below three characters no earlier accepted value is kept for the character filter.
        if (s.length() < 3) {
            lastValidHashtag = null;
        }
        if (s.length() >= 2) {
            // After replaceSpaces called setText, s may no longer be the field's current text, so
            // the fresh text is read; e.g. typing "ab c" filters "abc".
            CharSequence text = changed ? hashtagInput.getText() : s;
            invalidCharactersChanged = HashtagUtils.removeInvalidCharacters(this.hashtagInput, lastValidHashtag, text.toString());
        }

        if (changed || invalidCharactersChanged) {
            // A programmatic setText moves the cursor, so it is put back at the end, and the
            // filtered text becomes the new reference value.
            hashtagInput.setSelection(hashtagInput.length());
            lastValidHashtag = hashtagInput.getText().toString();
        }
        // The clear button appears only from two characters up.
        clearHashtagInput.setVisibility(hashtagInput.length() > 1 ? View.VISIBLE : View.GONE);
    }

    private boolean replaceSpaces(String currentHashTag) {
        if (currentHashTag.contains(" ")) {
            hashtagInput.setText(currentHashTag.replace(" ", ""));
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onDestroy() {
        // Cancelling stops a pending autocomplete task from posting work after the fragment is
        // gone.
        if (autocompleteTimer != null) {
            autocompleteTimer.cancel();
        }
        hashtagCallback.onHashtagEditorClose();
        super.onDestroy();
    }

    /**
     * Brings the chips back, since DataCallback makes them invisible while suggestions are listed,
     * and empties the suggestion list.
     */
    private void hideAutocompleteView() {
        hashtagsContainer.setVisibility(View.VISIBLE);
        if (!autocompleteHashtagsAdapter.isEmpty()) {
            autocompleteHashtagsAdapter.clear();
        }
    }

    /**
     * Only inflates while attached, because the inflater comes from the activity. Initial chips
     * are shown; a newly entered chip stays INVISIBLE, keeping its space, until the overlay lands
     * on it.
     */
    private void addHashtag(String hashtag, boolean isVisible) {
        if (isAdded()) {
            LayoutInflater inflater = LayoutInflater.from(getLifecycleActivity());
            View inflatedHashtagItem = inflater.inflate(R.layout.user_hashtag_item, hashtagsContainer, false);
            HashtagItemHolder holder = new HashtagItemHolder(inflatedHashtagItem, new HashtagItemOptions());
            holder.addToParent(hashtag, true, hashtagsContainer);

            if (isVisible) {
                holder.show();
            } else {
                holder.hide();
            }
        }
    }

    @NonNull
    @SuppressLint("InflateParams")
    private ViewGroup loadLayout() {
        // Inflated with no parent because the AlertDialog supplies one; the input, overlay, chip
        // container and scroll fields are all assigned in this call.
        root = (ViewGroup) LayoutInflater.from(getLifecycleActivity())
                .inflate(R.layout.user_hashtags_editor, null);
        setupAutocompleteHashtags(root);
        setupHashtagInput(root);
        setupFakeHashtagHolder(root);
        setupHashtagsContainer(root);
        hashtagsScroll = root.findViewById(R.id.hashtagsScroll);
        return root;
    }

    private void setupHashtagsContainer(View root) {
        hashtagsContainer = root.findViewById(R.id.hashtagsContainer);
        // Relies on the arguments set by newInstance; without them getArguments returns null and
        // this line throws.
        List<String> hashtags = getArguments().getStringArrayList("hashtags");

        if (hashtags != null) {
            for (String hashTag : hashtags) {
                addHashtag(hashTag, true);
            }
        }
    }

    /**
     * Styled to match a removable chip, with a fixed 30 height and the remove icon shown; both
     * click listeners are cleared so the overlay ignores taps.
     */
    private void setupFakeHashtagHolder(View root) {
        fakeHashtagHolder = new HashtagItemHolder(root.findViewById(R.id.fakeHashtagItem), new HashtagItemOptions());
        fakeHashtagHolder.text.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DimenUtils.pixelToDp(30)));
        fakeHashtagHolder.text.setPaddingRelative(DimenUtils.pixelToDp(16), 0, 0, 0);
        fakeHashtagHolder.root.setPaddingRelative(0, 0, DimenUtils.pixelToDp(8), 0);
        fakeHashtagHolder.remove.setVisibility(View.VISIBLE);
        fakeHashtagHolder.remove.setOnClickListener(null);
        fakeHashtagHolder.root.setOnClickListener(null);
        fakeHashtagHolder.hide();
    }

    private void setupAutocompleteHashtags(View root) {
        // RequestCreator reads the input text each time the adapter reloads, so results match the
        // text present when the request is made.
        autocompleteHashtagsAdapter = new HashtagsAutocompleteAdapter(new RequestCreator(), new UiAvailabilityChecker(this));
        autocompleteHashtagsAdapter.setOnHashtagSelectedListener(new OnHashtagSelectedCallback());
        autocompleteHashtagsAdapter.setDataListener(new DataCallback());
        autocompleteHashtags = root.findViewById(R.id.autocompleteHashtags);
        autocompleteHashtags.addItemDecoration(new HashtagItemDecorator(getLifecycleActivity()));
        autocompleteHashtags.setLayoutManager(new LinearLayoutManager(getLifecycleActivity()));
        autocompleteHashtags.setAdapter(autocompleteHashtagsAdapter);
    }

    private void setupHashtagInput(View root) {
        hashtagInput = root.findViewById(R.id.hashtagInput);
        hashtagInput.addTextChangedListener(this);
        hashtagInput.setOnEditorActionListener(this);
        clearHashtagInput = root.findViewById(R.id.clearHashtagInput);
        clearHashtagInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hashtagInput.setText("");
            }
        });
        openKeyboard();
    }

    public void openKeyboard() {
        // Waits 500 ms before focusing and showing the keyboard, and does nothing if the fragment
        // was detached meanwhile.
        hashtagInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    hashtagInput.requestFocus();
                    KeyboardHelper.showKeyboard(hashtagInput);
                }
            }
        }, 500);
    }

    /**
     * Scales the overlay as a triangle over the animated fraction: 1.0 at 0, 1.3 at 0.5, back to
     * 1.0 at 1; e.g. fraction 0.25 or 0.75 gives 1.15.
     */
    private static final class ZoomInAndOutUpdater implements ValueAnimator.AnimatorUpdateListener {

        private final HashtagItemHolder hashtagHolder;

        ZoomInAndOutUpdater(@NonNull HashtagItemHolder hashtagItemHolder) {
            this.hashtagHolder = hashtagItemHolder;
        }

        @Override
        public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
            float scale = calculateScale(valueAnimator);
            hashtagHolder.root.setScaleY(scale);
            hashtagHolder.root.setScaleX(scale);
        }

        private float calculateScale(@NonNull ValueAnimator valueAnimator) {
            float maxScaleDiff = 0.3f;
            float defaultScale = 1.0f;
            float fraction = valueAnimator.getAnimatedFraction();

            if (fraction <= 0.5f) {
                return defaultScale + fraction / 0.5f * maxScaleDiff;
            } else {
                return (defaultScale + maxScaleDiff) - (fraction - 0.5f) / 0.5f * maxScaleDiff;
            }
        }

    }

    /**
     * Runs on the Timer's background thread, so the adapter work is posted to the UI thread; the
     * input is rechecked because it may have been cleared during the delay.
     */
    private final class AutocompleteTimerTask extends TimerTask {
        @Override
        public void run() {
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

    private final class HashtagSavedCallback implements NetworkActionCallback<ResponseOk> {
        private final String hashtag;

        HashtagSavedCallback(String hashtag) {
            this.hashtag = hashtag;
        }

        @Override
        public void onNetworkActionDone(@NonNull ResponseWrapper<ResponseOk> response) {
            // Skipped once the fragment is detached. On error it undoes the early insertion.
            if (isAdded()) {
                if (response.error != null) {
                    shake();
                    removeHashtag(HashtagUtils.prependHashtagChar(hashtag));
                    showToast(response.error.getErrorMessageResource());
                } else {
                    // Listeners get the saving form here, while HashtagRemovedCallback reports the
                    // prefixed form.
                    HashTagBroadcastReceiver.notifyHashTagAdded(getContext(), userManagerLazy.getValue(), hashtag);
                    hashtagCallback.onHashtagAdded(hashtag);
                }
            }
        }
    }

    /**
     * The chip is already gone before this runs; on error only a toast shows and the chip is not
     * restored.
     */
    private final class HashtagRemovedCallback implements NetworkActionCallback<ResponseOk> {
        private final String hashtag;

        HashtagRemovedCallback(String hashtag) {
            this.hashtag = hashtag;
        }

        @Override
        public void onNetworkActionDone(@NonNull ResponseWrapper<ResponseOk> response) {
            if (isAdded()) {
                if (response.error != null) {
                    showToast(response.error.getErrorMessageResource());
                } else {
                    HashTagBroadcastReceiver.notifyHashTagRemoved(getContext(), userManagerLazy.getValue(), hashtag);
                    hashtagCallback.onHashtagRemoved(HashtagUtils.prependHashtagChar(hashtag));
                }
            }
        }
    }

    /**
     * Suggestion taps take the same duplicate check, save and animation path as typed input, with
     * the string passed as given by the holder.
     */
    private final class OnHashtagSelectedCallback implements HashtagAutocompleteHolder.OnHashtagSelectedListener {
        @Override
        public void onHashtagSelected(@NonNull String hashtag) {
            onHashtagEntered(hashtag);
        }
    }

    private final class HashtagItemOptions implements HashtagItemHolder.HashtagItemListener {
        @Override
        public void onHashtagClick(String hashtag) {
            SearchActivity.openWithHashtag(getLifecycleActivity(), hashtag);
        }

        /**
         * Receives the chip's tag, removes the view immediately, then sends the removal using the
         * saving form.
         */
        @Override
        public void onHashtagRemoved(String hashtag) {
            removeHashtag(HashtagUtils.prependHashtagChar(hashtag));
            final String requestHashtag = HashtagUtils.prepareHashtagForSaving(hashtag);
            new HashtagRemoveRequest(requestHashtag, new HashtagRemovedCallback(requestHashtag)).execute();
        }
    }

    private class RequestCreator implements PaginatedDataArray.PaginatedRequestCreator<HashtagItem> {

        @Override
        public PaginatedRequest<HashtagItem> createRequest() {
            return new HashtagSearchRequest(hashtagInput.getText().toString());
        }
    }

    /**
     * Suggestions take over the chip area: with results and non-empty input the chips go INVISIBLE
     * so the layout keeps its size; otherwise, including on error with no items, they return.
     */
    private final class DataCallback implements PaginatedAdapter.PaginatedAdapterListener {

        @Override
        public void onDataUpdateFinished(@Nullable APIError error) {
            if (autocompleteHashtagsAdapter.getItemCount() == 0 || hashtagInput.length() == 0) {
                hideAutocompleteView();
            } else {
                hashtagsContainer.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onDataUpdateStarted() {
            // nothing
        }
    }

    /**
     * Receives editor events; onHashtagRemoved gets the prefixed form and onHashtagAdded the
     * saving form.
     */
    public interface HashtagCallback {
        void onHashtagEditorClose();

        void onHashtagRemoved(String hashtag);

        void onHashtagAdded(String hashtag);
    }

    private class EmptyHashtagCallback implements HashtagCallback {

        @Override
        public void onHashtagEditorClose() {
            // nothing
        }

        @Override
        public void onHashtagRemoved(String hashtag) {
            // nothing
        }

        @Override
        public void onHashtagAdded(String hashtag) {
            // nothing
        }
    }

}
