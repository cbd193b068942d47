/*
 * Renders one answer as a vertical stack of child views. The answer body is parsed into sub items:
 * each text sub item becomes a linkified TextView, and each YouTube sub item becomes a media
 * container showing a thumbnail with an indicator. After those, one photo, GIF or video preview
 * taken from the answer's own URLs is appended. applyAnswerItem is the entry point and clears
 * earlier children, so the view can be rebound; a flag passed down gives a media preview a top
 * margin only while no text has been added above it. Images load through Fresco drawee
 * controllers, and the view must already sit in a parent ViewGroup that holds the author/time
 * header.
 */
package com.evverel.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.core.clickactions.Action;
import com.evverel.core.clickactions.OpenMediaPreviewAction;
import com.evverel.features.answer.data.AnswerSubItem;
import com.evverel.model.domain.answer.Answer;
import com.evverel.network.utils.NetworkUtil;
import com.evverel.util.DimenUtils;
import com.evverel.utils.SpannableHelper;
import com.evverel.util.TextAnswerBodyParser;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.Arrays;
import java.util.List;

/**
 * This is a vertical layout that takes care of creating and rendering views that represent
 * {@link com.evverel.models.wall.WallItemAnswer} with mulitple sub items. WallItemAnswers can have multiple
 * answer sub items like text and youtube video ({@link com.evverel.models.wall.AnswerSubItem}}
 */
public class MultiAnswerView extends LinearLayout {
    /**
     * Ids of the overlay indicators inside the media container layout; showMediaIndicator and
     * hideAllMediaIndicators walk this list, so at most one of them is visible after either call.
     */
    private static final Integer[] INDICATORS = new Integer[]{
            R.id.imageViewGifIndicator,
            R.id.imageViewYouTubeIndicator,
            R.id.imageViewEvveRelVideoIndicator
    };
    /**
     * Assigned in init, which every constructor calls, so inflateView can rely on it.
     */
    private LayoutInflater mInflater;
    /**
     * Copied from applyAnswerItem before any child is built, because applyTextSubItem and
     * applyPaddingToTextAnswer read it while laying out text.
     */
    private boolean mIsWall;
    /**
     * Points at the media container inflated most recently by applyOtherAnswers or
     * applyYouTubeSubItem; the indicator helpers look up ids in it and do nothing while it is
     * null.
     */
    private FrameLayout mMediaContainer;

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

    /**
     * Shared by every constructor: forces vertical stacking, so sub items appear top to bottom in
     * the order they are added, and caches the inflater.
     */
    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        mInflater = LayoutInflater.from(context);
    }

    /**
     * This is the pile up of logic. It applies an answer item to view hierarchy. Answer item can
     * have many sub items and thus this process is splited into logical parts like AddTextItem
     * Add YouTube videos etc.
     *
     * @param answer answer to be displayed. Can represeent all types of itesms.
     * @param isWall determines whereas item is on him wall.
     * @param answerTextClick determines click behvavior on text item.
     */
    public void applyAnswerItem(Answer answer, boolean isWall, @NonNull Action answerTextClick) {
        // Stored before any sub item is applied, since text margins and padding depend on it.
        mIsWall = isWall;
        // Drops children from any earlier call, so rebinding the same view does not pile up old
        // sub items.
        removeAllViews();
        //for padding logic there is a special case when image answer is the first item. Padding should be applied on top
        boolean shouldPadImageAnswerOnTop = true;
        // With a null body no sub items are built; only the photo or video preview and the header
        // margin are applied, and the top-padding flag stays true.
        if (answer.getBody() != null) {
            List<AnswerSubItem> answerSubItems = TextAnswerBodyParser.parseAnswerBody(answer.getBody());
            // Sub items are added in parsed order; types other than TEXT and YOU_TUBE fall through
            // the switch and add nothing.
            for (AnswerSubItem answerSubItem : answerSubItems) {
                switch (answerSubItem.getType()){
                    case TEXT:
                        applyTextSubItem(answerSubItem, answerTextClick);
                        //text sub item appears before image sub item. We don't need top padding anymore
                        shouldPadImageAnswerOnTop = false;
                        break;
                    case YOU_TUBE:
                        applyYouTubeSubItem(answerSubItem, shouldPadImageAnswerOnTop);
                        break;
                }
            }
        }
        // Runs after every body sub item, so the photo, GIF or video preview always ends up last;
        // it adds nothing when the answer has neither a photo nor a video URL.
        applyOtherAnswers(answer, shouldPadImageAnswerOnTop);
        // The header gets a 65 dp left margin on the wall and 10 dp elsewhere; this needs a parent
        // ViewGroup that contains the header id.
        if(mIsWall) {
            setupAuthorNameAndAnswerTimeMargin(65);
        } else {
            setupAuthorNameAndAnswerTimeMargin(10);
        }
    }

    /**
     * A non-empty photo URL wins and is shown as a GIF or a still image, with the whole container
     * clickable. Otherwise a non-empty video URL shows its thumbnail with the video indicator, and
     * only that indicator opens the preview. With neither URL, the inflated container is discarded
     * without being added.
     */
    private void applyOtherAnswers(@NonNull Answer answer, boolean shouldPadImageAnswerOnTop) {
        // The field must be assigned before showMediaIndicator or hideAllMediaIndicators run,
        // because they search this container.
        mMediaContainer = (FrameLayout) inflateView(R.layout.media_answer_container);
        SimpleDraweeView imagePreview = (SimpleDraweeView)mMediaContainer.findViewById(R.id.imageViewMultimediaAnswer);
        boolean isGif = answer.getAnswerType().equals(Answer.AnswerType.GIF);
        if(!TextUtils.isEmpty(answer.getPhotoUrl())) {
            if(isGif) {
                displayAnswerGif(imagePreview, answer, shouldPadImageAnswerOnTop);
            } else {
                // A still photo shows no overlay, so every indicator is set to GONE.
                hideAllMediaIndicators();
                displayAnswerImage(imagePreview, answer, shouldPadImageAnswerOnTop);
            }
            applyForListener(mMediaContainer, answer);
        } else if(!TextUtils.isEmpty(answer.getVideoUrl())){
            showMediaIndicator(R.id.imageViewEvveRelVideoIndicator);
            displayAnswerImage(imagePreview, answer, shouldPadImageAnswerOnTop);
            applyForListener(mMediaContainer.findViewById(R.id.imageViewEvveRelVideoIndicator), answer);
        } else {
            // Nothing to show: leave before the preview is made visible or the container is added.
            return;
        }
        // Reached only on the two branches that loaded an image into the preview.
        imagePreview.setVisibility(VISIBLE);
        addView(mMediaContainer);
    }

    /**
     * Arrays.asList wraps the static array as a fixed-size list on each call.
     */
    private List<Integer> getAllMediaIndicators() {
        return Arrays.asList(INDICATORS);
    }

    /**
     * The indicator whose id equals indicatorId becomes VISIBLE and all others become GONE; ids
     * are compared with Integer.equals after boxing, so an id outside INDICATORS hides every
     * indicator.
     */
    private void showMediaIndicator(int indicatorId) {
        if(mMediaContainer != null) {
            for (Integer indicator : getAllMediaIndicators()) {
                View indicatorView = mMediaContainer.findViewById(indicator);
                if(indicator.equals(indicatorId)) {
                    indicatorView.setVisibility(VISIBLE);
                } else {
                    indicatorView.setVisibility(GONE);
                }
            }
        }
    }

    private void hideAllMediaIndicators() {
        if(mMediaContainer != null) {
            for (Integer indicator : getAllMediaIndicators()) {
                View indicatorView = mMediaContainer.findViewById(indicator);
                indicatorView.setVisibility(GONE);
            }
        }
    }
    /**
     * Loads the photo thumbnail, or the video thumbnail when the photo thumbnail is null, without
     * autoplay, and then applies the picture margins.
     */
    private void displayAnswerImage( SimpleDraweeView imageAnswer, Answer answer, boolean shouldPadImageAnswerOnTop) {
        loadImageUrlInDrawee(imageAnswer, answer.getPhotoThumbUrl() != null ? answer.getPhotoThumbUrl() : answer.getVideoThumbUrl(), photoAspectRatioForAnswer(answer), false);
        applyLayoutParamsForPictureView(imageAnswer, shouldPadImageAnswerOnTop);
    }

    /**
     * On a fast connection the full GIF URL is loaded with autoplay and no indicator; otherwise
     * only the thumbnail is loaded, without autoplay, and the GIF indicator marks it as an
     * animation.
     */
    private void displayAnswerGif(SimpleDraweeView imageAnswer, Answer answer, boolean shouldPadImageAnswerOnTop) {
        boolean shouldAutoplay;
        String url;
        if(NetworkUtil.isFastConnection(getContext())) {
            shouldAutoplay = true;
            url = answer.getPhotoUrl();
            hideAllMediaIndicators();
        } else {
            shouldAutoplay = false;
            url = answer.getPhotoThumbUrl();
            showMediaIndicator(R.id.imageViewGifIndicator);
        }
        loadImageUrlInDrawee(imageAnswer, url, photoAspectRatioForAnswer(answer), shouldAutoplay);
        applyLayoutParamsForPictureView(imageAnswer, shouldPadImageAnswerOnTop);
    }

    /**
     * Width divided by height, falling back to 1 when either is 0, which also avoids dividing by
     * zero; for example 1200 x 800 gives 1.5 and 0 x 800 gives 1.
     */
    private float photoAspectRatioForAnswer(Answer answer) {
        float aspectRatio = 1;
        if(answer.getPhotoWidth() != 0 && answer.getPhotoHeight() != 0) {
            aspectRatio = (float)answer.getPhotoWidth() / answer.getPhotoHeight();
        }
        return aspectRatio;
    }

    /**
     * The given ratio is applied at once so the drawee has a size before any image arrives. The
     * listener then replaces it with each loaded image's own ratio; a 1.0 placeholder becomes
     * about 1.78 once a 640 x 360 image is set.
     */
    private void loadImageUrlInDrawee(final SimpleDraweeView imageAnswer, String imageUrl, float photoAspectRatio, boolean shouldAutoplay) {
        imageAnswer.setAspectRatio(photoAspectRatio);
        ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                imageAnswer.setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
            }

            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                imageAnswer.setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
            }
        };

        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(imageUrl))
                .setControllerListener(controllerListener)
                .setAutoPlayAnimations(shouldAutoplay);
        // Handing over the drawee's current controller lets the builder reuse it instead of always
        // creating a new one.
        controller.setOldController(imageAnswer.getController());
        imageAnswer.setController(controller.build());
    }

    /**
     * Adds a 28 dp top margin only while the flag is true, and always sets a 0 left margin and a 5
     * dp bottom margin.
     */
    private void applyLayoutParamsForPictureView(View imageAnswer, boolean shouldPadImageAnswerOnTop) {
        // The drawee is a child of the inflated FrameLayout, so its params are
        // FrameLayout.LayoutParams, which extend MarginLayoutParams.
        MarginLayoutParams layoutParams = (MarginLayoutParams) imageAnswer.getLayoutParams();
        if(shouldPadImageAnswerOnTop) {
            //Default add top margin for image
            layoutParams.topMargin = DimenUtils.dipsToIntPixels(getContext(), 28f);
        }
        layoutParams.leftMargin = DimenUtils.dipsToIntPixels(getContext(), 0f);
        layoutParams.bottomMargin = DimenUtils.dipsToIntPixels(getContext(), 5f);

        imageAnswer.setLayoutParams(layoutParams);
    }

    /**
     * Searches the parent rather than this view, converts the dp value to pixels and writes it as
     * the header's left margin.
     */
    private void setupAuthorNameAndAnswerTimeMargin(int dpLeftMargin) {
        View answerHeader = ((ViewGroup) getParent()).findViewById(R.id.answerCardAnswerAuthorTime);
        MarginLayoutParams headerLayoutParams = (MarginLayoutParams) answerHeader.getLayoutParams();
        headerLayoutParams.leftMargin = DimenUtils.dipsToIntPixels(getContext(), dpLeftMargin);
        answerHeader.setLayoutParams(headerLayoutParams);
    }

    /**
     * Adds one text sub item: its body is run through SpannableHelper.applyLinks, given a left
     * margin of 5 dp on the wall and 15 dp elsewhere, and a 5 dp top margin only on the wall. It
     * is then padded and made link-clickable.
     */
    private void applyTextSubItem(AnswerSubItem answerSubItem, @NonNull Action answerTextClick) {
        TextView textAnswer = (TextView) inflateView(R.layout.text_view_textual_answer);
        textAnswer.setText(SpannableHelper.applyLinks(getContext(), answerSubItem.getBody()));

        // New params are needed because a view inflated with a null root carries no layout params
        // of its own.
        LayoutParams linearLayoutParamsTextView = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        linearLayoutParamsTextView.leftMargin = DimenUtils.dipsToIntPixels(getContext(), mIsWall ? 5f : 15f);
        if(mIsWall) {
            linearLayoutParamsTextView.topMargin = DimenUtils.dipsToIntPixels(getContext(), 5f);
        }
        addView(textAnswer, linearLayoutParamsTextView);
        applyPaddingToTextAnswer(textAnswer);
        SpannableHelper.addLinksClickListener(textAnswer);
    }

    /**
     * Left padding is 65 dp on the wall and 0 elsewhere, right padding comes from the small list
     * padding dimension, and vertical padding is zeroed.
     */
    private void applyPaddingToTextAnswer(View answerText) {
        int paddingLeftInsteadOfTextPadding;
        if (mIsWall) {
            paddingLeftInsteadOfTextPadding = DimenUtils.dipsToIntPixels(getContext(), 65f);
        } else {
            paddingLeftInsteadOfTextPadding = 0;
        }
        int paddingRightInsteadOfTextPadding = getResources().getDimensionPixelSize(R.dimen.listItemDefaultSmallPadding);

        answerText.setPadding(paddingLeftInsteadOfTextPadding, 0, paddingRightInsteadOfTextPadding, 0);
    }


    /**
     * Reassigns mMediaContainer before showMediaIndicator, so the YouTube indicator is shown in
     * this new container and not in an earlier one.
     */
    private void applyYouTubeSubItem(AnswerSubItem answerSubItem, boolean shouldPadImageAnswerOnTop) {
        mMediaContainer = (FrameLayout)inflateView(R.layout.media_answer_container);
        // Only the indicator is clickable here, and it opens the sub item's video link.
        setupClickListener(mMediaContainer.findViewById(R.id.imageViewYouTubeIndicator), answerSubItem);
        showMediaIndicator(R.id.imageViewYouTubeIndicator);
        SimpleDraweeView imagePreview = (SimpleDraweeView)mMediaContainer.findViewById(R.id.imageViewMultimediaAnswer);
        // A ratio of 1 is a placeholder until the thumbnail loads and the listener sets its real
        // ratio.
        loadImageUrlInDrawee(imagePreview, answerSubItem.getVideoThumbnail() ,1f, false);
        applyLayoutParamsForPictureView(imagePreview, shouldPadImageAnswerOnTop);

        addView(mMediaContainer);
    }

    private void setupClickListener(View view, final AnswerSubItem item) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestYouTubeIntent(item.getVideoLink());
            }
        });
    }

    /**
     * Sends an implicit ACTION_VIEW intent for the link from this view's context, leaving the
     * choice of handler to the system.
     */
    private void requestYouTubeIntent(String videoLink) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoLink));
        getContext().startActivity(intent);
    }

    /**
     * The context is cast to Activity when clicked, so the view must be created with an Activity
     * context.
     */
    private void applyForListener(View view, final Answer answer) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new OpenMediaPreviewAction(answer).execute((Activity) getContext());
            }
        });
    }

    /**
     * Inflates with a null root, so views added without explicit params get LinearLayout's default
     * params from addView.
     */
    private View inflateView(int layoutIf) {
        return mInflater.inflate(layoutIf, null);
    }
}
