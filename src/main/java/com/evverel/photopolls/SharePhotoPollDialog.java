/*
 * Shows a full-window share sheet for a photo poll, laid over the activity's decor view and found
 * again through its view tag. Building the dialog inflates the layout, wires every control and
 * requests the poll over the network; the reply supplies the image URL that both the preview and
 * save-to-gallery use. Each social network gets an icon and a switch seeded from
 * ShareSettingsHelper's connected state, and the share button is enabled only while at least one
 * switch is on. Attaching to the window fades in a dark backdrop and slides the content into
 * place; removeFromRoot runs the reverse and detaches the view once the slide ends.
 */
package com.evverel.photopolls;

import com.evverel.model.domain.photopolls.PhotoPoll;
import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.configuration.local.ShareSettingsHelper;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.animator.SimpleAnimatorListener;
import com.evverel.core.view.networkImage.NetworkImageView;
import com.evverel.core.view.progress.LoadingView;
import com.evverel.network.error.APIError;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.request.photopoll.PhotoPollItemRequest;
import com.evverel.network.request.photopoll.PhotoPollsShareRequest;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.features.social.facebook.FacebookConnector;
import com.evverel.features.social.OnResultSubscriptionActivity;
import com.evverel.features.social.SocialNetworkConnector;
import com.evverel.features.social.twitter.TwitterConnector;
import com.evverel.features.social.vk.VkConnect;
import com.evverel.util.AppUtils;
import com.evverel.util.share.ShareIntentUtils;
import com.evverel.util.theme.ThemeUtils;

import java.util.Locale;

public class SharePhotoPollDialog extends FrameLayout {

    private ViewGroup dialogContent;
    private TextView pollUrl;
    private Button sharePoll;
    private ImageView shareFbIcon;
    private ImageView shareTwIcon;
    private ImageView shareVkIcon;
    private SwitchCompat shareFbSwitch;
    private SwitchCompat shareTwSwitch;
    private SwitchCompat shareVkSwitch;
    private PhotoPoll photoPoll;
    /**
     * Share URL of the poll image from the item request; it stays null until a reply with a result
     * arrives.
     */
    private String pollImage;
    private TextView saveToGallery;
    private LoadingView pollLoading;

    /**
     * Adds a new dialog as a child of the decor view's root covering the whole window; attaching
     * it starts the entrance animation in onAttachedToWindow. Nothing here checks for an existing
     * dialog, so callers can use isShown first.
     */
    public static void show(Activity activity, PhotoPoll photoPoll) {
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        SharePhotoPollDialog dialog = new SharePhotoPollDialog(activity, photoPoll);
        FrameLayout.LayoutParams dialogParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        root.addView(dialog, dialogParams);
    }

    public String createLink(PhotoPoll photoPoll) {
        return String.format(Locale.US, "%s://ask.fm/%s/photopolls/%s", AppConfiguration.instance().getAppLinkSchema(),
                photoPoll.getUser().getUid(), photoPoll.getId());
    }

    public static boolean isShown(Activity activity) {
        // Relies on the tag set in the constructor; the lookup searches the whole view tree under
        // the root.
        return ((ViewGroup) activity.getWindow().getDecorView().getRootView()).findViewWithTag("sharePhotoPollDialog") != null;
    }

    public static void close(Activity activity) {
        // Expects a dialog to be attached: with none, findViewWithTag returns null and the call
        // throws NullPointerException, so check isShown first. Passing false slides the content
        // downward off screen.
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        ((SharePhotoPollDialog) root.findViewWithTag("sharePhotoPollDialog")).removeFromRoot(root, false);
    }

    private SharePhotoPollDialog(Context context, PhotoPoll photoPoll) {
        super(context);
        // The tag is the handle isShown and close use to find this view from the activity.
        setTag("sharePhotoPollDialog");
        // Having a click listener makes the overlay clickable, so taps outside the content are
        // consumed here instead of reaching views underneath, and they do nothing.
        setOnClickListener(new EmptyClickListener());
        this.photoPoll = photoPoll;

        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.share_photo_poll_dialog, this, true);
        setupLayout(photoPoll);
    }

    private void setupLayout(PhotoPoll photoPoll) {
        // Order matters: sharePoll must be assigned before setupSocials calls toggleShareButton,
        // and pollLoading and saveToGallery before loadPhotoPollData, whose callback uses both.
        setupDialogContentWrapper();
        setupDialogHeader();
        sharePoll = (Button) findViewById(R.id.sharePoll);
        sharePoll.setOnClickListener(new SharePollClick());
        pollLoading = (LoadingView) findViewById(R.id.pollLoading);
        setupPollViews();
        setupSocials();
        setupUrl(createLink(photoPoll));
        setupSaveToGalleryButton();
        setupShareMore();
        setupCloseButton();
        loadPhotoPollData(photoPoll);
    }

    private void setupDialogHeader() {
        View view = findViewById(R.id.dialogHeader);
        view.setBackgroundColor(ContextCompat.getColor(getContext(), ThemeUtils.getInstance().getColorForCurrentTheme()));
    }

    private void setupShareMore() {
        TextView shareMore = (TextView) findViewById(R.id.shareMore);
        shareMore.setOnClickListener(new ShareMoreClick());
    }

    private void setupPollViews() {
        TextView pollTitle = (TextView) findViewById(R.id.pollTitle);
        pollTitle.setText(photoPoll.getText());
    }

    private void setupDialogContentWrapper() {
        dialogContent = (ViewGroup) findViewById(R.id.dialogContent);
        // Starts fully transparent; onAttachedToWindow animates alpha to 1.
        dialogContent.setAlpha(0);
        // Consumes taps on the content so they never reach the overlay behind it.
        dialogContent.setOnClickListener(new EmptyClickListener());
    }

    private void setupCloseButton() {
        ImageView close = (ImageView) findViewById(R.id.closeButton);
        Drawable closeDrawable = close.getDrawable();
        // Tints the drawable in place with the primary color; the same object is then set back on
        // the view.
        ThemeUtils.applyColorFilter(getContext(), close.getDrawable(), R.color.websitePrimary);
        close.setImageDrawable(closeDrawable);
        close.setOnClickListener(new CloseClick());
    }

    private void setupSaveToGalleryButton() {
        saveToGallery = (TextView) findViewById(R.id.saveToGalleryButton);
        saveToGallery.setOnClickListener(new SaveToGalleryClick());

        // The downward arrow is tinted with the current theme color and placed at the end of the
        // label.
        Drawable saveToGalleryDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_down);
        ThemeUtils.applyColorFilter(getContext(), saveToGalleryDrawable, ThemeUtils.getInstance().getColorForCurrentTheme());
        saveToGallery.setCompoundDrawablesWithIntrinsicBounds(null, null, saveToGalleryDrawable, null);
    }

    private void loadPhotoPollData(PhotoPoll photoPoll) {
        // The loader stays visible until the reply arrives, whether or not it carries a poll.
        pollLoading.show();
        PhotoPollItemRequest request = new PhotoPollItemRequest(photoPoll.getId(), true, new NetworkActionCallback<PhotoPoll>() {
            @Override
            public void onNetworkActionDone(ResponseWrapper<PhotoPoll> response) {
                pollLoading.hide();
                // With no result there is no image URL to save, so the save button is hidden;
                // INVISIBLE keeps its space in the layout.
                if (response.result != null) {
                    // This URL is both the preview source and the file SaveToGalleryClick
                    // downloads.
                    pollImage = response.result.getShareUrl();
                    NetworkImageView pollImageView = (NetworkImageView) findViewById(R.id.pollImage);
                    pollImageView.setImageUrl(pollImage);
                } else {
                    saveToGallery.setVisibility(INVISIBLE);
                }
            }
        });
        request.execute();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        final int colorFrom = ContextCompat.getColor(getContext(), android.R.color.transparent);
        final int colorTo = ContextCompat.getColor(getContext(), R.color.popupDark);
        animateBackground(colorFrom, colorTo);
        // Content starts one full screen height above its place, for example at -1920 px on a 1920
        // px tall display, then slides to 0 while fading in.
        dialogContent.setTranslationY(-getResources().getDisplayMetrics().heightPixels);
        // setListener(null) clears any listener left on this view's reused ViewPropertyAnimator,
        // such as the removal listener from removeFromRoot.
        dialogContent.animate().alpha(1).translationY(0).setListener(null);
    }

    /**
     * top chooses the exit direction: true slides the content up by one screen height, false
     * slides it down. The view is removed from root only when the slide ends, so the exit
     * animation stays visible.
     */
    void removeFromRoot(final ViewGroup root, boolean top) {
        final int colorFrom = ContextCompat.getColor(getContext(), R.color.popupDark);
        final int colorTo = ContextCompat.getColor(getContext(), android.R.color.transparent);
        animateBackground(colorFrom, colorTo);
        dialogContent.animate().translationY((top ? -1 : 1) * getResources().getDisplayMetrics().heightPixels).setListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // root can be null when the caller passed getParent() of a view that is already
                // detached; removal is then skipped.
                if (root != null) {
                    root.removeView(SharePhotoPollDialog.this);
                }
            }
        });
    }

    private void animateBackground(int colorFrom, int colorTo) {
        // ArgbEvaluator blends each color channel separately, so the backdrop passes through
        // partly transparent shades of popupDark instead of jumping between the two colors.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.setDuration(250);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // The animated value is the blended ARGB int, applied to this overlay's background
                // on every frame.
                setBackgroundColor((Integer) animator.getAnimatedValue());
            }

        });
        colorAnimation.start();
    }

    private void setupUrl(String link) {
        pollUrl = (TextView) findViewById(R.id.pollUrl);
        pollUrl.setText(link);
        TextView copyUrl = (TextView) findViewById(R.id.copyUrl);
        copyUrl.setTag(link);
        copyUrl.setOnClickListener(new CopyUrlClick());
    }

    private void setupSocials() {
        ShareSettingsHelper shareSettingsHelper = ShareSettingsHelper.INSTANCE;
        setupFacebook(shareSettingsHelper);
        setupTwitter(shareSettingsHelper);
        setupVk(shareSettingsHelper);
        // Runs after all three switches have their initial state, so the share button starts
        // enabled only if some network is already connected.
        toggleShareButton();
    }

    private void toggleShareButton() {
        // Example: Facebook off, Twitter on and VK off gives true, so sharing is allowed; all
        // three off disables the button.
        sharePoll.setEnabled(shareFbSwitch.isChecked() || shareTwSwitch.isChecked() || shareVkSwitch.isChecked());
    }

    private void setupFacebook(ShareSettingsHelper shareSettingsHelper) {
        shareFbIcon = (ImageView) findViewById(R.id.shareFbIcon);
        shareFbIcon.setImageResource(shareSettingsHelper.isFacebookConnected() ? R.drawable.ic_poll_facebook_on : R.drawable.ic_poll_facebook_off);
        shareFbSwitch = (SwitchCompat) findViewById(R.id.shareFbSwitch);
        // On the first call no listener is attached yet, so seeding the switch starts no
        // connection attempt; when SocialConnectionCallback runs this again, the previous listener
        // is still attached and sees the change before it is replaced.
        shareFbSwitch.setChecked(shareSettingsHelper.isFacebookConnected());
        shareFbSwitch.setOnCheckedChangeListener(new SocialToggleListener());
    }

    private void setupTwitter(ShareSettingsHelper shareSettingsHelper) {
        shareTwIcon = (ImageView) findViewById(R.id.shareTwIcon);
        shareTwIcon.setImageResource(shareSettingsHelper.isTwitterConnected() ? R.drawable.ic_poll_twitter_on : R.drawable.ic_poll_twitter_off);
        shareTwSwitch = (SwitchCompat) findViewById(R.id.shareTwSwitch);
        // Same seeding order as setupFacebook: state first, then the listener.
        shareTwSwitch.setChecked(shareSettingsHelper.isTwitterConnected());
        shareTwSwitch.setOnCheckedChangeListener(new SocialToggleListener());
    }

    private void setupVk(ShareSettingsHelper shareSettingsHelper) {
        View shareVkWrapper = findViewById(R.id.shareVkWrapper);
        shareVkIcon = (ImageView) findViewById(R.id.shareVkIcon);
        shareVkIcon.setImageResource(shareSettingsHelper.isVkConnected() ? R.drawable.ic_poll_vk_on : R.drawable.ic_poll_vk_off);
        shareVkSwitch = (SwitchCompat) findViewById(R.id.shareVkSwitch);
        shareVkSwitch.setChecked(shareSettingsHelper.isVkConnected());
        // The VK row is made visible here whatever the connection state.
        shareVkWrapper.setVisibility(VISIBLE);
        shareVkSwitch.setOnCheckedChangeListener(new SocialToggleListener());
    }

    /**
     * Swallows clicks; set on both the overlay and the content so taps are consumed without
     * effect.
     */
    private final class EmptyClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {

        }
    }

    private final class CloseClick implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Closing only works when the hosting context is an EvveRelActivity; in any other
            // context the button does nothing.
            if (dialogContent.getContext() instanceof EvveRelActivity) {
                close((EvveRelActivity) dialogContent.getContext());
            }
        }
    }

    private final class SaveToGalleryClick implements OnClickListener {
        @Override
        public void onClick(View v) {
            // pollImage is set only after a successful item request, so before that or after a
            // failed load this does nothing.
            if (!TextUtils.isEmpty(pollImage)) {
                AppUtils.downloadFile(v.getContext(), pollImage);
            }
        }
    }

    private final class CopyUrlClick implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Copies the link as shown in pollUrl, which setupUrl filled from createLink.
            copyLinkIntoClipboard(pollUrl.getText().toString());
        }

        private void copyLinkIntoClipboard(String quote) {
            final ClipboardManager clipboard = (ClipboardManager) getRootView().getContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // "Copy" is only the clip's label; the clipboard text is the link itself.
            ClipData clip = ClipData.newPlainText("Copy", quote);
            clipboard.setPrimaryClip(clip);

            showToastMessage(R.string.link_copy_message);
        }

        private void showToastMessage(int stringResource) {
            Toast.makeText(pollUrl.getContext(), stringResource, Toast.LENGTH_SHORT).show();
        }
    }

    private final class SharePollClick implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Reads the switches at tap time, so the request reflects the latest toggles and
            // connections.
            boolean shareFb = shareFbSwitch.isChecked();
            boolean shareTw = shareTwSwitch.isChecked();
            boolean shareVk = shareVkSwitch.isChecked();
            PhotoPollsShareRequest request = new PhotoPollsShareRequest(photoPoll.getId(), shareTw, shareVk,
                    new ShareCallback());
            // The outcome arrives in ShareCallback, which reports it and closes the dialog.
            request.execute();
        }
    }

    private final class ShareCallback implements NetworkActionCallback<ResponseOk> {
        @Override
        public void onNetworkActionDone(ResponseWrapper<ResponseOk> response) {
            // An error takes priority over a result; if neither is set, no toast appears.
            if (response.error != null) {
                Toast.makeText(getContext(), response.error.getErrorMessageResource(), Toast.LENGTH_SHORT).show();
            } else if (response.result != null) {
                Toast.makeText(getContext(), R.string.share_poll_message, Toast.LENGTH_SHORT).show();
            }
            // The dialog slides up and closes after every reply, success or failure; a null parent
            // is handled inside removeFromRoot.
            removeFromRoot((ViewGroup) getParent(), true);
        }
    }

    private final class SocialToggleListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Turning on a network that isn't connected yet starts the connection and keeps the switch off;
            // the switch is set up again once the connection succeeds.
            switch (compoundButton.getId()) {
                case R.id.shareFbSwitch:
                    // Facebook connects only when the context is an OnResultSubscriptionActivity;
                    // otherwise the switch stays on without a connection attempt.
                    if (compoundButton.isChecked() && !ShareSettingsHelper.INSTANCE.isFacebookConnected()
                            && getContext() instanceof OnResultSubscriptionActivity) {
                        SocialNetworkConnector connector = new FacebookConnector();
                        connector.connect((OnResultSubscriptionActivity) getContext(), new SocialConnectionCallback(R.id.shareFbSwitch));
                        // setChecked(false) re-enters this listener with the switch off, which
                        // just sets the off icon; isChecked is then forced false so this outer
                        // call shows the off icon too.
                        compoundButton.setChecked(false);
                        isChecked = false;
                    }
                    shareFbIcon.setImageResource(isChecked ? R.drawable.ic_poll_facebook_on : R.drawable.ic_poll_facebook_off);
                    break;
                case R.id.shareTwSwitch:
                    // Unlike the Facebook branch, Twitter and VK cast the context directly, so
                    // these branches need the dialog to be shown in an
                    // OnResultSubscriptionActivity.
                    if (compoundButton.isChecked() && !ShareSettingsHelper.INSTANCE.isTwitterConnected()) {
                        SocialNetworkConnector connector = new TwitterConnector();
                        connector.connect((OnResultSubscriptionActivity) getContext(), new SocialConnectionCallback(R.id.shareTwSwitch));
                        compoundButton.setChecked(false);
                        isChecked = false;
                    }
                    shareTwIcon.setImageResource(isChecked ? R.drawable.ic_poll_twitter_on : R.drawable.ic_poll_twitter_off);
                    break;
                case R.id.shareVkSwitch:
                    if (compoundButton.isChecked() && !ShareSettingsHelper.INSTANCE.isVkConnected()) {
                        SocialNetworkConnector connector = new VkConnect();
                        connector.connect((OnResultSubscriptionActivity) getContext(), new SocialConnectionCallback(R.id.shareVkSwitch));
                        compoundButton.setChecked(false);
                        isChecked = false;
                    }
                    shareVkIcon.setImageResource(isChecked ? R.drawable.ic_poll_vk_on : R.drawable.ic_poll_vk_off);
                    break;
                default:
                    break;
            }
            // Recomputed after every toggle, including the re-entrant call caused by
            // setChecked(false).
            toggleShareButton();
        }
    }

    private final class SocialConnectionCallback implements SocialNetworkConnector.OnConnectedListener {
        /**
         * Switch id of the network being connected; it selects which setup method runs on success.
         */
        private final int id;

        SocialConnectionCallback(int id) {
            this.id = id;
        }

        @Override
        public void onConnected() {
            switch (id) {
                case R.id.shareFbSwitch:
                    // Running setup again reads the new connected state, checks the switch and
                    // sets the matching icon.
                    setupFacebook(ShareSettingsHelper.INSTANCE);
                    break;
                case R.id.shareTwSwitch:
                    setupTwitter(ShareSettingsHelper.INSTANCE);
                    break;
                case R.id.shareVkSwitch:
                    setupVk(ShareSettingsHelper.INSTANCE);
                    break;
                default:
                    break;
            }
            // The setup methods don't refresh the share button themselves, so it is updated here.
            toggleShareButton();
        }

        @Override
        public void onError(APIError error) {
            // On failure the switch stays off; a toast appears only when an error object is given.
            if (error != null) {
                Toast.makeText(getContext(), error.getErrorMessageResource(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private final class ShareMoreClick implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Hands the displayed link text to the general share helper instead of a specific
            // network.
            ShareIntentUtils.shareText(v.getContext(), pollUrl.getText().toString());
        }
    }
}
