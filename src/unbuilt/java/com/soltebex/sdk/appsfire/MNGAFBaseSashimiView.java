/*
 * Builds a native ad view from an ad response in one of two layouts: a banner row with an ad
 * badge, call-to-action button, icon and a title and description block, or a square card with a
 * screenshot or media view above a footer holding the title, button, description and an icon that
 * overlaps the footer's top edge. The constructor only prepares the typeface, badge drawable and
 * color cache and subscribes to face detection. provideAssets is the one entry point that loads
 * bitmaps and builds the layout, and only its first call does anything. setViewType and this
 * view's layout params must be set before that call. The event listener gets onSashimiDisplayed at
 * most once, and clicks come from the button or from any touch on the view.
 */
package com.soltebex.sdk.appsfire;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.soltebex.R;
import com.soltebex.sdk.MNGAdResponse;
import com.soltebex.sdk.MNGBaseAdContainer;
import com.soltebex.sdk.umoove.MAdvertiseFaceDetection;
import com.soltebex.sdk.util.ColorCache;
import com.soltebex.sdk.util.DisplayUtils;
import com.soltebex.sdk.util.FontManager;
import com.soltebex.sdk.util.Logger2;
import com.soltebex.sdk.widget.ScaledImageView;

import java.util.Timer;

public class MNGAFBaseSashimiView extends MNGBaseAdContainer {
    int retryCount;
    Context context;
    /**
     * Increasing counter for child view ids; RelativeLayout rules RIGHT_OF, BELOW and ABOVE point
     * at ids taken from here, so each id is unique within one instance.
     */
    private int nextViewId = 0;
    MNGAdResponse adResponse;
    Bitmap icon;
    Bitmap screenshot;
    private AdFormat viewType = AdFormat.BANNER;
    EventListener eventListener;
    private ScaledImageView iconView;
    private float[] hsvColor;
    private Button ctaButton;
    /**
     * Multiplier for EXTENDED mode. Sizes are ints, so each `*=` truncates: 33 px becomes 59 px,
     * not 59.4 px.
     */
    private float extendedScale = 1.8f;
    /**
     * Switched to EXTENDED only in provideAssets, on the banner path, when the view is taller than
     * 50 dp.
     */
    private SashimiSize sizeMode = SashimiSize.MINIMALE;
    private Typeface typeface;
    /**
     * assetsProvided blocks repeat calls to provideAssets; sashimiDisplayed keeps
     * onSashimiDisplayed from firing more than once.
     */
    boolean assetsProvided;
    boolean sashimiDisplayed;
    private RelativeLayout screenshotContainer;
    /**
     * These flags mark bitmaps decoded from bundled drawables, which recycleBitmaps leaves alone.
     */
    private boolean screenshotIsDefault = false;
    private boolean iconIsDefault = false;
    Timer refreshTimer = null;
    private Drawable adBadge;
    /**
     * Caches the button color per ad id, so the color is extracted from the icon only once per ad.
     */
    private ColorCache colorCache;

    public MNGAFBaseSashimiView(Context context, ImpressionListener listener, MNGAdResponse adResponse) {
        super(context, listener);
        retryCount = 0;
        this.context = context;
        this.adResponse = adResponse;
        this.colorCache = new ColorCache(this.context);
        MAdvertiseFaceDetection.getInstance().subscribe(this, adResponse);
        loadTypeface();
        loadAdBadge();
    }

    private void loadTypeface() {
        typeface = FontManager.getInstance().getTypeface(context, SashimiConstants.FONT_NAME);
    }

    public void setEventListener (EventListener eventListener) {
        this.eventListener = eventListener;
        // Covers the case where assets arrived before a listener was set; otherwise provideAssets
        // sends the display event.
        if (assetsProvided && this.eventListener != null && !sashimiDisplayed) {
            sashimiDisplayed = true;
            this.eventListener.onSashimiDisplayed(this);
        }
    }

    private void loadAdBadge() {
        adBadge = ContextCompat.getDrawable(context, R.drawable.adbadge);
    }

    private void addContentView() {
        RelativeLayout layout = buildContentLayout();
        addView(layout);
    }

    //***   BUILDING BLOCKS ***//
    private void buildCtaButton() {
        // Sizes start in dp and are converted to px. The square override replaces height and width
        // before the extended scale is applied.
        int ctaTextSize = SashimiConstants.CTA_TEXT_SIZE;
        int height = MNGAFUtils.dpToPx(SashimiConstants.CTA_HEIGHT, context);
        int width = MNGAFUtils.dpToPx(SashimiConstants.CTA_WIDTH, context);
        int margin = MNGAFUtils.dpToPx(SashimiConstants.CTA_MARGIN_RIGHT, context);

        RelativeLayout.LayoutParams ctaButtonLp = new RelativeLayout.LayoutParams(0, 0);
        // Square cards center the button in its container; banners pin it to the right edge,
        // centered vertically, with a right margin.
        if (viewType == AdFormat.SQUARE) {
            height = MNGAFUtils.dpToPx(SashimiConstants.SQUARE_CTA_HEIGHT, context);
            width = MNGAFUtils.dpToPx(SashimiConstants.SQUARE_CTA_WIDTH, context);
            ctaButtonLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        }  else {
            ctaButtonLp.addRule(RelativeLayout.CENTER_VERTICAL);
            ctaButtonLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ctaButtonLp.setMargins(0,0,margin,0);
        }
        // half the button height, used as the background's corner radius
        int verticalMargin = height / 2;

        // ctaTextSize is an int, so a text size of 14 sp becomes 25 sp rather than 25.2 sp.
        if (sizeMode == SashimiSize.EXTENDED) {
            ctaTextSize *= extendedScale;
            width *= extendedScale;
            height *= extendedScale;
            verticalMargin *= extendedScale;
        }
        ctaButtonLp.width = width;
        ctaButtonLp.height = height;
        ctaButton = new Button(context);
        ctaButton.setAllCaps(false);
        ctaButton.setTypeface(typeface);
        ctaButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, ctaTextSize);
        ctaButton.setTextColor(Color.WHITE);
        ctaButton.setIncludeFontPadding(false);
        ctaButton.setText(MNGAFUtils.getInstance().formatCtaText(adResponse.getCallToAction()));
        ctaButton.setPadding(0, 0, 0, 0);

        int backgroundColor = colorCache.getColor(adResponse.getAdId());
        // -1 means no cached color. The grey fallback is used when the icon is missing or
        // recycled, and it is not cached, so a later build that has an icon can still extract and
        // store a color.
        if (backgroundColor == -1) {
            backgroundColor = Color.parseColor("#aaaaaa");
            if (icon != null && !icon.isRecycled()) {
                // extract colors dynamicaly
                hsvColor = MNGAFUtils.getInstance().extractHsvColor(icon);
                backgroundColor = Color.HSVToColor(hsvColor);
                colorCache.putColor(backgroundColor, adResponse.getAdId());
            }
        }
        // A corner radius of half the height gives a pill shape: a 40 px tall button gets a 20 px
        // radius.
        ctaButton.setBackground(MNGAFUtils.createRoundedBackground(backgroundColor, verticalMargin));
        ctaButton.setLayoutParams(ctaButtonLp);
        ctaButton.setId(nextViewId++);
        ctaButton.setClickable(true);
        ctaButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyClicked();
            }
        });
    }

    /**
     * Children are added in this order: badge, button, icon, text block. Later children draw on
     * top.
     */
    private RelativeLayout buildContentLayout() {
        RelativeLayout contentLayout = new RelativeLayout(context);
        contentLayout.setBackgroundColor(Color.WHITE);
        contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        RelativeLayout adBadgeLayout = buildAdBadgeLayout();
        contentLayout.addView(adBadgeLayout);

        buildCtaButton();
        contentLayout.addView(ctaButton);


        // Must run before buildTextBlock, which places the text RIGHT_OF iconView's id.
        buildIconImage();

        contentLayout.addView(iconView);
        RelativeLayout textBlock = buildTextBlock();
        contentLayout.addView(textBlock);
        return contentLayout;
    }

    /**
     * Lays out a left-offset block with the title and the description below it, each kept to one
     * ellipsized line. The block is centered vertically in the row.
     */
    private RelativeLayout buildTextBlock(){
        int titleTextSize = SashimiConstants.TITLE_TEXT_SIZE;
        int descriptionTextSize = SashimiConstants.DESCRIPTION_TEXT_SIZE;
        int iconOffsetSize = MNGAFUtils.dpToPx(SashimiConstants.TEXT_BLOCK_MARGIN_LEFT, context);
        int margin = MNGAFUtils.dpToPx(SashimiConstants.TEXT_BLOCK_MARGIN_RIGHT, context);

        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams descriptionLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final RelativeLayout textBlock = new RelativeLayout(context);
        RelativeLayout.LayoutParams textBlockLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Depends on iconView already existing with an id; a null iconView would throw here.
        textBlockLp.addRule(RelativeLayout.RIGHT_OF, iconView.getId());

        titleLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        descriptionLp.addRule(RelativeLayout.CENTER_HORIZONTAL);

        if(sizeMode == SashimiSize.EXTENDED){
            titleTextSize*=extendedScale;
            descriptionTextSize *= extendedScale;
            iconOffsetSize *= extendedScale;
            margin *= extendedScale;
        }
        // Left margin clears the icon area and the right margin keeps the text off the button;
        // both are scaled in EXTENDED mode.
        textBlockLp.setMargins(iconOffsetSize, 0, margin, 0);
        textBlockLp.addRule(RelativeLayout.CENTER_VERTICAL);

        TextView title = new TextView(context);
        if(adResponse.getTitle() != null) {
            title.setText(adResponse.getTitle());
        }
        title.setMaxLines(1);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTypeface(typeface);

        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        title.setId(nextViewId++);
        title.setTextColor(Color.BLACK);
        title.setLayoutParams(titleLp);

        textBlock.addView(title);

        textBlock.setLayoutParams(textBlockLp);

        final TextView description = new TextView(context);
        if(adResponse.getDescription() != null) {
            description.setText(adResponse.getDescription());
        }
        description.setMaxLines(1);
        description.setTypeface(typeface);

        description.setTextSize(TypedValue.COMPLEX_UNIT_SP, descriptionTextSize);
        description.setEllipsize(TextUtils.TruncateAt.END);
        description.setTextColor(Color.BLACK);
        // Uses the title's id, which was assigned above, so the description sits under the title.
        descriptionLp.addRule(RelativeLayout.BELOW, title.getId());
        description.setLayoutParams(descriptionLp);

        textBlock.addView(description);

        return textBlock;
    }

    /**
     * Icon for the square card: a fixed size, not scaled by EXTENDED mode, pinned to the top of
     * the footer content so its lower half overlaps the footer. The SQUARE_ICON_MARGIN value is
     * applied as a left margin.
     */
    private View buildIconView(){
        int imageSize = SashimiConstants.SQUARE_ICON_SIZE;
        int imageTopMargin = SashimiConstants.SQUARE_ICON_MARGIN;
        ScaledImageView imageView= new ScaledImageView(context);

        imageSize = MNGAFUtils.dpToPx(imageSize, context);
        imageTopMargin = MNGAFUtils.dpToPx(imageTopMargin, context);

        RelativeLayout.LayoutParams imageLp = new RelativeLayout.LayoutParams(imageSize, imageSize);
        imageLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        imageLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imageLp.setMargins(imageTopMargin, 0, 0, 0);
        imageView.setLayoutParams(imageLp);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A missing or recycled icon leaves the image view empty instead of failing.
        if (icon != null && !icon.isRecycled()) {
            imageView.setImageBitmap(icon);
        }
        return imageView;
    }

    /**
     * Banner icon, stored in the iconView field so buildTextBlock can anchor to its id. It sits on
     * the left edge, centered vertically, and is scaled in EXTENDED mode.
     */
    private void buildIconImage(){
        int imageSize = SashimiConstants.ICON_SIZE;
        int xOffset = SashimiConstants.ICON_MARGIN_LEFT;

        imageSize = MNGAFUtils.dpToPx(imageSize, context);
        xOffset = MNGAFUtils.dpToPx(xOffset, context);

        if(sizeMode == SashimiSize.EXTENDED){
            imageSize *=extendedScale;
            xOffset *= extendedScale;
        }

        RelativeLayout.LayoutParams imageLp = new RelativeLayout.LayoutParams(imageSize, imageSize);
        imageLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        imageLp.addRule(RelativeLayout.CENTER_VERTICAL);
        imageLp.setMargins(xOffset, 0, 0, 0);

        iconView = new ScaledImageView(context);
        iconView.setLayoutParams(imageLp);
        iconView.setId(nextViewId++);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (icon != null && !icon.isRecycled()) {
            iconView.setImageBitmap(icon);
        }
    }
    /**
     * Starts from the banner badge size and margin, replaces them with the square values for
     * square cards, then applies the extended scale. The badge is anchored top-right with equal
     * top and right margins.
     */
    private RelativeLayout buildAdBadgeLayout() {
        int badgeMargin = SashimiConstants.BADGE_MARGIN;
        int width = SashimiConstants.BADGE_SIZE;
        int height = SashimiConstants.BADGE_SIZE;

        RelativeLayout adBadgeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams badgeLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        badgeMargin = MNGAFUtils.dpToPx(badgeMargin, context);
        width = MNGAFUtils.dpToPx(width, context);
        height = MNGAFUtils.dpToPx(height, context);

        if (viewType == AdFormat.SQUARE) {
            badgeMargin = SashimiConstants.SQUARE_BADGE_MARGIN;
            width = SashimiConstants.SQUARE_BADGE_SIZE;
            height = SashimiConstants.SQUARE_BADGE_SIZE;
            badgeMargin = MNGAFUtils.dpToPx(badgeMargin, context);
            width = MNGAFUtils.dpToPx(width, context);
            height = MNGAFUtils.dpToPx(height, context);
        }

        if (sizeMode == SashimiSize.EXTENDED) {
            badgeMargin *= extendedScale;
            width *= extendedScale;
            height *= extendedScale;
        }

        badgeLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        badgeLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        badgeLp.setMargins(0, badgeMargin, badgeMargin, 0);
        adBadgeLayout.setLayoutParams(badgeLp);

        final RelativeLayout.LayoutParams adBadgeLp = new RelativeLayout.LayoutParams(width, height);
        ScaledImageView adBadgeView = new ScaledImageView(context);
        adBadgeView.setImageDrawable(adBadge);
        adBadgeView.setLayoutParams(adBadgeLp);
        adBadgeLayout.addView(adBadgeView);

        return adBadgeLayout;
    }

    /**
     * Chooses the layout that provideAssets builds, so it has no effect after assets are provided.
     */
    public void setViewType(AdFormat viewType) {
        this.viewType = viewType;
    }

    public void provideAssets(String iconUrl, String screenshotUrl, int iconWidth, int iconHeight) {
        Logger2.log("MNGAFBaseSashimiView", "provideAssets");
        if (assetsProvided) {
            return;
        }
        assetsProvided = true;
        // The square path loads the icon and screenshot at the given size. The banner path loads
        // the icon at a width of 320 with the height scaled to match.
        if (viewType == AdFormat.SQUARE) {
            loadBitmaps(iconUrl, screenshotUrl, iconWidth, iconHeight);
            buildSquareLayout();
        } else {
            int maxWidth = 320;
            // Integer math, multiplying first: a 512x256 icon gives 320*256/512 = 160. iconWidth
            // must not be zero on this path.
            int proportionnalHeight = maxWidth * iconHeight / iconWidth;
            loadBitmaps(iconUrl, screenshotUrl, maxWidth, proportionnalHeight);
            // Needs layout params already set. Their height in px is converted to dp, and anything
            // over 50 dp switches to EXTENDED before the content is built.
            if (DisplayUtils.pxToDp(getLayoutParams().height, context) > 50) {
                sizeMode = SashimiSize.EXTENDED;
            }
            addContentView();
        }
        if (eventListener != null && !sashimiDisplayed) {
            sashimiDisplayed = true;
            eventListener.onSashimiDisplayed(this);
        }
    }

    private void loadBitmaps(String iconUrl, String screenshotUrl, int iconWidth, int iconHeight) {
        // A failed load falls back to the bundled drawable and is flagged as default, so it is
        // never recycled.
        icon = MNGAFUtils.loadBitmap(context, iconUrl, iconWidth, iconHeight);
        if (icon == null) {
            icon = BitmapFactory.decodeResource(getResources(), R.drawable.default_icon);
            iconIsDefault = true;
        }
        // Only square cards use a screenshot, so banners never load one.
        if (viewType == AdFormat.SQUARE) {
            screenshot = MNGAFUtils.loadBitmap(context, screenshotUrl, iconWidth, iconHeight);
            if (screenshot == null) {
                screenshot = BitmapFactory.decodeResource(getResources(), R.drawable.default_screenshot);
                screenshotIsDefault = true;
            }
        }
    }

    /**
     * Layers from bottom to top: the screenshot, the optional media container over it, then the
     * footer content with the overlapping icon, which is added last so it draws above the rest.
     */
    private void buildSquareLayout() {
        RelativeLayout squareLayout = new RelativeLayout(context);
        squareLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        ScaledImageView screenshotView = buildScreenshotView();
        squareLayout.addView(screenshotView);
        screenshotContainer = buildScreenshotContainer();
        if (screenshotContainer != null) {
            squareLayout.addView(screenshotContainer);

        }

        RelativeLayout.LayoutParams screenshotContainerLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        screenshotContainerLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        screenshotContainerLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        screenshotContainerLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        int screenShotMarginBottom = MNGAFUtils.dpToPx(SashimiConstants.SQUARE_FOOTER_HEIGHT, context);
        screenshotContainerLp.setMargins(0, 0, 0, screenShotMarginBottom);

        RelativeLayout squareContent = buildSquareContent();
        squareLayout.addView(squareContent);
        addView(squareLayout);
    }

    private RelativeLayout buildTitleView() {
        int titleSizeInSp = SashimiConstants.SQUARE_TITLE_TEXT_SIZE;
        // The title takes the left half of this view's width, read from its layout params, so that
        // width must be an absolute pixel value.
        RelativeLayout.LayoutParams titleContainerLp = new RelativeLayout.LayoutParams(getLayoutParams().width / 2, LayoutParams.MATCH_PARENT);
        titleContainerLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        RelativeLayout titleContainer = new RelativeLayout(context);
        titleContainer.setLayoutParams(titleContainerLp);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        TextView title = new TextView(context);
        title.setPadding(MNGAFUtils.dpToPx(5, context), 0, MNGAFUtils.dpToPx(5, context), 0);
        title.setGravity(Gravity.CENTER);
        title.setMaxLines(1);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTypeface(typeface);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSizeInSp);
        title.setId(nextViewId++);
        title.setTextColor(Color.BLACK);

        if (adResponse.getTitle() != null) {
            title.setText(adResponse.getTitle());
        }
        title.setLayoutParams(lp);
        titleContainer.addView(title);
        return titleContainer;
    }

    private TextView buildDescriptionView() {
        int descriptionSizeInSp = SashimiConstants.SQUARE_DESCRIPTION_TEXT_SIZE;
        TextView description = new TextView(context);
        RelativeLayout.LayoutParams descriptionLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        descriptionLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        int marginLeft = MNGAFUtils.dpToPx(SashimiConstants.SQUARE_DESCRIPTION_MARGIN_LEFT, context);
        int marginRight = MNGAFUtils.dpToPx(SashimiConstants.SQUARE_DESCRIPTION_MARGIN_RIGHT, context);
        descriptionLp.setMargins(marginLeft, 0, marginRight, 0);
        if (adResponse.getDescription() != null) {
            description.setText(adResponse.getDescription());
        }
        description.setLayoutParams(descriptionLp);
        description.setMaxLines(1);
        description.setTypeface(typeface);
        description.setTextSize(TypedValue.COMPLEX_UNIT_SP, descriptionSizeInSp);
        description.setEllipsize(TextUtils.TruncateAt.END);
        description.setTextColor(Color.BLACK);
        description.setGravity(Gravity.CENTER);
        return description;
    }

    private RelativeLayout buildSquareContent() {
        // Holds the full square icon size in px, not half of it. Half of it pokes above the
        // footer, which is why the content height adds half of it to the footer height.
        int circleRadius = MNGAFUtils.dpToPx(SashimiConstants.SQUARE_ICON_SIZE, context);
        int footerHeight = MNGAFUtils.dpToPx(SashimiConstants.SQUARE_FOOTER_HEIGHT, context);

        // Configuring the main container
        RelativeLayout squareContent = new RelativeLayout(context);
        squareContent.setClipToPadding(false);

        // For example, a 120 px icon and a 160 px footer give 60 + 160 = 220 px, aligned to the
        // bottom of the card.
        final RelativeLayout.LayoutParams squareContentLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, circleRadius / 2 + footerHeight);
        squareContentLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        squareContent.setLayoutParams(squareContentLp);
        squareContent.setBackgroundColor(Color.TRANSPARENT);

        // Configuring the footer container
        RelativeLayout footerContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams footerContainerLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, footerHeight);
        footerContainerLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        footerContainer.setLayoutParams(footerContainerLp);
        footerContainer.setBackgroundColor(Color.WHITE);

        RelativeLayout adBadgeLayout = buildAdBadgeLayout();
        footerContainer.addView(adBadgeLayout);

        // Builds the button before it is added below; in square mode it centers inside the
        // right-hand half container.
        buildCtaButton();
        // Configuring the first line element
        RelativeLayout firstLine = new RelativeLayout(context);
        RelativeLayout.LayoutParams firstLineLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, footerHeight / 2);
        firstLineLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        firstLine.setLayoutParams(firstLineLp);
        // The id lets the second line be placed ABOVE this one.
        firstLine.setId(nextViewId++);

        // Configuring the CTA container
        RelativeLayout ctaContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams ctaContainerLp = new RelativeLayout.LayoutParams(getLayoutParams().width / 2, LayoutParams.MATCH_PARENT);
        ctaContainerLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ctaContainer.setLayoutParams(ctaContainerLp);

        // Adding the CTA button
        ctaContainer.addView(ctaButton);

        // Adding the container to the first line
        firstLine.addView(ctaContainer);

        //Adding the Title to the first line
        RelativeLayout titleContainer =  buildTitleView();
        firstLine.addView(titleContainer);

        // Configuring the second line element
        RelativeLayout secondLine = new RelativeLayout(context);
        // Half the footer minus half the icon: with a 160 px footer and a 120 px icon the line is
        // 80 - 60 = 20 px, which leaves the top 60 px of the footer for the icon's lower half.
        RelativeLayout.LayoutParams secondLineLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, footerHeight / 2 - circleRadius / 2);
        secondLineLp.addRule(RelativeLayout.ABOVE, firstLine.getId());
        secondLine.setLayoutParams(secondLineLp);

        // Adding the Description to the second line
        TextView description = buildDescriptionView();
        secondLine.addView(description);

        // Adding the two lines to the footer container
        footerContainer.addView(firstLine);
        footerContainer.addView(secondLine);

        // Adding the footer container to the main container
        squareContent.addView(footerContainer);
        // Adding the Icon view
        View icon = buildIconView();
        squareContent.addView(icon);

        return squareContent;
    }
    /**
     * Fills the card except for the footer's height at the bottom and stretches the image with
     * FIT_XY. A missing or recycled screenshot falls back to the bundled resource.
     */
    private ScaledImageView buildScreenshotView() {
        ScaledImageView screenshotView = new ScaledImageView(context);
        int screenShotMarginBottom = MNGAFUtils.dpToPx(SashimiConstants.SQUARE_FOOTER_HEIGHT, context);
        final RelativeLayout.LayoutParams screenshotLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        screenshotLp.setMargins(0, 0, 0, screenShotMarginBottom);
        screenshotView.setLayoutParams(screenshotLp);
        screenshotView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (screenshot != null && !screenshot.isRecycled()) {
            screenshotView.setImageBitmap(screenshot);
        } else {
            screenshotView.setImageResource(R.drawable.default_screenshot);
        }
        return screenshotView;
    }
    /**
     * Builds a media view only when the response has media, using the first media URL and the
     * screenshot bitmap; it returns null otherwise and the caller then skips it. The media URL
     * array must not be empty when hasMedia is true.
     */
    private RelativeLayout buildScreenshotContainer() {
        if (adResponse.hasMedia()) {
            int screenShotMarginBottom = MNGAFUtils.dpToPx(SashimiConstants.SQUARE_FOOTER_HEIGHT, context);
            RelativeLayout screenshotContainer = new RelativeLayout(context);
            RelativeLayout.LayoutParams screenshotContainerLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            screenshotContainerLp.setMargins(0, 0, 0, screenShotMarginBottom);
            screenshotContainer.setLayoutParams(screenshotContainerLp);
            View mediaView = MNGAFUtils.createMediaView(this.context, this.adResponse.getMediaUrls()[0], this.adResponse.getMediaOptions(), this.screenshot);
            screenshotContainer.addView(mediaView);
            return screenshotContainer;
        }
        return null;
    }


    /**
     * Sends a click to the listener if one is set; both the button and onTouchEvent come through
     * here.
     */
    protected void notifyClicked(){
        if (this.eventListener != null) {
            this.eventListener.onSashimiClicked(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Recycles only bitmaps that were loaded, not the bundled defaults. The bitmaps must not be
     * drawn afterwards.
     */
    public void releaseResources() {
        recycleBitmaps();
    }

    private void recycleBitmaps() {
        Logger2.log("MNGAFBaseSashimiView", "freeRessources");
        if (screenshot != null && !screenshot.isRecycled() && !screenshotIsDefault) {
            screenshot.recycle();
            Logger2.log("MNGAFBaseSashimiView", "screen shot recycled");
        }

        if (icon != null && !icon.isRecycled() && !iconIsDefault) {
            icon.recycle();
            Logger2.log("MNGAFBaseSashimiView", "icon recycled");

        }
    }

    /**
     * Every touch event that reaches this view reports a click before the default handling runs,
     * so one gesture can report more than one click.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        notifyClicked();
        return super.onTouchEvent(event);
    }

    //***   INNER ENUMS ***//
    public enum DisplayMode {
        Custom,
        Minimal,
        Extended
    }

    /**
     * onSashimiDisplayed fires once per view after the layout is built; onSashimiClicked fires for
     * each reported click.
     */
    public interface EventListener {
        void onSashimiDisplayed(MNGAFBaseSashimiView sashimi);
        void onSashimiClicked(MNGAFBaseSashimiView sashimi);
    }
}
