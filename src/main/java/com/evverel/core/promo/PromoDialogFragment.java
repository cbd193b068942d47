/*
 * Shows a promotional dialog built from a PromoDialogParams object passed to newInstance and kept
 * in a field. onCreateDialog inflates one of two layouts, fills title, text, extra text, buttons
 * and either an image or a looping muted video, and reports the dialog show to the action tracker.
 * Video playback follows the TextureView surface: a MediaPlayer is created when the surface
 * becomes available, started once prepared, restarted on completion and released when the surface
 * is destroyed. Button clicks are wrapped so the caller's listener runs and an ok or cancel event
 * is tracked; a cancel tracks a dismiss event, and each dismiss is forwarded to the listener in
 * the params.
 */
package com.evverel.core.promo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.evverel.R;
import com.evverel.core.stats.bi.trackers.ActionTrackerBI;
import com.evverel.core.view.FitWidthImageView;
import com.evverel.core.view.ScalableTextureView;
import com.evverel.util.DimenUtils;
import com.evverel.util.links.LinkBuilderHelper;

import java.io.IOException;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class PromoDialogFragment extends DialogFragment {

    /**
     * Resolved through Koin only on first getValue, so the tracker is not looked up until the
     * dialog is shown or clicked.
     */
    private Lazy<ActionTrackerBI> actionTrackerBILazy = KoinJavaComponent.inject(ActionTrackerBI.class);
    private PromoDialogParams dialogParams;
    private View dialogLayout;

    private ScalableTextureView videoView;
    private View singleButtonBlock;
    private View twoButtonBlock;
    private AppCompatTextView positiveButton;
    private AppCompatTextView negativeButton;
    private AppCompatTextView singleButton;
    private AppCompatTextView title;
    private AppCompatTextView text;
    private AppCompatTextView additionalText;
    private FitWidthImageView image;
    private View headerTop;
    private RelativeLayout mediaContainer;
    private MediaPlayer mediaPlayer;
    private SurfaceTexture surfaceTexture;
    private Surface surface;

    /**
     * Params are stored in a field, not in the fragment arguments.
     */
    public static PromoDialogFragment newInstance(PromoDialogParams dialogParams) {
        PromoDialogFragment dialogFragment = new PromoDialogFragment();
        dialogFragment.setDialogParams(dialogParams);
        return dialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without params nothing is inflated or tracked; dismiss is requested and the dialog below
        // is built with a null view.
        if (dialogParams != null) {
            initUI();
            applyDialogParams();
            actionTrackerBILazy.getValue().trackDialogShow(dialogParams.getScreenLabel());
        } else {
            dismiss();
        }
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.PromoDialogTheme);
        dialogBuilder.setView(dialogLayout);

        return dialogBuilder.create();
    }

    private void initUI() {
        // The full-video layout and the regular layout share the view ids looked up below.
        int layoutId = dialogParams.isFullVideoDialog()
                ? R.layout.dialog_promo_full_video
                : R.layout.dialog_promo;
        dialogLayout = LayoutInflater.from(getActivity()).inflate(layoutId, null);

        videoView = dialogLayout.findViewById(R.id.promoVideoView);
        singleButtonBlock = dialogLayout.findViewById(R.id.singleButtonBlock);
        twoButtonBlock = dialogLayout.findViewById(R.id.twoButtonBlock);
        positiveButton = dialogLayout.findViewById(R.id.positiveButton);
        negativeButton = dialogLayout.findViewById(R.id.negativeButton);
        singleButton = dialogLayout.findViewById(R.id.singleButton);
        title = dialogLayout.findViewById(R.id.promoTitle);
        text = dialogLayout.findViewById(R.id.promoText);
        additionalText = dialogLayout.findViewById(R.id.promoAdditionalText);
        image = dialogLayout.findViewById(R.id.promoImage);
        headerTop = dialogLayout.findViewById(R.id.promoHeaderTop);
        mediaContainer = dialogLayout.findViewById(R.id.promoMediaContainer);
    }

    private void applyDialogParams() {
        setupColor(dialogParams.getDialogColor());
        setSideMargin();
        dialogLayout.setOnClickListener(new DialogClick());

        // A non-zero image resource takes precedence; the video is used only when there is no
        // image and the asset name is non-empty. With neither, the media views keep their inflated
        // state.
        if (dialogParams.getImage() != 0) {
            setupImage();
        } else if (!TextUtils.isEmpty(dialogParams.getVideoAsset())) {
            setupVideo();
        }

        // Title and text views are hidden when their strings are empty and shown otherwise, so the
        // layout's own visibility does not matter.
        String titleText = dialogParams.getTitle(getContext());
        if (TextUtils.isEmpty(titleText)) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(titleText);
        }

        String textString = dialogParams.getText(getContext());
        if (TextUtils.isEmpty(textString)) {
            text.setVisibility(View.GONE);
        } else {
            text.setVisibility(View.VISIBLE);
            text.setText(textString);
            // getTextColor is a color resource id resolved here, and getTextSize is read as sp.
            text.setTextColor(getResources().getColor(dialogParams.getTextColor()));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, dialogParams.getTextSize());
        }

        setupAdditionalTextIfNeeded();
        setupButtons();
    }

    private void setSideMargin() {
        // A zero margin keeps the container's inflated layout params. Otherwise the value goes
        // through DimenUtils.pixelToDp and is set on both sides, replacing the container params
        // with match-parent width and wrap-content height.
        if (dialogParams.getDialogSideMargin() != 0) {
            int result = DimenUtils.pixelToDp(dialogParams.getDialogSideMargin());
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);

            layoutParams.rightMargin = result;
            layoutParams.leftMargin = result;
            mediaContainer.setLayoutParams(layoutParams);
        }
    }

    private void setupColor(int dialogColor) {
        // dialogColor is a color resource id; zero or negative means keep the header's color. The
        // header background must be a GradientDrawable for the cast to succeed.
        if (dialogColor > 0) {
            int color = ContextCompat.getColor(getActivity(), dialogColor);
            ((GradientDrawable) headerTop.getBackground()).setColor(color);
        }
    }

    private void setupImage() {
        image.setVisibility(View.VISIBLE);
        image.setImageResource(dialogParams.getImage());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // getImageAlign supplies a RelativeLayout rule constant, such as a parent alignment, for
        // the image.
        layoutParams.addRule(dialogParams.getImageAlign());
        image.setLayoutParams(layoutParams);
        // Fit-width is only switched on here; when the flag is false the view keeps its own
        // setting.
        if (dialogParams.isImageNeedFitWidth()) {
            image.setNeedFitWidth(true);
        }
    }

    private void setupAdditionalTextIfNeeded() {
        // With empty additional text the view keeps its inflated visibility. Links are added only
        // when the params ask for them.
        if (!TextUtils.isEmpty(dialogParams.getAdditionalText())) {
            additionalText.setVisibility(View.VISIBLE);
            additionalText.setText(dialogParams.getAdditionalText());
            if (dialogParams.shouldApplyLinksToAdditionalText()) {
                LinkBuilderHelper.getInstance()
                        .applyLinks(
                                additionalText,
                                dialogParams.getAdditionalTextClick(),
                                dialogParams.getAdditionalTextLink());
            }
        }
    }

    private void setupButtons() {
        // Single-button mode hides the two-button block. In two-button mode the block keeps its
        // inflated visibility, and a negative button that should not show is disabled rather than
        // hidden, keeping its layout text.
        if (dialogParams.isSingleButtonDialog()) {
            twoButtonBlock.setVisibility(View.GONE);
            singleButtonBlock.setVisibility(View.VISIBLE);
            singleButton.setText(dialogParams.getSingleText());
            singleButton.setOnClickListener(getPositiveClickWrapper(dialogParams.getSingleClick()));
        } else {
            positiveButton.setText(dialogParams.getPositiveText());
            positiveButton.setOnClickListener(getPositiveClickWrapper(dialogParams.getPositiveClick()));

            if (dialogParams.shouldShowNegativeButton()) {
                negativeButton.setText(dialogParams.getNegativeText());
                negativeButton.setOnClickListener(getNegativeClickWrapper(dialogParams.getNegativeClick()));
            } else {
                negativeButton.setEnabled(false);
            }
        }
    }

    private void setupVideo() {
        videoView.setVisibility(View.VISIBLE);
        videoView.setScaleType(ScalableTextureView.ScaleType.CENTER_CROP);
        // Playback does not start here: the surface listener calls prepareMediaPlayer once the
        // texture exists, and prepareAsync then triggers onPrepared, which starts the video.
        videoView.setSurfaceTextureListener(new TextureSurfaceCallback());

        // The container always gets match-parent width and the height from the params. A positive
        // video size makes the video view a centered square of that size; zero or less keeps its
        // inflated size.
        int containerHeight = dialogParams.getVideoContainerHeight();
        int videoSize = dialogParams.getVideoSize();
        LinearLayout.LayoutParams containerParams
                = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                containerHeight
        );
        if (dialogParams.needVideoTopMargin()) {
            int topMargin = videoView.getContext().getResources().getDimensionPixelOffset(
                    R.dimen.promoPopupMargin
            );
            containerParams.topMargin = topMargin;
        }
        mediaContainer.setLayoutParams(containerParams);
        if (videoSize > 0) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(videoSize, videoSize);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoView.setLayoutParams(layoutParams);
        }
    }

    private void prepareMediaPlayer() {
        // Without a surface texture no player is made. Any earlier player and surface are released
        // first, so at most one player is alive. Volume zero keeps the promo silent.
        if (surfaceTexture != null) {
            destroyMediaPlayer();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setVolume(0f, 0f);

            surface = new Surface(surfaceTexture);
            mediaPlayer.setSurface(surface);
            mediaPlayer.setOnCompletionListener(new VideoCompletedListener());
            mediaPlayer.setOnPreparedListener(new VideoPreparedCallback());
            mediaPlayer.setOnInfoListener(new OnVideoInfoListener());

            // The asset descriptor is closed by try-with-resources once setDataSource has read it.
            // An IOException is ignored, leaving the new player unprepared, so no video plays.
            try (AssetFileDescriptor afd = dialogLayout.getContext().getAssets().openFd(dialogParams.getVideoAsset())) {
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                mediaPlayer.prepareAsync();
            } catch (IOException ignore) {
            }
        }
    }

    private void destroyMediaPlayer() {
        if (mediaPlayer != null) {
            // Listeners are cleared before release so no late callbacks reach this fragment.
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnInfoListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.release();
            mediaPlayer = null;
            // The Surface is created together with the player, so it is released only on the same
            // path.
            if (surface != null) {
                surface.release();
                surface = null;
            }
        }
    }

    private View.OnClickListener getPositiveClickWrapper(View.OnClickListener positiveClick) {
        // The caller's listener runs first, then an ok event is tracked with the screen label.
        // Dismissing the dialog is up to the caller's listener.
        return v -> {
            positiveClick.onClick(v);
            actionTrackerBILazy.getValue().trackActionOk(dialogParams.getScreenLabel());
        };
    }

    private View.OnClickListener getNegativeClickWrapper(View.OnClickListener negativeClick) {
        return v -> {
            negativeClick.onClick(v);
            actionTrackerBILazy.getValue().trackActionCancel(dialogParams.getScreenLabel());
        };
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismiss, whether from a button, a cancel or dismiss() itself, when params
        // and a listener exist.
        if (dialogParams != null && dialogParams.getDismissListener() != null) {
            dialogParams.getDismissListener().onDismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A cancel, such as back or an outside tap, tracks a dismiss event only when the params
        // have a screen label; button clicks are tracked by their wrappers instead.
        tryTrackActionDismissToBI();
    }

    private void tryTrackActionDismissToBI() {
        if (needTrackToBI()) {
            actionTrackerBILazy.getValue().trackActionDismiss(dialogParams.getScreenLabel());
        }
    }

    private boolean needTrackToBI() {
        return dialogParams.hasScreenLabel();
    }

    private void setDialogParams(PromoDialogParams dialogParams) {
        this.dialogParams = dialogParams;
    }

    private final class DialogClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // consumes clicks on the dialog content
        }
    }

    private final class TextureSurfaceCallback implements TextureView.SurfaceTextureListener {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int w, int h) {
            // Stored so prepareMediaPlayer and the completion loop can tell whether a drawing
            // surface still exists.
            surfaceTexture = surface;
            prepareMediaPlayer();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int w, int h) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // The field is cleared first so a completion callback cannot restart playback on a
            // destroyed surface. The parameter here is the SurfaceTexture, not the Surface field.
            // Returning false tells TextureView the texture is released by this method, which the
            // release call below does.
            surfaceTexture = null;
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                destroyMediaPlayer();
            }
            surface.release();
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    }

    private final class VideoCompletedListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Loops the video by seeking to the start and playing again, but only while the
            // surface texture still exists.
            if (surfaceTexture != null) {
                mp.seekTo(0);
                mp.start();
            }
        }
    }

    private final class VideoPreparedCallback implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            mp.start();
        }
    }

    private final class OnVideoInfoListener implements MediaPlayer.OnInfoListener {

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // The check avoids dividing by zero before the video size is known. The image height
            // is scaled to the video's aspect ratio at the video view's width. For example, a
            // 1080-pixel-wide view and a 720x480 video give a scale of 1.5 and a height of 720.
            // Returning false leaves the info event unhandled.
            if (mp.getVideoWidth() > 0) {
                float x = videoView.getWidth() / (float) mp.getVideoWidth();
                int h = (int) (mp.getVideoHeight() * x);
                image.getLayoutParams().height = h;
                image.requestLayout();
            }

            return false;
        }
    }
}
