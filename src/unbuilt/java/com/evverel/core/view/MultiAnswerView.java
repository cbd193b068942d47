/*
 * Renders one Answer as a vertical stack of text blocks and media blocks (photo, GIF, inline muted
 * video, YouTube thumbnail), and reuses child views across binds. Each bind resets two cursors to
 * -1 and takes pooled views in display order, creating new ones only when a pool runs out.
 * Whatever was not used is then hidden. A collapsed bind shows the whole body in one text view
 * capped at 10 lines; its read-more callback rebinds the full answer. Inline video is driven by
 * the visibility percent from onItemPercentChanged: at 66 or more it plays, below that it pauses.
 * Taps on media open a preview or a YouTube link, and double taps go to the DoubleTapListener.
 */
package com.evverel.core.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.answer.Answer;
import com.evverel.answer.AnswerSubItem;
import com.evverel.core.activity.VideoCapableActivity;
import com.evverel.core.adapter.clickactions.OpenMediaPreviewAction;
import com.evverel.core.view.readmore.ReadMoreTextView;
import com.evverel.network.utils.NetworkUtil;
import com.evverel.util.AppPreferences;
import com.evverel.util.DimenUtils;
import com.evverel.util.LinkBuilderHelper;
import com.evverel.util.TextAnswerBodyParser;
import com.evverel.util.buildutils.OsUtils;
import com.evverel.util.log.Logger;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.klinker.android.link_builder.TouchableMovementMethod;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MultiAnswerView extends LinearLayout {
    private static final Integer[] INDICATORS = new Integer[] {
            R.id.gif_label,
            R.id.youtube_badge,
            R.id.video_badge
    };

    private LayoutInflater inflater;
    /**
     * Pool of text views already added as children. Entries are reused in order on every bind and
     * are never removed.
     */
    private List<ReadMoreTextView> textSubItems = new ArrayList<>();
    /**
     * Pool of media containers, reused the same way as textSubItems.
     */
    private List<MediaAnswerViewHolder> mediaContainers = new ArrayList<>();
    /**
     * Index of the last text view used in the current bind; -1 means none has been used yet.
     * getTextSubItem advances it before each use, and hideUnusedTextSubItems hides everything
     * after it.
     */
    private int textSubItemsIndex = -1;
    private int mediaContainersIndex = -1;
    private boolean isWall;

    /**
     * Last visibility percent passed to onItemPercentChanged. The video callbacks compare it with
     * the same 66 threshold to decide whether a freshly prepared or finished video should keep
     * playing.
     */
    private int percentsShown;

    public MultiAnswerView(Context context) {
        super(context);
        init(context);
    }

    public MultiAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MultiAnswerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Applies the threshold to every container. playVideo only resumes a player that pauseVideo
     * paused, so a value of 66 or more leaves a player that is already running, or was never
     * started, alone.
     */
    public void onItemPercentChanged(int percent) {
        percentsShown = percent;

        for (MediaAnswerViewHolder holder : mediaContainers) {
            if (percent >= 66) {
                holder.playVideo();
            } else {
                holder.pauseVideo();
            }
        }
    }

    public void applyAnswerItemCollapsed(Answer answer, boolean isWall) {
        // Resets both cursors so this bind reuses the pools from their first entry.
        textSubItemsIndex = -1;
        mediaContainersIndex = -1;
        this.isWall = isWall;
        boolean shouldPadImageAnswerOnTop = isWall;
        List<AnswerSubItem> answerSubItems = null;
        AnswerSubItem firstYoutubeItem = null;

        // With an empty body answerSubItems stays null and firstYoutubeItem stays null;
        // needShortenAnswer accepts both nulls.
        if (!TextUtils.isEmpty(answer.getBody())) {
            answerSubItems = TextAnswerBodyParser.parseAnswerBody(answer.getBody());
            firstYoutubeItem = extractFirstYoutubeItemFromBody(answerSubItems);
        }
        if (needShortenAnswer(answer, firstYoutubeItem, answerSubItems)) {
            if (!TextUtils.isEmpty(answer.getBody())) {
                // Shows the raw unparsed body in one 10-line text view. Any YouTube links
                // therefore appear as text here, and only the first one may also get a thumbnail
                // below.
                applyText(answer, answer.getBody());
                // Media placed after a text block gets the smaller top padding.
                shouldPadImageAnswerOnTop = false;
            }

            // A media answer takes precedence: its photo or video is shown, and the YouTube item
            // is not shown even when the body has one.
            if (answer.isMediaAnswer()) {
                applyOtherAnswers(answer, shouldPadImageAnswerOnTop);
            } else if (firstYoutubeItem != null) {
                applyYouTubeSubItem(firstYoutubeItem, shouldPadImageAnswerOnTop);
            }
            // Left margin of the sibling header, in dp: 65 on the wall, 10 elsewhere.
            setupAuthorNameAndAnswerTimeMargin(isWall ? 65 : 10);
            // Must run after all the views above have been taken, because it hides everything past
            // the cursors.
            hideUnusedTextSubItems();
            hideUnusedMediaContainers();
        } else {
            applyAnswerItem(answer, isWall);
        }
    }

    /**
     * Shortens when the body parses into 3 or more sub-items, when a media answer also contains a
     * YouTube link, or when the body is 351 characters or longer. The last check skips an empty
     * body.
     */
    private boolean needShortenAnswer(Answer answer, AnswerSubItem firstYoutubeItem, List<AnswerSubItem> answerSubItems) {
        // For example, a body that parses into 2 sub-items and is 400 characters long fails the
        // first two checks and is shortened by the length check.
        boolean shorten = answerSubItems != null && answerSubItems.size() >= 3;
        if (!shorten) {
            shorten = firstYoutubeItem != null && answer.isMediaAnswer();
        }
        if (!shorten) {
            shorten = answer.isMediaAnswer() && !TextUtils.isEmpty(answer.getBody()) && answer.getBody().length() >= 351;
        }
        if (!shorten) {
            shorten = !TextUtils.isEmpty(answer.getBody()) && answer.getBody().length() >= 351;
        }
        return shorten;
    }

    /**
     * Returns the first YOU_TUBE sub-item in body order, or null when there is none or the list is
     * empty. The break inside the switch only leaves the switch, so the null check below is what
     * stops the loop.
     */
    private AnswerSubItem extractFirstYoutubeItemFromBody(List<AnswerSubItem> answerSubItems) {
        AnswerSubItem tubeItem = null;
        for (AnswerSubItem subItem : answerSubItems) {
            switch (subItem.getType()) {
                case YOU_TUBE:
                    tubeItem = subItem;
                    break;
                default:
                    break;
            }
            if (tubeItem != null) {
                break;
            }
        }
        return tubeItem;
    }

    public void applyAnswerItem(Answer answer, boolean isWall) {
        textSubItemsIndex = -1;
        mediaContainersIndex = -1;
        this.isWall = isWall;
        boolean shouldPadImageAnswerOnTop = isWall;

        // Walks the parsed body in order. Each YOU_TUBE item becomes a thumbnail container and
        // each TEXT item becomes an uncapped text view; other types are skipped.
        if (!TextUtils.isEmpty(answer.getBody())) {
            List<AnswerSubItem> answerSubItems = TextAnswerBodyParser.parseAnswerBody(answer.getBody());
            for (AnswerSubItem answerSubItem : answerSubItems) {
                switch (answerSubItem.getType()) {
                    case YOU_TUBE:
                        applyYouTubeSubItem(answerSubItem, shouldPadImageAnswerOnTop);
                        break;
                    case TEXT:
                        applyTextSubItem(answerSubItem);
                        // Once any text has been shown, later media blocks use the smaller top
                        // padding.
                        shouldPadImageAnswerOnTop = false;
                        break;
                    default:
                        break;
                }
            }
        }
        // A photo or video attached to the answer always goes after all body items.
        applyOtherAnswers(answer, shouldPadImageAnswerOnTop);

        setupAuthorNameAndAnswerTimeMargin(isWall ? 65 : 10);
        hideUnusedTextSubItems();
        hideUnusedMediaContainers();
    }

    /**
     * Advances the cursor from the last used container to the first unused one. For example, with
     * 3 pooled containers and 1 used, the cursor goes from 0 to 1 and entries 1 and 2 are hidden.
     * bringToFront moves a child to the end of the LinearLayout, so hidden views end up after the
     * visible ones.
     */
    private void hideUnusedMediaContainers() {
        mediaContainersIndex++;
        if (mediaContainersIndex < mediaContainers.size()) {
            for (int i = mediaContainersIndex; i < mediaContainers.size(); ++i) {
                mediaContainers.get(i).hide();
                mediaContainers.get(i).root.bringToFront();
            }
        }
    }

    /**
     * Same scheme as hideUnusedMediaContainers, applied to the text pool.
     */
    private void hideUnusedTextSubItems() {
        textSubItemsIndex++;
        if (textSubItemsIndex < textSubItems.size()) {
            for (int i = textSubItemsIndex; i < textSubItems.size(); ++i) {
                textSubItems.get(i).setVisibility(View.GONE);
                textSubItems.get(i).bringToFront();
            }
        }
    }

    /**
     * Does nothing when both URLs are empty. When both are set, the photo wins and no inline video
     * is started. The touch listeners go on the root and on the texture view; openMedia can only
     * find a playing video through the texture view's tag.
     */
    private void applyOtherAnswers(Answer answer, boolean shouldPadImageAnswerOnTop) {
        boolean hasPhoto = !TextUtils.isEmpty(answer.getPhotoUrl());
        boolean hasVideo = !TextUtils.isEmpty(answer.getVideoUrl());
        if (hasPhoto || hasVideo) {
            // Stores the container in the field because hideAllMediaIndicators and
            // displayAnswerGif work through the field rather than a parameter.
            mediaContainer = getMediaAnswerContainer();
            boolean isGifAnswer = answer.getAnswerType().equals(Answer.AnswerType.GIF);
            if (hasPhoto) {
                mediaContainer.imageView.setVisibility(View.VISIBLE);
                if (isGifAnswer) {
                    displayAnswerGif(mediaContainer, answer, shouldPadImageAnswerOnTop);
                } else {
                    hideAllMediaIndicators();
                    displayAnswerImage(mediaContainer, answer, shouldPadImageAnswerOnTop);
                }
                applyForListener(mediaContainer.root, answer);
                applyForListener(mediaContainer.videoTextureView, answer);
            } else if (hasVideo) {
                mediaContainer.imageView.setVisibility(View.VISIBLE);
                mediaContainer.showEvverelVideoIndicator();
                displayAnswerVideo(mediaContainer, answer, shouldPadImageAnswerOnTop);
                applyForListener(mediaContainer.root, answer);
                applyForListener(mediaContainer.evveRelVideoIndicator, answer);
                applyForListener(mediaContainer.videoTextureView, answer);
            }
        }
    }

    /**
     * The container most recently taken by applyOtherAnswers or applyYouTubeSubItem.
     */
    private MediaAnswerViewHolder mediaContainer;

    private List<Integer> getAllMediaIndicators() {
        return Arrays.asList(INDICATORS);
    }

    private void hideAllMediaIndicators() {
        if (mediaContainer != null) {
            mediaContainer.hideAllMediaIndicators();
        }
    }

    /**
     * The texture view is hidden and the player released because a reused container may still hold
     * a video from an earlier bind.
     */
    private void displayAnswerImage(MediaAnswerViewHolder container, Answer answer, boolean shouldPadImageAnswerOnTop) {
        Point size = new Point(answer.getValidPhotoWidth(), answer.getValidPhotoHeight());

        loadImageInMediaContainer(container, answer.getValidThumbnail(), size);
        applyLayoutParamsForPictureView(container, shouldPadImageAnswerOnTop);
        container.videoTextureView.setVisibility(GONE);
        container.destroyVideo();
    }


    /**
     * The thumbnail shows as a placeholder until VideoInfoCallback hides it when rendering starts.
     * Whether playback starts at all depends on the autoplay setting checked in startVideo.
     */
    private void displayAnswerVideo(MediaAnswerViewHolder container, Answer answer, boolean shouldPadImageAnswerOnTop) {
        container.imageView.setVisibility(VISIBLE);

        Point size = new Point(answer.getValidPhotoWidth(), answer.getValidPhotoHeight());

        loadImageInMediaContainer(container, answer.getValidThumbnail(), size);
        applyLayoutParamsForPictureView(container, shouldPadImageAnswerOnTop);
        container.startVideo(answer.getVideoUrl());
    }

    /**
     * On a fast connection the full photo URL is loaded and no badge is shown. Otherwise only the
     * thumbnail URL is loaded and the GIF badge marks it. This relies on the mediaContainer field
     * holding the same container as the parameter.
     */
    private void displayAnswerGif(MediaAnswerViewHolder container, Answer answer, boolean shouldPadImageAnswerOnTop) {
        String url;
        boolean highSpeedConnection = NetworkUtil.isFastConnection(getContext());
        if (highSpeedConnection) {
            url = answer.getPhotoUrl();
            hideAllMediaIndicators();
        } else {
            url = answer.getPhotoThumbUrl();
            mediaContainer.showGifIndicator();
        }
        Point size = new Point(answer.getValidPhotoWidth(), answer.getValidPhotoHeight());

        loadImageInMediaContainer(mediaContainer, url, size);
        applyLayoutParamsForPictureView(container, shouldPadImageAnswerOnTop);
        container.destroyVideo();
    }

    /**
     * Before the first layout getWidth is 0, so the screen width is used instead. If the answer's
     * size is known, the box is sized right away. If not, a width-by-width square is used until
     * ImageReadyListener resizes it from the loaded image.
     */
    private void loadImageInMediaContainer(final MediaAnswerViewHolder mediaContainer, String url, Point size) {
        int width;
        if (getWidth() == 0) {
            width = DimenUtils.getScreenWidth();
        } else {
            width = getWidth();
        }
        DrawableTypeRequest<String> request = Glide.with(getContext())
                .load(url);
        if (size.x != 0 && size.y != 0 && width != 0) {
            setMediaHolderDimensions(mediaContainer, width, size);
        } else {
            request.listener(new ImageReadyListener(mediaContainer, width));
            mediaContainer.setDimensions(width, width);
        }
        // The image is left untransformed, so the container size alone sets how it is shown.
        request.dontTransform();
        mediaContainer.imageView.requestLayout();

        // SOURCE caches the downloaded original on disk rather than resized copies.
        request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        request.dontAnimate()
                .into(mediaContainer.imageView);
    }

    /**
     * Scales the height in proportion to the available width, then caps it at the width. For
     * example, width 1080 with a 1280x720 image gives ratio 0.84375 and height 607. A 600x1200
     * image gives 2160, which is capped to 1080x1080.
     */
    private void setMediaHolderDimensions(MediaAnswerViewHolder mediaContainer, int width, Point size) {
        float ratio = 1f * width / size.x;

        int newHeight = (int) (size.y * ratio);
        mediaContainer.setDimensions(width, newHeight);

        if (mediaContainer.imageView.getLayoutParams().height > width) {
            mediaContainer.setDimensions(width, width);
        }
        mediaContainer.imageView.requestLayout();
        mediaContainer.videoTextureView.requestLayout();
    }

    private void applyLayoutParamsForPictureView(MediaAnswerViewHolder mediaAnswerViewHolder, boolean shouldPadImageAnswerOnTop) {
        // The larger top padding is used only when nothing, or only YouTube or media, precedes
        // this block on the wall.
        int paddingTop = shouldPadImageAnswerOnTop ? DimenUtils.pixelToDp(28) : DimenUtils.pixelToDp(14);
        mediaAnswerViewHolder.root.setPadding(0, paddingTop, 0, DimenUtils.pixelToDp(5));
    }

    /**
     * Reaches into the parent for header_container. If the view has no parent, or the parent lacks
     * that id, this throws a NullPointerException, so binding requires that the view is already
     * attached.
     */
    private void setupAuthorNameAndAnswerTimeMargin(int leftMarginDp) {
        View authorNameAndAnswerInfoLayout = ((ViewGroup) getParent()).findViewById(R.id.header_container);
        MarginLayoutParams params = (MarginLayoutParams) authorNameAndAnswerInfoLayout.getLayoutParams();
        params.leftMargin = DimenUtils.dipsToIntPixels(getContext(), leftMarginDp);
        authorNameAndAnswerInfoLayout.setLayoutParams(params);
    }

    private void applyTextSubItem(AnswerSubItem answerSubItem) {
        ReadMoreTextView answerTextView = getTextSubItem();
        CharSequence text = LinkBuilderHelper.applyUrlsAndMentions(answerTextView.getContext(), answerSubItem.getBody());
        answerTextView.setOriginalString(text);
        // Clears the 10-line cap that applyText may have left on a reused view.
        answerTextView.setMaxLines(Integer.MAX_VALUE);
        answerTextView.setText(text);
        LinkBuilderHelper.applyUrlsAndMentions(answerTextView);
        applyPaddingToTextAnswer(answerTextView);
    }

    private void applyText(Answer answer, String text) {
        ReadMoreTextView answerTextView = getTextSubItem();
        // Collapsed text is capped at 10 lines. The answer is stored as the tag so that
        // ReadMoreListener can rebind it in full.
        answerTextView.setMaxLines(10);
        CharSequence textWithLinks = LinkBuilderHelper.applyUrlsAndMentions(answerTextView.getContext(), text);
        answerTextView.setOriginalString(textWithLinks);
        answerTextView.setText(textWithLinks);
        answerTextView.setTag(answer);

        applyPaddingToTextAnswer(answerTextView);
    }

    /**
     * Returns the view after the cursor. It inflates a new one only when the cursor reaches the
     * pool size; otherwise it makes a pooled one visible again. The listener and movement method
     * are set on every call because the view may have served a different answer before.
     * bringToFront keeps the child order equal to the order of calls.
     */
    private ReadMoreTextView getTextSubItem() {
        textSubItemsIndex++;
        ReadMoreTextView answerTextView;
        if (textSubItemsIndex == textSubItems.size()) {
            answerTextView = createTextSubItem();
        } else {
            answerTextView = textSubItems.get(textSubItemsIndex);
            answerTextView.setVisibility(View.VISIBLE);
        }
        answerTextView.setOnReadMoreListener(new ReadMoreListener(answerTextView));
        // Makes link and mention spans in the text respond to touches.
        answerTextView.setMovementMethod(TouchableMovementMethod.getInstance());
        answerTextView.bringToFront();
        return answerTextView;
    }

    /**
     * Margins are set only at creation from the current isWall value. A reused view keeps the
     * margins it was created with.
     */
    private ReadMoreTextView createTextSubItem() {
        ReadMoreTextView answerTextView = (ReadMoreTextView) inflateView(R.layout.answer_text);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT
                , LayoutParams.WRAP_CONTENT);
        params.leftMargin = DimenUtils.dipsToIntPixels(getContext(), isWall ? 5 : 15);
        if (isWall) {
            params.topMargin = DimenUtils.dipsToIntPixels(getContext(), 5);
        }
        addView(answerTextView, params);
        textSubItems.add(answerTextView);
        return answerTextView;
    }


    private void applyPaddingToTextAnswer(View answerText) {
        int left = 0;
        if (isWall) {
            // 65 dp matches the wall header margin, so the text lines up under the author name.
            left = DimenUtils.dipsToIntPixels(getContext(), 65);
        }
        int right = getResources().getDimensionPixelSize(R.dimen.answer_padding_right);
        answerText.setPadding(left, 0, right, 0);
    }

    /**
     * YouTube items get a thumbnail and a badge only and never play inline, so any earlier player
     * in the reused container is released.
     */
    private void applyYouTubeSubItem(AnswerSubItem answerSubItem, boolean shouldPadImageAnswerOnTop) {
        mediaContainer = getMediaAnswerContainer();
        setupClickListener(mediaContainer.youtubeIndicator, answerSubItem);
        setupClickListener(mediaContainer.root, answerSubItem);
        mediaContainer.showYotubeIndicator();

        // A 16:9 size makes the container height come out as width times 720/1280 before the image
        // loads.
        Point size = new Point(1280, 720); //default youtube thumb dimensions
        loadImageInMediaContainer(mediaContainer, answerSubItem.getVideoThumbnail(), size);
        applyLayoutParamsForPictureView(mediaContainer, shouldPadImageAnswerOnTop);
        mediaContainer.destroyVideo();
    }

    /**
     * Same reuse scheme as getTextSubItem. show() also makes the texture view visible, and the
     * display methods hide it again when it is not needed.
     */
    private MediaAnswerViewHolder getMediaAnswerContainer() {
        mediaContainersIndex++;
        MediaAnswerViewHolder container;
        if (mediaContainersIndex == mediaContainers.size()) {
            container = createMediaAnswerContainer();
        } else {
            container = mediaContainers.get(mediaContainersIndex);
            container.show();
        }
        container.root.bringToFront();
        return container;
    }

    private MediaAnswerViewHolder createMediaAnswerContainer() {
        MediaAnswerViewHolder result = new MediaAnswerViewHolder((RelativeLayout) inflateView(R.layout.answer_media_container));
        mediaContainers.add(result);
        addView(result.root);
        return result;
    }

    /**
     * The empty click listener makes the view clickable, so it claims the down event and keeps
     * receiving the rest of the gesture that the detector needs.
     */
    private void setupClickListener(View container, AnswerSubItem answerSubItem) {
        container.setOnClickListener(new EmptyClickListener());
        container.setOnTouchListener(new ItemViewTouchListener(new YoutubeItemGestureListener(answerSubItem)));
    }

    private void requestYouTubeIntent(String videoLink) {
        getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(videoLink)));
    }


    private void applyForListener(View view, Answer answer) {
        view.setOnClickListener(new EmptyClickListener());
        view.setOnTouchListener(new ItemViewTouchListener(new QuestionGestureListener(view, answer)));
    }

    /**
     * Never needs a null check unless a caller passes null to setDoubleTapListener, because the
     * field starts as a no-op listener.
     */
    private void reportDoubleTap() {
        doubleTapListener.onDoubleTap();
    }

    private DoubleTapListener doubleTapListener = new EmptyDoubleTapListener();

    public void setDoubleTapListener(DoubleTapListener doubleTapListener) {
        this.doubleTapListener = doubleTapListener;
    }

    /**
     * Only the texture view carries a MediaAnswerViewHolder tag, which prepareMediaPlayer sets.
     * Taps on the root or a badge therefore fall to the preview action with position -1.
     */
    private void openMedia(View view, Answer answer) {
        MediaAnswerViewHolder mediaViewHolder = null;
        if (view.getTag() != null && view.getTag() instanceof MediaAnswerViewHolder) {
            mediaViewHolder = (MediaAnswerViewHolder) view.getTag();
        }
        int videoPosition = mediaViewHolder != null ? mediaViewHolder.getCurrentPosition() : -1;
        boolean isMediaAvailable = mediaViewHolder != null && mediaViewHolder.isMediaAvailable();
        if (isMediaAvailable && view.getContext() instanceof VideoCapableActivity) {
            // hand the already playing video over to the activity's player
            VideoCapableActivity videoActivity = (VideoCapableActivity) view.getContext();
            // Hands the live player and its surface to the activity, so playback continues there
            // instead of restarting.
            videoActivity.getVideoHolder().show(mediaViewHolder.mediaPlayer, mediaViewHolder.surfaceTexture);
        } else {
            // Assumes the context is an Activity. The preview receives the current position so
            // that it can resume from there, or -1 when no video is available.
            new OpenMediaPreviewAction((Activity) getContext(), answer).setVideoPosition(videoPosition).execute();
        }
    }

    private View inflateView(int viewId) {
        // Inflates without a parent; the callers add the view to this layout themselves.
        return inflater.inflate(viewId, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Players are only paused here. They are released later, when a surface is destroyed, a
        // container is hidden, or the video is destroyed.
        for (MediaAnswerViewHolder h : mediaContainers) {
            h.pauseVideo();
        }
    }

    private final class EmptyDoubleTapListener implements DoubleTapListener {
        @Override
        public void onDoubleTap() {

        }
    }

    /**
     * Used only when the answer has no usable size. It resizes the container from the decoded
     * image's intrinsic size.
     */
    private final class ImageReadyListener implements RequestListener<String, GlideDrawable> {
        private final int maxWidth;
        private final MediaAnswerViewHolder mediaContainer;

        ImageReadyListener(MediaAnswerViewHolder mediaContainer, int maxWidth) {
            this.mediaContainer = mediaContainer;
            this.maxWidth = maxWidth;
        }

        @Override
        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
            // Returning false lets Glide handle the failure itself.
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            Point size = new Point(resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
            setMediaHolderDimensions(mediaContainer, maxWidth, size);
            // Returning false lets Glide still put the drawable into the ImageView.
            return false;
        }
    }

    private final class ReadMoreListener implements ReadMoreTextView.OnReadMoreListener {
        private final ReadMoreTextView readMoreTextView;

        ReadMoreListener(ReadMoreTextView readMoreTextView) {
            this.readMoreTextView = readMoreTextView;
        }

        @Override
        public void onReadMore() {
            Answer answer = (Answer) readMoreTextView.getTag();
            MultiAnswerView.this.applyAnswerItem(answer, isWall);
        }
    }

    private final class EmptyClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Single taps are confirmed only after the double-tap timeout, so one gesture never both opens
     * the link and reports a double tap.
     */
    private class YoutubeItemGestureListener extends GestureDetector.SimpleOnGestureListener {
        private final AnswerSubItem answerSubItem;

        YoutubeItemGestureListener(AnswerSubItem answerSubItem) {
            this.answerSubItem = answerSubItem;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            reportDoubleTap();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            requestYouTubeIntent(answerSubItem.getVideoLink());
            return true;
        }
    }

    private class QuestionGestureListener extends GestureDetector.SimpleOnGestureListener {
        private final View view;
        private final Answer answer;

        QuestionGestureListener(View view, Answer answer) {
            this.view = view;
            this.answer = answer;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            reportDoubleTap();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            openMedia(view, answer);
            return true;
        }
    }

    /**
     * Passes every touch on the view to a GestureDetector built around the given listener.
     */
    private class ItemViewTouchListener implements OnTouchListener {
        private final GestureDetector gestureDetector;

        ItemViewTouchListener(GestureDetector.SimpleOnGestureListener gestureListener) {
            gestureDetector = new GestureDetector(getContext(), gestureListener);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }
    }

    /**
     * One reusable media block: an image, a texture view for muted inline video, badges, a loading
     * spinner and an elapsed-time label. A video plays only once both a URL from startVideo and a
     * surface from TextureSurfaceCallback are present, whichever arrives last.
     */
    private final class MediaAnswerViewHolder {

        private final TextView timeElapsed;
        private final ImageView gifIndicator;
        private final ImageView youtubeIndicator;
        private final ImageView evveRelVideoIndicator;
        private final ProgressBar videoBufferIndicator;
        final RelativeLayout root;
        private final ImageView soundbar;
        private LinearLayout videoPlayingIndicator;
        final ImageView imageView;
        final ScalableTextureView videoTextureView;

        /**
         * Owned by this holder. It is created in prepareMediaPlayer and released only through
         * destroyMediaPlayer, unless openMedia has handed it to an activity.
         */
        private MediaPlayer mediaPlayer;
        private SurfaceTexture surfaceTexture;
        private Surface videoSurface;
        private Timer videoTimer;
        /**
         * True only after pauseVideo paused a playing video, which is what lets playVideo resume
         * it.
         */
        private boolean videoIsPaused = false;
        private String videoUrl;

        MediaAnswerViewHolder(RelativeLayout root) {
            this.root = root;

            videoPlayingIndicator = (LinearLayout) root.findViewById(R.id.video_playing);
            videoPlayingIndicator.setVisibility(View.GONE);
            timeElapsed = (TextView) root.findViewById(R.id.video_time_elapsed);
            soundbar = (ImageView) root.findViewById(R.id.soundbars);
            // The layout's soundbars image must hold an AnimationDrawable, or this cast throws.
            final AnimationDrawable soundbarAnimation = (AnimationDrawable) soundbar.getDrawable();
            soundbarAnimation.start();

            imageView = (ImageView) root.findViewById(R.id.answer_image);
            gifIndicator = (ImageView) root.findViewById(R.id.gif_label);
            youtubeIndicator = (ImageView) root.findViewById(R.id.youtube_badge);
            evveRelVideoIndicator = (ImageView) root.findViewById(R.id.video_badge);
            videoBufferIndicator = (ProgressBar) root.findViewById(R.id.video_buffer_progressbar);
            videoTextureView = (ScalableTextureView) root.findViewById(R.id.video_texture_view);
            videoTextureView.setScaleType(ScalableTextureView.ScaleType.CENTER_CROP);
            videoTextureView.setSurfaceTextureListener(new TextureSurfaceCallback(this));
            applyAnimatedBackground(imageView);
        }

        private void applyAnimatedBackground(View photoView) {
            // Layer 1 of the shimmer drawable must be an AnimationDrawable. It animates behind the
            // image while the image loads.
            LayerDrawable drawable = (LayerDrawable) ContextCompat.getDrawable(photoView.getContext(), R.drawable.shimmer_drawable);
            photoView.setBackground(drawable);
            AnimationDrawable background = (AnimationDrawable) drawable.getDrawable(1);
            background.start();
        }

        /**
         * Only changes layout params; callers call requestLayout afterwards.
         */
        void setDimensions(int width, int height) {
            imageView.getLayoutParams().width = width;
            imageView.getLayoutParams().height = height;
            videoTextureView.getLayoutParams().width = width;
            videoTextureView.getLayoutParams().height = height;
        }

        boolean isMediaAvailable() {
            // A video width of 0 means the player is not prepared or has no video track.
            return mediaPlayer != null && mediaPlayer.getVideoWidth() > 0;
        }

        int getCurrentPosition() {
            return isMediaAvailable() ? mediaPlayer.getCurrentPosition() : -1;
        }

        void startVideo(String videoUrl) {
            // Setting 0 turns autoplay off, 1 allows it only on Wi-Fi, and any other value always
            // allows it. Calls that do not play release any existing player.
            int videoAutoPlay = AppPreferences.INSTANCE.getVideoAutoPlay();
            switch (videoAutoPlay) {
                case 0:
                    destroyVideo();
                    break;
                case 1:
                    if (NetworkUtil.isWifiConnection(getContext())) {
                        videoTextureView.setVisibility(VISIBLE);
                        this.videoUrl = videoUrl;
                        destroyMediaPlayer();
                        prepareMediaPlayer();
                        break;
                    } else {
                        destroyVideo();
                        break;
                    }
                default:
                    videoTextureView.setVisibility(VISIBLE);
                    this.videoUrl = videoUrl;
                    destroyMediaPlayer();
                    prepareMediaPlayer();
                    break;
            }
        }

        private void prepareMediaPlayer() {
            // If the surface is not ready yet, onSurfaceTextureAvailable calls this again later. A
            // null URL means the video was destroyed and must stay stopped.
            if (surfaceTexture == null || videoUrl == null) {
                return;
            }
            videoIsPaused = false;
            destroyMediaPlayer();
            mediaPlayer = new MediaPlayer();
            // Inline playback is always muted.
            mediaPlayer.setVolume(0, 0);
            videoSurface = new Surface(surfaceTexture);
            mediaPlayer.setSurface(videoSurface);
            mediaPlayer.setOnErrorListener(new VideoErrorListener(this));
            mediaPlayer.setOnCompletionListener(new VideoCompletedListener((this)));
            mediaPlayer.setOnPreparedListener(new VideoPreparedCallback(this));
            mediaPlayer.setOnInfoListener(new VideoInfoCallback(this));
            try {
                mediaPlayer.setDataSource(videoUrl);
                // Prepares asynchronously; VideoPreparedCallback starts playback. On IOException
                // only a log entry is written, and the player stays unprepared until the next
                // destroy.
                mediaPlayer.prepareAsync();
                showVideoLoadingIndicator();
                // This tag is how openMedia finds the live player from the tapped texture view.
                videoTextureView.setTag(this);
            } catch (IOException e) {
                Logger.d("VideoAutoPlay", "MediaPlayer IOException " + videoUrl, e);
            }
        }

        void destroyVideo() {
            // Clearing the URL stops a later surface callback from restarting playback.
            videoUrl = null;
            pauseVideo();
            destroyMediaPlayer();
        }

        private void destroyMediaPlayer() {
            // Listeners are detached before release so no callback reaches this holder for a
            // released player.
            cancelTimer();
            if (mediaPlayer != null) {
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.setOnInfoListener(null);
                mediaPlayer.setOnErrorListener(null);
                mediaPlayer.setOnPreparedListener(null);
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (videoSurface != null) {
                videoSurface.release();
                videoSurface = null;
            }
        }

        private void cancelTimer() {
            if (videoTimer != null) {
                videoTimer.cancel();
                videoTimer = null;
            }
        }

        /**
         * Runs on the Timer thread and posts to the UI thread. The null check sits inside the
         * Runnable because the player can be released between the post and the run.
         */
        void updateTimeElapsed() {
            if (timeElapsed != null) {
                timeElapsed.post(new Runnable() {
                    @Override
                    public void run() {
                        if (timeElapsed == null || mediaPlayer == null) {
                            return;
                        }
                        timeElapsed.setText(humanTimeFromMillis(mediaPlayer.getCurrentPosition()));
                    }
                });
            }
        }

        /**
         * Formats as mm:ss. For example, 125000 ms gives 125 s, which is 2 min 5 s, shown as
         * "02:05". Minutes are not capped, so one hour shows as "60:00".
         */
        private String humanTimeFromMillis(int ms) {
            long seconds = ms / 1000;
            long minutes = seconds / 60;
            seconds %= 60;
            return (minutes < 10 ? "0" : "") +
                    minutes +
                    ":"
                    + (seconds < 10 ? "0" : "") +
                    seconds;
        }

        /**
         * Refreshes the label immediately and then every 500 ms until cancelTimer runs.
         */
        private void startTimer() {
            cancelTimer();
            videoTimer = new Timer();
            videoTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    updateTimeElapsed();
                }
            }, 0, 500);
        }

        void pauseVideo() {
            // The flag is set only when a video was actually playing, so playVideo resumes only
            // videos paused here.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                videoIsPaused = true;
                mediaPlayer.pause();
            }
        }

        void playVideo() {
            if (mediaPlayer != null && videoIsPaused) {
                videoIsPaused = false;
                mediaPlayer.start();
            }
        }

        /**
         * Hiding also releases the player, so hidden pooled containers hold no video.
         */
        public void hide() {
            videoPlayingIndicator.setVisibility(GONE);
            root.setVisibility(View.GONE);
            videoTextureView.setVisibility(View.GONE);
            destroyVideo();
        }

        public void show() {
            videoPlayingIndicator.setVisibility(GONE);
            root.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            videoTextureView.setVisibility(View.VISIBLE);
        }

        /**
         * Each show method first clears all badges, so at most one is visible.
         */
        void showGifIndicator() {
            hideAllMediaIndicators();
            gifIndicator.setVisibility(View.VISIBLE);
        }

        void showYotubeIndicator() {
            hideAllMediaIndicators();
            youtubeIndicator.setVisibility(View.VISIBLE);
        }

        void showEvverelVideoIndicator() {
            hideAllMediaIndicators();
            evveRelVideoIndicator.setVisibility(View.VISIBLE);
        }

        void showVideoLoadingIndicator() {
            hideAllMediaIndicators();
            videoBufferIndicator.setVisibility(View.VISIBLE);
        }

        void hideAllMediaIndicators() {
            gifIndicator.setVisibility(View.GONE);
            youtubeIndicator.setVisibility(View.GONE);
            evveRelVideoIndicator.setVisibility(View.GONE);
            videoBufferIndicator.setVisibility(View.GONE);
        }
    }

    private final class TextureSurfaceCallback implements TextureView.SurfaceTextureListener {
        private final MediaAnswerViewHolder viewHolder;

        TextureSurfaceCallback(MediaAnswerViewHolder mediaAnswerViewHolder) {
            this.viewHolder = mediaAnswerViewHolder;
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            viewHolder.surfaceTexture = surface;
            viewHolder.prepareMediaPlayer();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        /**
         * The surface is released here and false is returned, so the TextureView does not release
         * it as well. The thumbnail and video badge come back to cover the area.
         */
        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            viewHolder.surfaceTexture = null;
            if (viewHolder.mediaPlayer != null) {
                viewHolder.pauseVideo();
                viewHolder.destroyMediaPlayer();
                viewHolder.imageView.setVisibility(View.VISIBLE);
                viewHolder.showEvverelVideoIndicator();
            }

            surface.release();
            // Returning false leaves releasing the surface to this code, which is why
            // surface.release() runs above.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    }

    private final class VideoErrorListener implements MediaPlayer.OnErrorListener {
        private final MediaAnswerViewHolder viewHolder;

        VideoErrorListener(MediaAnswerViewHolder mediaAnswerViewHolder) {
            this.viewHolder = mediaAnswerViewHolder;
        }

        /**
         * Falls back to the thumbnail with the video badge. Returning true marks the error as
         * handled.
         */
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            viewHolder.showEvverelVideoIndicator();
            viewHolder.imageView.setVisibility(View.VISIBLE);
            viewHolder.destroyMediaPlayer();
            return true;
        }
    }

    private final class VideoPreparedCallback implements MediaPlayer.OnPreparedListener {
        private final MediaAnswerViewHolder viewHolder;

        VideoPreparedCallback(MediaAnswerViewHolder mediaAnswerViewHolder) {
            this.viewHolder = mediaAnswerViewHolder;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            // A surface destroyed while preparing means the player is no longer shown.
            if (viewHolder.surfaceTexture == null) {
                return;
            }
            // Starting and then pausing when less than 66 percent is visible sets videoIsPaused,
            // so a later onItemPercentChanged can resume it.
            mp.start();
            if (percentsShown < 66) {
                viewHolder.pauseVideo();
            }
            viewHolder.startTimer();
            viewHolder.videoPlayingIndicator.setVisibility(View.VISIBLE);
            // Before KitKat the thumbnail is hidden and the content size set here, rather than
            // waiting for VideoInfoCallback.
            if (!OsUtils.hasAtLeast(Build.VERSION_CODES.KITKAT)) {
                viewHolder.imageView.setVisibility(View.INVISIBLE);
                viewHolder.hideAllMediaIndicators();
                viewHolder.videoTextureView.setContentSize(mp.getVideoWidth(), mp.getVideoHeight());
            }
        }
    }

    private final class VideoCompletedListener implements MediaPlayer.OnCompletionListener {
        private final MediaAnswerViewHolder viewHolder;

        VideoCompletedListener(MediaAnswerViewHolder mediaAnswerViewHolder) {
            this.viewHolder = mediaAnswerViewHolder;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Loops only while the surface exists and at least 66 percent is visible. Otherwise
            // playback stays at the end, and since videoIsPaused is false, playVideo will not
            // restart it.
            if (viewHolder.surfaceTexture != null && percentsShown >= 66) {
                mp.seekTo(0);
                mp.start();
            }
        }
    }

    private final class VideoInfoCallback implements MediaPlayer.OnInfoListener {
        private final MediaAnswerViewHolder viewHolder;

        VideoInfoCallback(MediaAnswerViewHolder mediaAnswerViewHolder) {
            this.viewHolder = mediaAnswerViewHolder;
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // The thumbnail is hidden only once frames actually render, so no blank area shows
            // while the video buffers.
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                viewHolder.imageView.setVisibility(View.INVISIBLE);
                viewHolder.hideAllMediaIndicators();
            }
            // Runs on every info event, keeping the crop scaling in step with the video's reported
            // size.
            viewHolder.videoTextureView.setContentSize(mp.getVideoWidth(), mp.getVideoHeight());
            return true;
        }
    }

    /**
     * Receives double taps on any media block of this view.
     */
    public interface DoubleTapListener {
        void onDoubleTap();
    }
}
