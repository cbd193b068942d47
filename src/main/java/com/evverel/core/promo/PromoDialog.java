/*
 * Builds a promo card overlay directly in an activity's window rather than through a Dialog. The
 * constructor inflates and tints the card without attaching it, and the chained setters fill in
 * its texts, buttons and image. show() then adds a full-screen dimming view and the card to the
 * decor view's root, and slides the card in from above while fading it in. The static isVisible
 * and remove find the card by its "promoDialog" tag, so they need only the activity; tapping the
 * dimming view calls remove.
 */
package com.evverel.core.promo;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.util.DimenUtils;
import com.evverel.util.links.LinkBuilderHelper;
import com.klinker.android.link_builder.Link;

public class PromoDialog {

    private final ViewGroup dialogLayout;
    private final TextView positiveButton;
    private final TextView negativeButton;
    private final TextView title;
    private final TextView text;
    private final TextView additionalText;
    private final ImageView image;

    private final View headerTop;

    public PromoDialog(@NonNull final Activity activity,
                       final int dialogColor) {

        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        // Passing root with attachToRoot false only lets the layout's root params be read; the
        // card joins the hierarchy later, in show().
        dialogLayout = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.promo_dialog, root, false);
        // isVisible, remove and RemoveAnimatorListener find the card only through this tag, so
        // changing it here breaks all three.
        dialogLayout.setTag("promoDialog");

        positiveButton = (TextView) dialogLayout.findViewById(R.id.positiveButton);
        negativeButton = (TextView) dialogLayout.findViewById(R.id.negativeButton);
        title = (TextView) dialogLayout.findViewById(R.id.title);
        text = (TextView) dialogLayout.findViewById(R.id.text);
        additionalText = (TextView) dialogLayout.findViewById(R.id.additionalText);
        image = (ImageView) dialogLayout.findViewById(R.id.image);
        headerTop = dialogLayout.findViewById(R.id.headerTop);

        setupColor(activity, dialogColor);
    }

    private void setupColor(@NonNull final Activity activity, final int dialogColor) {
        // dialogColor is a color resource id that is resolved here, not a color value; headerTop's
        // background must be a GradientDrawable, or the cast below throws ClassCastException.
        final int color = ContextCompat.getColor(activity, dialogColor);

        positiveButton.setTextColor(color);
        ((GradientDrawable) headerTop.getBackground()).setColor(color);
    }

    @NonNull
    public PromoDialog positiveButton(@StringRes final int text, @NonNull final View.OnClickListener clickListener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(clickListener);
        return this;
    }

    @NonNull
    public PromoDialog negativeButton(@StringRes final int text, @NonNull final View.OnClickListener clickListener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(clickListener);
        return this;
    }

    @NonNull
    public PromoDialog setupUI(@StringRes final int titleRes, @StringRes final int textRes, @DrawableRes final int imageRes) {
        title.setText(titleRes);
        text.setText(textRes);
        image.setImageResource(imageRes);
        return this;
    }

    @NonNull
    public PromoDialog setAdditionalText(@NonNull final CharSequence text) {
        // The additional text view is made visible only by this call.
        additionalText.setVisibility(View.VISIBLE);
        additionalText.setText(text);
        return this;
    }

    public PromoDialog applyLinksToAdditioanlText(@NonNull final Link.OnClickListener linkListener, @NonNull Link defaultLink) {
        // additionalText must be inflated as an AppCompatTextView, or this cast throws
        // ClassCastException.
        LinkBuilderHelper.getInstance().applyLinks((AppCompatTextView) additionalText, linkListener, defaultLink);
        return this;
    }

    public void show(@NonNull final Activity activity) {
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView().getRootView();

        // Full-screen dimming layer whose click dismisses the card through BackgroundClick.
        View backgroundLayout = new View(activity);
        backgroundLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.blockBackgroundLayerColor));
        backgroundLayout.setOnClickListener(new BackgroundClick());
        backgroundLayout.setTag("promoDialogBackground");
        backgroundLayout.setOnClickListener(new BackgroundClick());

        // Added before the card, so it sits under the card in drawing order and receives taps
        // outside it.
        root.addView(backgroundLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both side margins take the same value, and Gravity.CENTER centres the card horizontally
        // and vertically within the root.
        layoutParams.rightMargin = DimenUtils.pixelToDp(20);
        layoutParams.leftMargin = layoutParams.rightMargin;
        layoutParams.gravity = Gravity.CENTER;

        dialogLayout.setOnClickListener(new DialogClick());
        root.addView(dialogLayout, layoutParams);

        // The card is kept invisible until the posted runnable moves it off screen, so it never
        // flashes at its final position first.
        dialogLayout.setAlpha(0);
        animateDialogShowing();
    }

    private void animateDialogShowing() {
        // Posting defers the work to the view's message queue, after addView; the card is then
        // shifted up by the full screen height and animated back to 0 while alpha goes to 1.
        dialogLayout.post(new Runnable() {
            @Override
            public void run() {
                if (dialogLayout != null) {
                    dialogLayout.setTranslationY(-dialogLayout.getResources().getDisplayMetrics().heightPixels);
                    dialogLayout.animate().alpha(1).translationY(0);
                }
            }
        });
    }

    /**
     * Stays true during the exit slide, because the card is removed only when that animation ends.
     */
    public static boolean isVisible(@NonNull final Activity activity) {
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        View dialog = root.findViewWithTag("promoDialog");
        return dialog != null;
    }

    /**
     * Detaches the card from the root only when its exit animation ends; the other callbacks do
     * nothing.
     */
    private static final class RemoveAnimatorListener implements Animator.AnimatorListener {

        private final ViewGroup root;

        public RemoveAnimatorListener(@NonNull ViewGroup root) {
            this.root = root;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            root.removeView(root.findViewWithTag("promoDialog"));
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * The found view is used without a null check, so this must only be called while isVisible is
     * true. The card slides down by one screen height before being detached, while the background
     * goes immediately.
     */
    public static void remove(@NonNull final Activity activity) {
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        View promoDialog = root.findViewWithTag("promoDialog");
        promoDialog.animate().translationY(activity.getResources().getDisplayMetrics().heightPixels).setListener(new RemoveAnimatorListener(root));
        root.removeView(root.findViewWithTag("promoDialogBackground"));
    }

    private final class DialogClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // consumes clicks so they don't reach the background
        }
    }

    private final class BackgroundClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The view's context must be an EvveRelActivity, or this cast throws ClassCastException.
            remove((EvveRelActivity) v.getContext());
        }
    }
}
