/*
 * Runs a dialog where the user adds and removes profile hashtags, starting from the list passed in
 * the arguments. Typing is debounced into an autocomplete search. Entering or picking a tag sends
 * a save request at once and adds the chip hidden. A floating copy of the chip then fades in at
 * the input or the chosen row, moves to the chip's slot and reveals the real chip. A failed save
 * removes the chip again, shakes the dialog and shows a toast. Results go to the host through
 * HashtagCallback and a broadcast.
 */
package com.evverel.features.profile.hashtags;

import android.animation.ValueAnimator;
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

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evverel.R;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.adapter.PaginatedAdapter;
import com.evverel.core.adapter.PaginatedDataArray;
import com.evverel.core.user.UserManager;
import com.evverel.core.view.RowLayout;
import com.evverel.features.search.SearchActivity;
import com.evverel.model.domain.profile.HashtagItem;
import com.evverel.model.domain.user.User;
import com.evverel.network.error.APIError;
import com.evverel.network.request.base.PaginatedRequest;
import com.evverel.network.request.hashtag.HashtagRemoveRequest;
import com.evverel.network.request.hashtag.HashtagSaveRequest;
import com.evverel.network.request.hashtag.HashtagSearchRequest;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.UiAvailabilityChecker;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.util.DimenUtils;
import com.evverel.util.keyboard.KeyboardHelper;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class HashtagEditorDialogFragment extends DialogFragment implements TextView.OnEditorActionListener, TextWatcher {

    /**
     * Its request reads the live input text, and its data listener switches between the suggestion
     * list and the chip container.
     */
    private HashtagsAutocompleteAdapter autocompleteHashtagsAdapter;

    private AppCompatEditText hashtagInput;
    private ImageView clearHashtagInput;

    private RecyclerView autocompleteHashtags;
    private RowLayout hashtagsContainer;
    private ScrollView hashtagsScroll;
    /**
     * Display-only copy of a chip, moved by translation; the real new chip stays hidden until this
     * copy lands.
     */
    private HashtagItemHolder fakeHashtagHolder;

    /**
     * Reset to null under three characters or after a committed tag, and set to the corrected text
     * whenever this dialog rewrites the input.
     */
    private String lastValidHashtag;
    private Timer autocompleteTimer;
    /**
     * Kept so shake() can reach the window's decor view.
     */
    private Dialog dialog;

    private Lazy<UserManager> userManagerLazy = KoinJavaComponent.inject(UserManager.class);

    /**
     * Starts as a no-op so the callbacks can call it without null checks.
     */
    private HashtagCallback hashtagCallback = new EmptyHashtagCallback();
    private ViewGroup root;

    /**
     * getHashtags() must return an ArrayList, or the cast throws ClassCastException.
     */
    public static HashtagEditorDialogFragment newInstance(User user) {
        HashtagEditorDialogFragment editor = new HashtagEditorDialogFragment();

        Bundle arguments = new Bundle();
        arguments.putStringArrayList("hashtags", (ArrayList<String>) user.getHashtags());
        editor.setArguments(arguments);
        return editor;
    }

    /**
     * Returns this, so it can be chained after newInstance().
     */
    public HashtagEditorDialogFragment withHashtagCallback(HashtagCallback hashtagCallback) {
        this.hashtagCallback = hashtagCallback;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setView(loadLayout());
        dialog = dialogBuilder.create();
        return dialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Accepts the IME search or done action, or a hardware Enter key-down. The Enter key-up is
        // not consumed and falls to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // An empty field turns the action key into a close key.
            if (v.length() > 0) {
                String hashtag = HashtagUtils.prependHashtagChar(v.getText().toString());
                onHashtagEntered(hashtag);
            } else {
                dismiss();
            }
            return true;
        }
        return false;
    }

    /**
     * A duplicate only shakes the dialog and shows a toast. Otherwise the steps run in a fixed
     * order. The floating copy is placed before the chip is inserted, and the save is sent before
     * the response could arrive. The chip is then added hidden and looked up by its '#'-prefixed
     * tag to drive the animation.
     */
    private void onHashtagEntered(final String hashtag) {
        if (!hashtagAlreadyThere(hashtag)) {
            setupFakeHashtagHolderForAnimation(hashtag);
            final String adaptedHashtag = HashtagUtils.prepareHashtagForSaving(hashtag);
            // The callback keeps the saved form, so a failure later removes the chip by that form
            // with the prefix added back.
            new HashtagSaveRequest(adaptedHashtag, new HashtagSavedCallback(adaptedHashtag)).execute();
            addHashtag(HashtagUtils.prependHashtagChar(hashtag), false);
            onNewHashtagChildAdded(HashtagUtils.prependHashtagChar(hashtag));
        } else {
            showToast(R.string.errors_interest_already_exists);
            shake();
        }
    }

    private void onNewHashtagChildAdded(String hashtag) {
        final View newHashtagView = hashtagsContainer.findViewWithTag(hashtag);
        // If the chip was not inflated (fragment detached), no animation runs and the floating
        // copy stays hidden.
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
     * Does nothing when no chip has that tag. The transition is started before removeView so
     * neighbouring chips slide into the gap.
     */
    private void removeHashtag(String hashtag) {
        View child = hashtagsContainer.findViewWithTag(hashtag);
        if (child != null) {
            beginDelayedTransition();
            hashtagsContainer.removeView(child);
        }
    }

    private boolean hashtagAlreadyThere(String hashtag) {
        return hashtagsContainer.findViewWithTag(hashtag) != null;
    }

    /**
     * Starts the copy over the autocomplete row carrying the same tag when that row is on screen,
     * and otherwise over the input field. The fixed pixelToDp offsets line the copy up with its
     * source.
     */
    private void setupFakeHashtagHolderForAnimation(String hashtag) {
        fakeHashtagHolder.text.setText(hashtag);

        View fromHashtag = autocompleteHashtags.findViewWithTag(hashtag);
        if (fromHashtag != null) {
            fakeHashtagHolder.root.setTranslationX(autocompleteHashtags.getLeft() + fromHashtag.getLeft() + DimenUtils.pixelToDp(2));
            fakeHashtagHolder.root.setTranslationY(autocompleteHashtags.getTop() + fromHashtag.getTop() - DimenUtils.pixelToDp(10));
        } else {
            fakeHashtagHolder.root.setTranslationX(hashtagInput.getLeft() - DimenUtils.pixelToDp(8));
            fakeHashtagHolder.root.setTranslationY(hashtagInput.getTop() - DimenUtils.pixelToDp(10));
        }

        // Starts the transition before the caller adds the chip, so the container's reflow is
        // animated.
        beginDelayedTransition();
    }

    private void shake() {
        // Cancelling and zeroing the translation first keeps taps in quick succession from
        // stacking offsets. CycleInterpolator(2f) swings twice and returns to 0 over 300 ms.
        dialog.getWindow().getDecorView().animate().cancel();
        dialog.getWindow().getDecorView().setTranslationX(0);
        dialog.getWindow().getDecorView().animate()
                .translationX(DimenUtils.pixelToDp(8))
                .setInterpolator(new CycleInterpolator(2f))
                .setDuration(300);
    }

    private void fadeInFakeHashtagHolder(Runnable endAction) {
        fakeHashtagHolder.show();
        fakeHashtagHolder.root.setAlpha(0f);
        ViewPropertyAnimator fakeAnimator = getFakeAnimator(300);
        // The view's ViewPropertyAnimator is reused, so the zoom listener left by an earlier move
        // must be cleared or the fade would also scale.
        fakeAnimator.setUpdateListener(null);
        fakeAnimator.alpha(1f)
                .withEndAction(endAction);
    }

    @SuppressWarnings("ConstantConditions")
    private void fakeHashtagHolderAnimateToFinalPosition(final View animateTo) {
        // The target is read before the input is cleared and the suggestions are hidden, which can
        // change visibility and layout.
        PointF toPosition = getChildPositionRelativeToDialogRoot(animateTo);
        lastValidHashtag = null;
        // Clearing the text also fires onTextChanged, which cancels any pending autocomplete
        // search.
        hashtagInput.setText("");

        ViewPropertyAnimator fakeAnimator = getFakeAnimator(400);
        // Over the 400 ms move the copy grows to 1.3x at the midpoint and shrinks back to 1x.
        fakeAnimator.setUpdateListener(new ZoomInAndOutUpdater(fakeHashtagHolder));

        hideAutocompleteView();

        fakeAnimator.translationX(toPosition.x)
                .translationY(toPosition.y)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        fakeHashtagHolder.hide();
                        animateTo.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Adds the left and top offsets of chip, container and scroll view to get a translation in the
     * dialog root's space. The vertical value is shifted up by pixelToDp(16) to match the copy's
     * layout.
     */
    private PointF getChildPositionRelativeToDialogRoot(View child) {
        int childX = child.getLeft() + hashtagsContainer.getLeft() + hashtagsScroll.getLeft();
        int childY = child.getTop() + hashtagsScroll.getTop() + hashtagsContainer.getTop() - DimenUtils.pixelToDp(16);

        return new PointF(childX, childY);
    }

    /**
     * Records the current layout of everything under root, so the layout changes of the next frame
     * animate their bounds.
     */
    private void beginDelayedTransition() {
        TransitionSet transition = new TransitionSet();
        transition.addTransition(new ChangeBounds());
        TransitionManager.beginDelayedTransition(root, transition);
    }

    private void showToast(int resStringId) {
        // The host activity must be an EvveRelActivity. Nothing is shown while it is absent or
        // finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            ((EvveRelActivity) getActivity()).showToastOnTop(resStringId, 1);
        }
    }

    /**
     * Each call resets interpolator and duration on the same per-view animator; callers add
     * properties and listeners.
     */
    private ViewPropertyAnimator getFakeAnimator(int durationMillis) {
        return fakeHashtagHolder.root.animate()
                .setInterpolator(new LinearInterpolator())
                .setDuration(durationMillis);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // nothing
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Setting the text from inside the watcher re-enters afterTextChanged with the new text
        // before this call goes on.
        boolean removedSpaces = replaceSpaces(s.toString());
        if (s.length() < 3) {
            lastValidHashtag = null;
        }

        boolean removedCharacters = false;
        if (s.length() >= 2) {
            // When spaces were removed, s may be stale, so the corrected text is read back from
            // the field.
            removedCharacters = HashtagUtils.removeInvalidCharacters(hashtagInput, lastValidHashtag, removedSpaces ? hashtagInput.getText().toString() : s.toString());
        }

        if (removedSpaces || removedCharacters) {
            // Rewriting the text moves the cursor, so it is put back at the end. The corrected
            // text becomes the new fallback.
            hashtagInput.setSelection(hashtagInput.length());
            lastValidHashtag = hashtagInput.getText().toString();
        }

        // The clear button appears only from two characters up.
        clearHashtagInput.setVisibility(hashtagInput.length() > 1 ? View.VISIBLE : View.GONE);
    }

    private boolean replaceSpaces(String text) {
        if (text.contains(" ")) {
            hashtagInput.setText(text.replace(" ", ""));
            return true;
        }
        return false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Debounce: each edit cancels the pending search and schedules a new one 600 ms later. For
        // example, typing three letters 200 ms apart runs one search, 600 ms after the last
        // letter.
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

    @Override
    public void onDestroy() {
        if (autocompleteTimer != null) {
            autocompleteTimer.cancel();
        }
        hashtagCallback.onHashtagEditorClose();
        super.onDestroy();
    }

    /**
     * Brings the chip container back and drops any suggestions.
     */
    private void hideAutocompleteView() {
        hashtagsContainer.setVisibility(View.VISIBLE);
        if (!autocompleteHashtagsAdapter.isEmpty()) {
            autocompleteHashtagsAdapter.clear();
        }
    }

    /**
     * Does nothing once the fragment is detached. Inflating with the container but without
     * attaching gives correct layout params, and addToParent does the insertion.
     */
    private void addHashtag(String hashtag, boolean visible) {
        if (isAdded()) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View inflatedView = inflater.inflate(R.layout.user_hashtag_item, hashtagsContainer, false);
            HashtagItemHolder holder = new HashtagItemHolder(inflatedView, new HashtagItemOptions());
            holder.addToParent(hashtag, true, hashtagsContainer);
            if (visible) {
                holder.show();
            } else {
                holder.hide();
            }
        }
    }

    @SuppressWarnings("deprecation")
    private ViewGroup loadLayout() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        root = (ViewGroup) inflater.inflate(R.layout.user_hashtags_editor, null);
        setupAutocompleteHashtags(root);
        setupHashtagInput(root);
        setupFakeHashtagHolder(root);
        setupHashtagsContainer(root);
        hashtagsScroll = root.findViewById(R.id.hashtagsScroll);

        return root;
    }

    private void setupHashtagsContainer(View root) {
        hashtagsContainer = root.findViewById(R.id.hashtagsContainer);
        ArrayList<String> hashtags = getArguments().getStringArrayList("hashtags");
        if (hashtags != null) {
            for (String hashtag : hashtags) {
                addHashtag(hashtag, true);
            }
        }
    }

    private void setupFakeHashtagHolder(View root) {
        View fakeHashtagView = root.findViewById(R.id.fakeHashtagItem);
        fakeHashtagHolder = new HashtagItemHolder(fakeHashtagView, new HashtagItemOptions());

        // Fixed height and padding so the floating copy matches the look of a real chip.
        fakeHashtagHolder.text.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DimenUtils.pixelToDp(30)));
        fakeHashtagHolder.text.setPaddingRelative(DimenUtils.pixelToDp(16), 0, 0, 0);

        fakeHashtagHolder.root.setPaddingRelative(0, 0, DimenUtils.pixelToDp(8), 0);
        fakeHashtagHolder.remove.setVisibility(View.VISIBLE);
        // The remove icon is shown for looks, but both click listeners are cleared so the copy
        // does nothing when tapped.
        fakeHashtagHolder.remove.setOnClickListener(null);
        fakeHashtagHolder.root.setOnClickListener(null);

        // Stays hidden until an entry is animated.
        fakeHashtagHolder.hide();
    }

    private void setupAutocompleteHashtags(View root) {
        autocompleteHashtagsAdapter = new HashtagsAutocompleteAdapter(new RequestCreator(), new UiAvailabilityChecker(this));
        autocompleteHashtagsAdapter.setOnHashtagSelectedListener(new OnHashtagSelectedCallback());
        autocompleteHashtagsAdapter.setDataListener(new DataCallback());
        autocompleteHashtags = root.findViewById(R.id.autocompleteHashtags);
        autocompleteHashtags.addItemDecoration(new HashtagItemDecorator(getActivity()));
        autocompleteHashtags.setLayoutManager(new LinearLayoutManager(getActivity()));
        autocompleteHashtags.setAdapter(autocompleteHashtagsAdapter);
    }

    /**
     * The fragment itself is both the text watcher and the editor-action listener.
     */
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

    /**
     * The 500 ms delay lets the dialog window appear before focus is requested. The isAdded check
     * skips it if the dialog closed in the meantime.
     */
    public void openKeyboard() {
        final int timeGap = 500;
        hashtagInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        hashtagInput.requestFocus();
                        KeyboardHelper.showKeyboard(hashtagInput);
                    }
                }
            }, timeGap);
    }

    /**
     * Listener shared by every real chip.
     */
    private final class HashtagItemOptions implements HashtagItemHolder.HashtagItemListener {
        @Override
        public void onHashtagClick(String itemTag) {
            SearchActivity.openWithHashtag(getActivity(), itemTag);
        }

        @Override
        public void onHashtagRemoved(String itemTag) {
            // The chip is removed at once, before the server answers; a failed removal only shows
            // a toast and does not put the chip back.
            removeHashtag(HashtagUtils.prependHashtagChar(itemTag));

            final String adaptedHashtag = HashtagUtils.prepareHashtagForSaving(itemTag);
            new HashtagRemoveRequest(adaptedHashtag, new HashtagRemovedCallback(adaptedHashtag)).execute();
        }
    }

    /**
     * Receives the result of the save request sent by onHashtagEntered.
     */
    private final class HashtagSavedCallback implements NetworkActionCallback<ResponseOk> {

        private final String hashtag;

        HashtagSavedCallback(final String hashtag) {
            this.hashtag = hashtag;
        }

        @Override
        public void onNetworkActionDone(ResponseWrapper<ResponseOk> responseWrapper) {
            // Like the remove callback, nothing runs once the dialog has closed.
            if (!isAdded()) {
                return;
            }

            if (responseWrapper.error != null) {
                shake();
                removeHashtag(HashtagUtils.prependHashtagChar(hashtag));
                showToast(responseWrapper.error.getErrorMessageResource());
            } else {
                HashTagBroadcastReceiver.notifyHashTagAdded(getContext(), userManagerLazy.getValue(), hashtag);
                hashtagCallback.onHashtagAdded(hashtag);
            }
        }
    }

    /**
     * Receives the result of the remove request sent by HashtagItemOptions.
     */
    private final class HashtagRemovedCallback implements NetworkActionCallback<ResponseOk> {
        private final String hashtag;

        HashtagRemovedCallback(final String hashtag) {
            this.hashtag = hashtag;
        }

        @Override
        public void onNetworkActionDone(ResponseWrapper<ResponseOk> response) {
            if (!isAdded()) {
                return;
            }

            if (response.error != null) {
                showToast(response.error.getErrorMessageResource());
            } else {
                HashTagBroadcastReceiver.notifyHashTagRemoved(getContext(), userManagerLazy.getValue(), hashtag);
                // The broadcast gets the saved form, but the host gets it with the '#' prefix
                // added.
                hashtagCallback.onHashtagRemoved(HashtagUtils.prependHashtagChar(hashtag));
            }
        }
    }

    private class RequestCreator implements PaginatedDataArray.PaginatedRequestCreator<HashtagItem> {
        @Override
        public PaginatedRequest<HashtagItem> createRequest() {
            // Reads the field at request time, so a reload always searches the latest text.
            return new HashtagSearchRequest(hashtagInput.getText().toString());
        }
    }

    private final class DataCallback implements PaginatedAdapter.PaginatedAdapterListener {
        @Override public void onDataUpdateStarted() {
            // nothing
        }

        @Override
        public void onDataUpdateFinished(APIError error) {
            // The container is hidden when there are results and text. INVISIBLE keeps its space,
            // so the dialog does not resize while suggestions cover it.
            boolean shouldHideAutocomplete = autocompleteHashtagsAdapter.getItemCount() == 0
                    || hashtagInput.length() == 0;
            if (shouldHideAutocomplete) {
                hideAutocompleteView();
            } else {
                hashtagsContainer.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public boolean shouldNotifyAdapter() {
            // Always true, so the adapter is notified on every data update.
            return true;
        }
    }

    private final class AutocompleteTimerTask extends TimerTask {
        @Override
        public void run() {
            // Timer runs on its own thread, so the work is posted to the UI thread. The length is
            // checked again because the text may have been cleared during the delay.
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

    private static final class ZoomInAndOutUpdater implements ValueAnimator.AnimatorUpdateListener {
        private final HashtagItemHolder hashtagHolder;

        ZoomInAndOutUpdater(HashtagItemHolder hashtagHolder) {
            this.hashtagHolder = hashtagHolder;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            final float scale = calculateScale(animation);
            hashtagHolder.root.setScaleY(scale);
            hashtagHolder.root.setScaleX(scale);
        }

        /**
         * Rises linearly to 1.3 at the midpoint and falls back to 1. For example, fraction 0.25
         * gives 1 + 0.5*0.3 = 1.15, 0.5 gives 1.3, 0.75 gives 1.3 - 0.5*0.3 = 1.15, and 1.0 gives
         * 1.0.
         */
        private float calculateScale(ValueAnimator animation) {
            float currentFraction = animation.getAnimatedFraction();
            float minScale = 0.3f;
            float fraction = 0.5f;
            if (currentFraction <= fraction) {
                return 1f + (currentFraction / fraction) * minScale;
            } else {
                return 1f + minScale - ((currentFraction - fraction) / fraction) * minScale;
            }
        }
    }

    private final class OnHashtagSelectedCallback implements HashtagAutocompleteHolder.OnHashtagSelectedListener {
        @Override
        public void onHashtagSelected(String hashtag) {
            // A picked suggestion goes through the same duplicate check, save and animation as
            // typed input.
            onHashtagEntered(hashtag);
        }
    }

    /**
     * Default null-object callback used until withHashtagCallback is called.
     */
    private class EmptyHashtagCallback implements HashtagCallback {
        @Override
        public void onHashtagAdded(String hashtag) {
            // nothing
        }

        @Override
        public void onHashtagRemoved(String hashtag) {
            // nothing
        }

        @Override
        public void onHashtagEditorClose() {
            // nothing
        }
    }

    /**
     * Host hooks for a confirmed add, a confirmed removal and the editor's destruction.
     */
    public interface HashtagCallback {
        void onHashtagAdded(String hashtag);

        void onHashtagRemoved(String hashtag);

        void onHashtagEditorClose();
    }
}
