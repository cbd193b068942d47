/*
 * Subclass that gives the onboarding item the remove-hashtag drawable as its icon.
 */
package com.evverel.core.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evverel.R;

/**
 * A chosen interest: its icon removes it.
 */
public class InterestOnboardingSelectedItem extends InterestOnboardingItem {

    public InterestOnboardingSelectedItem(Context context) {
        this(context, null);
    }

    public InterestOnboardingSelectedItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Works here because the base constructor has already created the icon view.
        setAddIconResource(R.drawable.ic_remove_hashtag);
    }
}
