/*
 * Builds a single-row item that shows an interest as hashtag text followed by a tappable icon. The
 * public constructors create both child views in code, and every setter works directly on them.
 * setInterest adds the hashtag character before showing the text. getInterest takes the shown text
 * back through HashtagUtils to prepare it for saving.
 */
package com.evverel.core.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.evverel.features.profile.hashtags.HashtagUtils;
import com.evverel.util.theme.ThemeUtils;

public class InterestOnboardingItem extends LinearLayout {

    private AppCompatImageView icon;
    private AppCompatTextView interest;

    public void setOnIconClickListener(View.OnClickListener iconClickListener) {
        this.icon.setOnClickListener(iconClickListener);
        // The item itself is stored as the icon's tag, so one listener shared by several items can
        // tell which item was tapped from the clicked view's getTag.
        this.icon.setTag(this);
    }

    public void setIconTint(int color) {
        // Acts on whatever drawable the icon holds when called, so an image should be set first.
        ThemeUtils.applyColorFilter(getContext(), this.icon.getDrawable(), color);
    }

    public void setAddIconResource(@DrawableRes int resId) {
        this.icon.setImageResource(resId);
    }

    public void setTypeface(Typeface typeface) {
        this.interest.setTypeface(typeface);
    }

    public void setInterestColor(@ColorInt int color) {
        this.interest.setTextColor(color);
    }

    public void setInterest(String interest) {
        this.interest.setText(HashtagUtils.prependHashtagChar(interest));
    }

    public String getInterest() {
        return HashtagUtils.prepareHashtagForSaving(interest.getText().toString());
    }

    protected InterestOnboardingItem() {
        super(null);
    }

    /**
     * The interest's text with its icon after it, in one row.
     */
    public InterestOnboardingItem(Context context) {
        this(context, null);
    }

    public InterestOnboardingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        interest = new AppCompatTextView(context);
        icon = new AppCompatImageView(context);
        addView(interest);
        addView(icon);
    }

    /**
     * Takes the press feedback off the icon, so only the whole item shows a tap.
     */
    public void removeAddIconRipple() {
        icon.setBackground(null);
    }
}
