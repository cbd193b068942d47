/*
 * Holds every setting for a promo dialog and is filled only through its inner Builder.
 * createBuilder makes a fresh instance and a Builder bound to it, each Builder call writes
 * straight into that instance's fields, and build hands back the same instance. The getters are
 * then read to show the dialog; title and text prefer a string resource and fall back to a plain
 * string. Because nothing is copied, Builder calls made after build still change the returned
 * object.
 */
package com.evverel.core.promo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

import com.evverel.R;
import com.evverel.util.DimenUtils;
import com.klinker.android.link_builder.Link;

public class PromoDialogParams {
    @ColorRes
    private int dialogColor;
    private int imageAlign = 13;
    private boolean imageNeedFitWidth;
    private boolean videoNeedsTopMargin;
    private int dialogSideMargin = 0;
    private int positiveText;
    private View.OnClickListener positiveClick;
    private int negativeText;
    private View.OnClickListener negativeClick;
    /**
     * Starts true; withoutNegativeButton is its only setter and can only turn it off.
     */
    private boolean shouldShowNegativeButton = true;
    private String singleText;
    private View.OnClickListener singleClick;
    @StringRes
    private int titleResId;
    private String title;
    @StringRes
    private int textResId;
    private String text;
    @ColorRes
    private int textColor = R.color.white;
    private int textSize = 16;
    /**
     * Starts as an empty string, so getAdditionalText returns "" rather than null unless
     * setAdditionalText is given null.
     */
    private String additionalText = "";
    private String screenLabel;
    private String tag;
    private Link.OnClickListener additionalTextClick;
    private Link additionalTextLink;
    private boolean shouldApplyLinksToAdditionalText;
    private String videoAsset;
    /**
     * Default comes from DimenUtils.pixelToDp(250), while setVideoContainerHeight stores its
     * argument as-is with no conversion.
     */
    private int videoContainerHeight = DimenUtils.pixelToDp(250);
    @StringRes
    private int image = 0;
    private int videoSize;
    private DialogDismissListener dismissListener;
    private boolean fullVideoDialog = false;

    /**
     * Private so that instances come only from createBuilder.
     */
    private PromoDialogParams() {
    }

    public String getScreenLabel() {
        return screenLabel;
    }

    public String getTag() {
        return tag;
    }

    public boolean hasScreenLabel() {
        // TextUtils.isEmpty treats null and "" alike, so label("") counts as no label.
        return !TextUtils.isEmpty(screenLabel);
    }

    public int getDialogColor() {
        return dialogColor;
    }

    public int getImageAlign() {
        return imageAlign;
    }

    public boolean isImageNeedFitWidth() {
        return imageNeedFitWidth;
    }

    public boolean needVideoTopMargin() {
        return videoNeedsTopMargin;
    }

    public int getDialogSideMargin() {
        return dialogSideMargin;
    }

    public int getPositiveText() {
        return positiveText;
    }

    public View.OnClickListener getPositiveClick() {
        return positiveClick;
    }

    public int getNegativeText() {
        return negativeText;
    }

    public View.OnClickListener getNegativeClick() {
        return negativeClick;
    }

    public boolean shouldShowNegativeButton() {
        return shouldShowNegativeButton;
    }

    public String getSingleText() {
        return singleText;
    }

    public View.OnClickListener getSingleClick() {
        return singleClick;
    }

    /**
     * A nonzero resource id wins over the plain string: after title(R.string.x) and title("Hi"),
     * this returns the resource text. Zero means no id was set, and then the string is returned as
     * stored, which is null if neither setter ran.
     */
    public String getTitle(Context context) {
        if (titleResId != 0) {
            return context.getString(titleResId);
        }

        return title;
    }

    /**
     * Resolves the same way as getTitle: textResId when nonzero, else the text string, possibly
     * null.
     */
    public String getText(Context context) {
        if (textResId != 0) {
            return context.getString(textResId);
        }

        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public String getAdditionalText() {
        return additionalText;
    }

    public boolean shouldApplyLinksToAdditionalText() {
        return shouldApplyLinksToAdditionalText;
    }

    public Link.OnClickListener getAdditionalTextClick() {
        return additionalTextClick;
    }

    public Link getAdditionalTextLink() {
        return additionalTextLink;
    }

    public String getVideoAsset() {
        return videoAsset;
    }


    public int getVideoContainerHeight() {
        return videoContainerHeight;
    }

    public int getVideoSize() {
        return videoSize;
    }

    public int getImage() {
        return image;
    }

    public DialogDismissListener getDismissListener() {
        return dismissListener;
    }

    public boolean isFullVideoDialog() {
        return fullVideoDialog;
    }

    /**
     * Only a non-null, non-empty label counts, so singleButton("", listener) stores the listener
     * but this still returns false. The single label is a String, while the positive and negative
     * labels are resource ids.
     */
    public boolean isSingleButtonDialog() {
        return singleText != null && !singleText.isEmpty();
    }

    public static Builder createBuilder() {
        // Builder is a non-static inner class, so it must be created through an outer instance;
        // each call makes a new PromoDialogParams, so two builders never share fields.
        return new PromoDialogParams().new Builder();
    }

    /**
     * Each method sets fields of the enclosing PromoDialogParams and returns this for chaining.
     * Where a parameter has the same name as the field, as in text(String text) or tag(String
     * tag), the PromoDialogParams.this prefix is what makes the assignment reach the field.
     */
    public class Builder {
        private Builder() {
        }

        public Builder positiveButton(@StringRes int text, View.OnClickListener clickListener) {
            positiveText = text;
            positiveClick = clickListener;
            return this;
        }

        public Builder negativeButton(@StringRes int text, View.OnClickListener clickListener) {
            negativeText = text;
            negativeClick = clickListener;
            return this;
        }

        public Builder singleButton(String text, View.OnClickListener clickListener) {
            singleText = text;
            singleClick = clickListener;
            return this;
        }

        public Builder dialogColor(@ColorRes int colorResId) {
            dialogColor = colorResId;
            return this;
        }

        public Builder image(int imageResId) {
            image = imageResId;
            return this;
        }

        public Builder imageAlign(int align) {
            imageAlign = align;
            return this;
        }

        /**
         * Like setVideoTopMargin and withoutNegativeButton, this only flips a flag one way; no
         * builder call undoes it.
         */
        public Builder imageFitWidth() {
            imageNeedFitWidth = true;
            return this;
        }

        public Builder setVideoTopMargin() {
            videoNeedsTopMargin = true;
            return this;
        }

        public Builder dialogSideMargin(int sideMargin) {
            dialogSideMargin = sideMargin;
            return this;
        }

        /**
         * Sets only the id; an earlier title(String) is kept but hidden by getTitle while this id
         * is nonzero, and passing 0 lets the string show again.
         */
        public Builder title(int titleResId) {
            PromoDialogParams.this.titleResId = titleResId;
            return this;
        }

        public Builder title(String text) {
            PromoDialogParams.this.title = text;
            return this;
        }

        public Builder text(int textResId) {
            PromoDialogParams.this.textResId = textResId;
            return this;
        }

        public Builder text(String text) {
            PromoDialogParams.this.text = text;
            return this;
        }

        public Builder textColor(@ColorRes int color) {
            PromoDialogParams.this.textColor = color;
            return this;
        }

        public Builder textSize(int size) {
            PromoDialogParams.this.textSize = size;
            return this;
        }

        public Builder setAdditionalText(String text) {
            PromoDialogParams.this.additionalText = text;
            return this;
        }

        public Builder label(String screenLabel) {
            PromoDialogParams.this.screenLabel = screenLabel;
            return this;
        }

        public Builder tag(String tag) {
            PromoDialogParams.this.tag = tag;
            return this;
        }

        public Builder video(String videoAsset) {
            PromoDialogParams.this.videoAsset = videoAsset;
            return this;
        }

        /**
         * Sets the flag together with the listener and link, so a true flag comes with whatever
         * was passed here, including nulls.
         */
        public Builder applyLinksToAdditioanlText(Link.OnClickListener clickListener, Link link) {
            PromoDialogParams.this.shouldApplyLinksToAdditionalText = true;
            PromoDialogParams.this.additionalTextClick = clickListener;
            PromoDialogParams.this.additionalTextLink = link;

            return this;
        }

        public Builder withoutNegativeButton() {
            PromoDialogParams.this.shouldShowNegativeButton = false;
            return this;
        }

        public Builder setVideoContainerHeight(int height) {
            PromoDialogParams.this.videoContainerHeight = height;
            return this;
        }

        public Builder setVideoSize(int size) {
            PromoDialogParams.this.videoSize = size;
            return this;
        }

        public Builder dismissListener(DialogDismissListener listener) {
            PromoDialogParams.this.dismissListener = listener;
            return this;
        }

        public Builder setFullVideoDialog(boolean value) {
            PromoDialogParams.this.fullVideoDialog = value;
            return this;
        }

        /**
         * Returns the enclosing instance itself, so calling build twice gives the same object.
         */
        public PromoDialogParams build() {
            return PromoDialogParams.this;
        }
    }

}
