/*
 * Builds a dialog announcing hashtags, with the user's thumbnail shown in two rounded avatars that
 * slide into place, and three text actions. The host can pass a thumbnail URL and a callback
 * before the dialog is shown. onCreateDialog inflates the custom view, and each action click
 * dismisses the dialog and then dispatches by view id to the callback. The never-ask-again action
 * also records in local storage that the popup was seen.
 */
package com.evverel.core.dialog;

import android.app.Dialog;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.core.view.networkImage.MaskedImageView;
import com.evverel.util.DimenUtils;
import com.evverel.util.theme.ThemeUtils;
import com.evverel.storage.prefs.LocalStorage;
import org.koin.java.KoinJavaComponent;

public class HashtagAnnouncementDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Empty until set; with an empty URL both avatars keep the placeholder image.
     */
    private String userThumbnailUrl = "";
    /**
     * Starts as a no-op callback, so clicks work when the host never sets one.
     */
    private OnHashtagOptionCallback callback = new EmptyCallback();

    public void setOnHashtagOptionCallback(OnHashtagOptionCallback callback) {
        this.callback = callback;
    }

    public void setUserThumbnailUrl(String url) {
        userThumbnailUrl = url;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstaceState) {
        return new AlertDialog.Builder(getActivity())
                .setView(getHashtagsAnnouncementView())
                .create();
    }

    private View getHashtagsAnnouncementView() {
        View customDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_hashtag_announcement, null);

        final MaskedImageView leftUserThumbnailMask =
                (MaskedImageView) customDialogView.findViewById(R.id.hashtag_announcement_dialog_avatar_left);

        final MaskedImageView rightUserThumbnailMask =
                (MaskedImageView) customDialogView.findViewById(R.id.hashtag_announcement_dialog_avatar_right);

        leftUserThumbnailMask.setRounded(true);
        leftUserThumbnailMask.setPlaceholder(R.drawable.profile_image_placeholder);
        rightUserThumbnailMask.setRounded(true);
        rightUserThumbnailMask.setPlaceholder(R.drawable.profile_image_placeholder);

        if (!TextUtils.isEmpty(userThumbnailUrl)) {
            rightUserThumbnailMask.setImageUrl(userThumbnailUrl);
            leftUserThumbnailMask.setImageUrl(userThumbnailUrl);
        }

        // Horizontal and vertical start offsets for the avatars, taken from DimenUtils.pixelToDp
        // for 17 and 10.
        final int interDisplayDisplacementDelta = DimenUtils.pixelToDp(17);
        final int intraDisplayDisplacementDelta = DimenUtils.pixelToDp(10);

        // The avatars start displaced toward each other, the left one right and down and the right
        // one left and up, before animating apart to their layout positions.
        leftUserThumbnailMask.setTranslationY(intraDisplayDisplacementDelta);
        leftUserThumbnailMask.setTranslationX(interDisplayDisplacementDelta);

        rightUserThumbnailMask.setTranslationY(-intraDisplayDisplacementDelta);
        rightUserThumbnailMask.setTranslationX(-interDisplayDisplacementDelta);

        // Both avatars return to zero translation after a 500 ms delay, and the overshoot
        // interpolator makes them pass that position slightly before settling.
        leftUserThumbnailMask.animate()
                .translationY(0)
                .translationX(0)
                .setInterpolator(new OvershootInterpolator())
                .setStartDelay(500);

        rightUserThumbnailMask.animate()
                .translationY(0)
                .translationX(0)
                .setInterpolator(new OvershootInterpolator())
                .setStartDelay(500);

        final TextView hashtagsTextView = (TextView) customDialogView.findViewById(R.id.dialog_action_add_hashtag);
        // The add action is tinted with the color ThemeUtils returns for the current theme.
        hashtagsTextView.setTextColor(ContextCompat.getColor(getActivity(), ThemeUtils.getInstance().getColorForCurrentTheme()));
        final TextView cancelHashtagDialog = (TextView) customDialogView.findViewById(R.id.dialog_action_cancel);
        final TextView neverAskForHashtags = (TextView) customDialogView.findViewById(R.id.dialog_action_never_ask_again);

        hashtagsTextView.setOnClickListener(this);
        cancelHashtagDialog.setOnClickListener(this);
        neverAskForHashtags.setOnClickListener(this);

        return customDialogView;
    }

    @Override
    public void onClick(View view) {
        // Dismisses before dispatching, so every action closes the dialog, including cancel, which
        // has no case below.
        dismiss();

        switch (view.getId()) {
            case R.id.dialog_action_add_hashtag:
                callback.onAddHashtag();
                break;
            case R.id.dialog_action_never_ask_again:
                // Persists the seen flag through the LocalStorage instance resolved by Koin, then
                // notifies the callback.
                KoinJavaComponent.<LocalStorage>get(LocalStorage.class).setHashtagAnnouncementPopupSeen(true);
                callback.onNeverAskAgain();
                break;
        }
    }

    public interface OnHashtagOptionCallback {
        void onAddHashtag();

        void onNeverAskAgain();
    }

    private class EmptyCallback implements OnHashtagOptionCallback {
        @Override
        public void onAddHashtag() {
        }

        @Override
        public void onNeverAskAgain() {
        }
    }
}
