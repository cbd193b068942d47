/*
 * Builds and manages the Android view tree of an interactive ad template: a main linear layout
 * holding a frame with an image carousel (and optionally a video), an app info block and a
 * call-to-action button. The constructor creates every view, derives an integer scale factor from
 * screen density, and then calls the subclass's setupLayout, so subclasses arrange the views
 * before their own constructor bodies run. setCreatives feeds image URIs into a ViewPager whose
 * adapter, page scaling and negative page margins depend on device orientation, the landscape
 * layout string and the image orientation string. onOrientationChange stores the new orientation
 * and lets the subclass rebuild its layout through updateMainLayout.
 */
package io.display.sdk.ads.components.templates;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.display.sdk.DioGenericActivity;
import io.display.sdk.DioImageView;
import io.display.sdk.ads.components.VideoPlayer;

import java.util.ArrayList;

/**
 * Subclasses supply the layout params and setup for each section; the video hooks here do nothing
 * and getVideoPlayer returns null, so a template without video needs only the abstract methods.
 */
abstract public class InteractiveView implements DioGenericActivity.OnOrientationChangeListener {

    /**
     * Carousel height in portrait before scaling; the carousel subclass multiplies it by
     * scaleFactor, e.g. 380 × 3 = 1140 pixels.
     */
    protected final int PAGER_HEIGHT_PORTRAIT = 380;
    /**
     * Page margin sizes, negated and multiplied by scaleFactor in setViewPagerPageMargin; that
     * method also overwrites some of them in place, so after the first call they keep the adjusted
     * value for the rest of the instance's life.
     */
    protected int PAGER_ITEM_MARGIN_PORTRAIT_FOR_LANDSCAPE_IMAGES = 125;
    protected int PAGER_ITEM_MARGIN_PORTRAIT_FOR_PORTRAIT_IMAGES = 210;
    protected int PAGER_ITEM_MARGIN_LANDSCAPE_FOR_LANDSCAPE_IMAGES = 235;
    protected int PAGER_ITEM_MARGIN_LANDSCAPE_FOR_PORTRAIT_IMAGES = 450;

    /**
     * Whole-number density multiplier applied to every pixel size in these templates. For example,
     * density 1.5 gives 1, 2.625 gives 3, and 0.75 gives 1.
     */
    protected int scaleFactor;
    /**
     * Set to black in the constructor and only read through getBackgroundColor here.
     */
    protected int backgroundColor;

    protected LinearLayout mainLayout;

    /**
     * Holds the ViewPager and, in video templates, the player view stacked above it.
     */
    protected FrameLayout carouselAndVideoLayout;
    protected Uri videoUri;
    protected VideoPlayer videoPlayer;

    protected ViewPager viewPager;

    // App Info Layout
    protected RelativeLayout appInfoLayout;
    protected ImageView appIcon;
    protected TextView appName;
    protected RatingBar appRatingBar;

    // Cta Button
    protected Button ctaButton;
    protected OnCtaButtonClickListener onCtaButtonClickListener;

    protected LinearLayout bottomLayout;

    /**
     * Image URIs shown by the pager; the adapter reads this field on every call, so the list set
     * through setCreatives is what the pager draws.
     */
    protected ArrayList<Uri> creatives;
    /**
     * Configuration orientation value; the pager code treats 1 as portrait, and any other value
     * takes the landscape branches.
     */
    protected int orientation;

    /**
     * Compared against "horizontal" and "vertical", while imageOrientation is compared against
     * "landscape"; setViewPagerPageMargin calls equals on imageOrientation in every case, so it
     * must not be null.
     */
    protected String layoutInLandscape;
    protected String imageOrientation;

    /**
     * Index of the pager item to restore after a rebuild, or -1 when none has been saved.
     */
    protected int currentViewPagerItem;

    public InteractiveView(Context context, String layoutInLandscape, String imageOrientation) {
        // Every view is built on the application context rather than on the context passed in.
        Context applicationContext = context.getApplicationContext();

        mainLayout = new LinearLayout(applicationContext);
        // setLayoutDirection exists from API 17; on older versions the default direction is left
        // as it is.
        if (Build.VERSION.SDK_INT >= 17) {
            mainLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        carouselAndVideoLayout = new FrameLayout(applicationContext);
        viewPager = new ViewPager(applicationContext);

        appInfoLayout = new RelativeLayout(applicationContext);
        appIcon = new ImageView(applicationContext);
        appName = new TextView(applicationContext);
        appRatingBar = new RatingBar(applicationContext, null, android.R.attr.ratingBarStyleSmall);

        ctaButton = new Button(applicationContext);

        bottomLayout = new LinearLayout(applicationContext);

        creatives = new ArrayList<>();

        // Read once here; afterwards only onOrientationChange updates it.
        orientation = applicationContext.getResources().getConfiguration().orientation;


        this.layoutInLandscape = layoutInLandscape;

        this.imageOrientation = imageOrientation;

        // Integer scale factor from the screen density: truncated below 2, rounded otherwise
        if (applicationContext.getResources().getDisplayMetrics().density < 2) {
            this.scaleFactor = Math.max(1, (int) applicationContext.getResources().getDisplayMetrics().density);
        } else {
            // Math.round rounds halves up, so a density of 3.5 gives 4.
            this.scaleFactor = Math.round(applicationContext.getResources().getDisplayMetrics().density);
        }

        this.backgroundColor = Color.BLACK;

        // -1 makes the first setupViewPager fall back to its default choice of item.
        currentViewPagerItem = -1;

        // Called last, so every field above is already set; it runs before any subclass
        // constructor body, so fields a subclass assigns there (such as videoPlayer in the video
        // template) are still null at this point.
        setupLayout();
    }

    abstract protected void setLayoutParamsForAppInfoLayout();

    abstract protected void setLayoutParamsForBottomLayout();

    abstract protected void setLayoutParamsForCarouselAndVideoLayout();

    abstract protected void setLayoutParamsForCtaButton();

    /**
     * Default hooks that do nothing; the video subclass overrides them to size and attach the
     * player.
     */
    protected void setLayoutParamsForVideoPlayer() {
    }

    abstract protected void setupAppInfoLayout();

    abstract protected void setupCtaButton();

    abstract protected void setupLayout();

    protected void setupVideoPlayer() {
    }

    protected void setupViewPager() {
        // Set up the layout params for the ViewPager
        FrameLayout.LayoutParams viewPagerLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        viewPager.setLayoutParams(viewPagerLayoutParams);

        // Keeps up to three pages on each side alive, so neighbours that show through the negative
        // page margin are already built.
        viewPager.setOffscreenPageLimit(3);

        // Set the adapter for the ViewPager
        if (viewPager.getAdapter() == null) {
            // An adapter is created only for a pager that has none; updateMainLayout swaps in a
            // fresh pager, which gets a new adapter here.
            viewPager.setAdapter(new PagerAdapter() {

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }

                @Override
                public int getCount() {
                    return creatives.size();
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    // Each position gets a new image view, and that view is itself the key
                    // returned to the pager, which is why isViewFromObject compares by identity
                    // and destroyItem can remove the key directly.
                    ImageView imageView = new DioImageView(container.getContext());
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    imageView.setImageURI(creatives.get(position));
                    container.addView(imageView);
                    return imageView;
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }
            });
        }

        // With one image or none there are no neighbours to scale against, so no transformer is
        // installed.
        if (creatives.size() > 1) {
            viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {

                // Lower and upper scale limits of the ViewPager cards, per orientation
                private final float portraitMinScale = 0.6f;
                private final float portraitMaxScale = 0.7f;

                private final float landscapeMinScale = 0.7f;
                private final float landscapeMaxScale = 0.9f;

                @Override
                public void transformPage(View page, float position) {
                    float minScale = portraitMinScale;
                    float maxScale = portraitMaxScale;
                    float scaleFactor = 0.0f;

                    // orientation is read from the outer field on every call, so it follows
                    // onOrientationChange; the landscape limits apply in landscape except for the
                    // horizontal layout with landscape images, which keeps the portrait limits.
                    if (orientation != 1 && (!(layoutInLandscape.equals("horizontal") && imageOrientation.equals("landscape")))) {
                        minScale = landscapeMinScale;
                        maxScale = landscapeMaxScale;
                    }

                    // With the portrait limits 0.6–0.7, position 0 gives 1, which is clamped to
                    // 0.7; 0.35 gives 0.65; 0.5 gives max(0.6, 0.5) = 0.6. Pages outside -1..1
                    // keep 0 and are drawn at zero size.
                    if (position >= -1 && position <= 1) {
                        scaleFactor = Math.max(minScale, (1 - Math.abs(position)));
                    }

                    if (scaleFactor > maxScale) {
                        scaleFactor = maxScale;
                    }

                    // setScaleX and setScaleY exist from API 11; below that, pages stay unscaled.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        page.setScaleX(scaleFactor);
                        page.setScaleY(scaleFactor);
                    }
                }
            });
        }

        // Restore the previously shown item if there is one
        if (currentViewPagerItem != -1) {
            viewPager.setCurrentItem(currentViewPagerItem);
        } else {
            // Set the second image as the default one to be displayed
            if (creatives.size() > 2) {
                // Chosen only with three or more images, so the centred card has a neighbour on
                // each side.
                viewPager.setCurrentItem(1);
            }
        }

        // Adjust page margin based on device size, orientation and image orientation
        setViewPagerPageMargin();
    }

    /**
     * Negative margins pull neighbouring pages under the current one so their edges show beside
     * it. For example, in portrait with portrait images, scaleFactor 1 replaces 210 with 320 and
     * sets -320, while scaleFactor 3 keeps 210 and sets -630.
     */
    protected void setViewPagerPageMargin() {
        if (orientation == 1) {
            if (imageOrientation.equals("landscape")) {
                viewPager.setPageMargin(- scaleFactor * PAGER_ITEM_MARGIN_PORTRAIT_FOR_LANDSCAPE_IMAGES);
            } else {
                if (scaleFactor == 1) {
                    PAGER_ITEM_MARGIN_PORTRAIT_FOR_PORTRAIT_IMAGES = 320;
                }

                viewPager.setPageMargin(- scaleFactor * PAGER_ITEM_MARGIN_PORTRAIT_FOR_PORTRAIT_IMAGES);
            }
        } else {
            if (imageOrientation.equals("landscape")) {
                if (layoutInLandscape.equals("horizontal")) {
                    PAGER_ITEM_MARGIN_LANDSCAPE_FOR_LANDSCAPE_IMAGES = 135;
                }

                viewPager.setPageMargin(- scaleFactor * PAGER_ITEM_MARGIN_LANDSCAPE_FOR_LANDSCAPE_IMAGES);
            } else {
                // In landscape with portrait images the size is 500 for the vertical layout at
                // scaleFactor 1, 215 for the horizontal layout, and otherwise the default 450,
                // e.g. -1350 for the vertical layout at scaleFactor 3.
                if (scaleFactor == 1 && layoutInLandscape.equals("vertical")) {
                    PAGER_ITEM_MARGIN_LANDSCAPE_FOR_PORTRAIT_IMAGES = 500;
                } else if (layoutInLandscape.equals("horizontal")) {
                    PAGER_ITEM_MARGIN_LANDSCAPE_FOR_PORTRAIT_IMAGES = 215;
                }

                viewPager.setPageMargin(- scaleFactor * PAGER_ITEM_MARGIN_LANDSCAPE_FOR_PORTRAIT_IMAGES);
            }
        }
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * The new list is used by reference, and the pager setup runs again so the transformer and
     * current item match the new count.
     */
    public void setCreatives(ArrayList<Uri> creatives) {
        this.creatives = creatives;
        setupViewPager();
    }

    public void setAppIconUri(Uri appIconUri) {
        appIcon.setImageURI(appIconUri);
    }

    public void setAppName(String appName) {
        this.appName.setText(appName);
    }

    public void setAppRating(float stars) {
        appRatingBar.setRating(stars);
    }

    public void setCtaButtonText(String ctaText) {
        ctaButton.setText(ctaText);
    }

    public void setOnCtaButtonClickListener(OnCtaButtonClickListener listener) {
        this.onCtaButtonClickListener = listener;
    }

    /**
     * Root of the template; RewardedVideoView returns its own wrapping frame instead.
     */
    public View getView() {
        return mainLayout;
    }

    abstract protected void updateMainLayout();

    @Override
    public void onOrientationChange(int orientation) {
        // Stored before updateMainLayout runs, because the subclass reads this field to choose the
        // new arrangement.
        this.orientation = orientation;
        updateMainLayout();
    }

    public void setVideoUri(Uri videoUri) {
        this.videoUri = videoUri;
    }

    public void startVideo(double duration) {
    }

    public void stopVideo() {
    }

    public VideoPlayer getVideoPlayer() {
        // Base templates have no player; the video template overrides this.
        return null;
    }

    protected void hideVideoView() { }

    public interface OnCtaButtonClickListener {
        void onClick();
    }
}
