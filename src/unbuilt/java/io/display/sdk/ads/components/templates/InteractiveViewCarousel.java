package io.display.sdk.ads.components.templates;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import io.display.sdk.ads.tools.Utils;

/**
 * Carousel template: the pager sits on top and the app info and CTA sit in bottomLayout. In
 * landscape with the "horizontal" layout these sit side by side, and in every other case they
 * stack.
 */
public class InteractiveViewCarousel extends InteractiveView {
    public InteractiveViewCarousel(Context context, String layoutInLandscape, String imageOrientation) {
        super(context, layoutInLandscape, imageOrientation);
    }

    @Override
    protected void setLayoutParamsForAppInfoLayout() {
        LinearLayout.LayoutParams appInfoLayoutParams;

        // Portrait Orientation
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            appInfoLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            // Add margin to the top of the AppInfoLayout
            appInfoLayoutParams.topMargin = scaleFactor * 8;

            // Landscape Orientation
        } else {
            // Vertical layout
            if (layoutInLandscape.equals("vertical")) {
                // Width 0 with weight 1 splits the row evenly with the CTA button when a landscape
                // "vertical" layout puts them side by side.
                appInfoLayoutParams = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

                // Share the row with the CtaButton
                appInfoLayoutParams.weight = 1.0f;

                // Add vertical margins to the AppInfoLayout
                appInfoLayoutParams.topMargin = scaleFactor * 4;
                appInfoLayoutParams.bottomMargin = scaleFactor * 4;

                // Horizontal Layout
            } else {
                appInfoLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
            }
        }

        appInfoLayout.setLayoutParams(appInfoLayoutParams);

        // Set up the layout params for the AppIcon in accordance with orientation and layout
        RelativeLayout.LayoutParams appIconLayoutParams;

        // If horizontal layout and landscape orientation
        // Make the AppIcon bigger
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && layoutInLandscape.equals("horizontal")) {
            appIconLayoutParams = new RelativeLayout.LayoutParams(
                    100 * scaleFactor,
                    100 * scaleFactor
            );

            // Center the AppIcon
            appIconLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            appIconLayoutParams.topMargin = 32 * scaleFactor;

        } else {
            appIconLayoutParams = new RelativeLayout.LayoutParams(
                    50 * scaleFactor,
                    50 * scaleFactor
            );

            // Align the AppIcon
            appIconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            appIconLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }

        appIcon.setLayoutParams(appIconLayoutParams);


        RelativeLayout.LayoutParams appNameLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        if (orientation == Configuration.ORIENTATION_LANDSCAPE && layoutInLandscape.equals("horizontal")) {
            // Rule below the AppIcon
            appNameLayoutParams.addRule(RelativeLayout.BELOW, appIcon.getId());

            // Margins
            appNameLayoutParams.topMargin = 16 * scaleFactor;
            appNameLayoutParams.leftMargin = 16 * scaleFactor;

        } else {
            // Rule right of the AppIcon
            appNameLayoutParams.addRule(RelativeLayout.RIGHT_OF, appIcon.getId());

            // Margins
            appNameLayoutParams.leftMargin = 8 * scaleFactor;
        }

        appName.setLayoutParams(appNameLayoutParams);


        RelativeLayout.LayoutParams appRatingLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        // In both cases the rating bar sits under the app name, aligned with its left edge
        appRatingLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, appName.getId());
        appRatingLayoutParams.addRule(RelativeLayout.BELOW, appName.getId());

        appRatingBar.setLayoutParams(appRatingLayoutParams);
    }

    @Override
    protected void setLayoutParamsForBottomLayout() {
        LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        // In landscape orientation, child arrangement depends on the landscape layout
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Horizontal layout
            if (layoutInLandscape.equals("horizontal")) {
                // The bottom area gets weight 2 next to the carousel's weight 1, so it takes about
                // two thirds of the width in the horizontal landscape layout.
                bottomLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                );

                bottomLayoutParams.weight = 2.0f;
                bottomLayoutParams.leftMargin = 4 * scaleFactor;

                bottomLayout.setOrientation(LinearLayout.VERTICAL);
                // Vertical layout
            } else {
                bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
                bottomLayoutParams.topMargin = 4 * scaleFactor;
            }

            bottomLayout.setGravity(Gravity.CENTER);

            // In Portrait orientation, child views should be aligned vertically
        } else {
            bottomLayout.setOrientation(LinearLayout.VERTICAL);
        }

        bottomLayout.setLayoutParams(bottomLayoutParams);
    }

    @Override
    protected void setLayoutParamsForCarouselAndVideoLayout() {
        LinearLayout.LayoutParams carouselLayoutParams;

        // Portrait orientation aka Vertical layout
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Fixed carousel height in portrait; for example, 380 × 2 gives 760 px.
            carouselLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    scaleFactor * PAGER_HEIGHT_PORTRAIT
            );

            // Add default top margin to ViewPager
            carouselLayoutParams.topMargin = 16 * scaleFactor;

            // Landscape orientation
        } else {
            carouselLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            // In landscape the carousel takes the leftover space by weight instead of using a
            // fixed height.
            carouselLayoutParams.weight = 1.0f;
        }

        carouselAndVideoLayout.setLayoutParams(carouselLayoutParams);
    }

    @Override
    protected void setLayoutParamsForCtaButton() {
        LinearLayout.LayoutParams ctaLayoutParams;

        // Portrait orientation aka Vertical layout
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            ctaLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            // Add margin to the top of the CtaButton
            ctaLayoutParams.topMargin = scaleFactor * 56;

        } else {
            // Vertical layout
            if (layoutInLandscape.equals("vertical")) {
                ctaLayoutParams = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

                ctaLayoutParams.weight = 1.0f;
                ctaLayoutParams.leftMargin = scaleFactor * 2;
                // Horizontal layout
            } else {
                ctaLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

                // Add margin to the top of the CtaButton
                ctaLayoutParams.topMargin = scaleFactor * 48;
                ctaLayoutParams.leftMargin = scaleFactor * 16;
                ctaLayoutParams.rightMargin = scaleFactor * 16;
            }
        }

        ctaButton.setLayoutParams(ctaLayoutParams);
    }

    @Override
    protected void setupAppInfoLayout() {

        // Create identifier IDs for the AppInfo Views
        appIcon.setId(Utils.generateViewId());
        appName.setId(Utils.generateViewId());

        setLayoutParamsForAppInfoLayout();

        // Set text color and size for the AppName
        appName.setTextColor(Color.WHITE);
        appName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        appName.setTypeface(Typeface.DEFAULT_BOLD);

        // Set number of stars for the rating bar
        appRatingBar.setNumStars(5);

        // Change the color of the rating bar
        DrawableCompat.setTint(appRatingBar.getProgressDrawable(), Color.YELLOW);

        // Add the AppIcon, AppName and AppRatingBar to the AppInfoLayout
        appInfoLayout.addView(appIcon);
        appInfoLayout.addView(appName);
        appInfoLayout.addView(appRatingBar);

    }

    @Override
    protected void setupCtaButton() {
        setLayoutParamsForCtaButton();

        // Set text size and color for the CtaButton
        ctaButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        ctaButton.setTextColor(Color.WHITE);
        ctaButton.setBackgroundColor(Color.argb(255, 244, 122, 66));

        // CtaButton clicks will be handled by the consumer of the API
        ctaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCtaButtonClickListener != null) {
                    onCtaButtonClickListener.onClick();
                }
            }
        });
    }

    @Override
    protected void setupLayout() {
        // The app info and CTA views get built and their params set before they are added to
        // bottomLayout below.
        setupAppInfoLayout();
        setupCtaButton();

        // Set layout params for the main layout
        mainLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        // Adjust the orientation of the parent layout in landscape mode with horizontal layout
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && layoutInLandscape.equals("horizontal")) {
            mainLayout.setOrientation(LinearLayout.HORIZONTAL);
        } else if (mainLayout.getOrientation() != LinearLayout.VERTICAL) {
            mainLayout.setOrientation(LinearLayout.VERTICAL);
        }

        // Set background color to black
        mainLayout.setBackgroundColor(Color.BLACK);

        // Set transition animations to main layout
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mainLayout.setLayoutTransition(new LayoutTransition());
        }

        setLayoutParamsForCarouselAndVideoLayout();

        // Add the carousel and the video inside their own layout
        carouselAndVideoLayout.addView(viewPager);

        mainLayout.addView(carouselAndVideoLayout);

        setLayoutParamsForBottomLayout();

        // Add the App Info Layout and CTA Button to the Bottom Layout
        bottomLayout.addView(appInfoLayout);
        bottomLayout.addView(ctaButton);

        // Add the Bottom Layout to the main layout
        mainLayout.addView(bottomLayout);
    }

    @Override
    protected void updateMainLayout() {
        // Change layout orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && layoutInLandscape.equals("horizontal")) {
            mainLayout.setOrientation(LinearLayout.HORIZONTAL);
        } else if (mainLayout.getOrientation() != LinearLayout.VERTICAL) {
            mainLayout.setOrientation(LinearLayout.VERTICAL);
        }

        // Save the current item of the ViewPager in order to reuse it following the orientation change
        currentViewPagerItem = viewPager.getCurrentItem();

        // Destroy the old viewPager
        carouselAndVideoLayout.removeView(viewPager);

        // Create new viewPager after the orientation change
        viewPager = new ViewPager(carouselAndVideoLayout.getContext());

        setupViewPager();

        // Add the new viewPager to the carouselAndVideoLayout
        carouselAndVideoLayout.addView(viewPager);

        // When an orientation change strikes, we need to update the layout params of our views
        // so they are adjusted based on the new orientation
        setLayoutParamsForCarouselAndVideoLayout();
        setLayoutParamsForBottomLayout();

        setLayoutParamsForAppInfoLayout();
        setLayoutParamsForCtaButton();
    }
}
