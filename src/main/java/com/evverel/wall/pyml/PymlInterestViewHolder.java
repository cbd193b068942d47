/*
 * Binds one interest string to an InterestOnboardingItem styled as a selected, themed chip with an
 * add icon; tapping it passes the string to the shared OnInterestClickCallback.
 */
package com.evverel.wall.pyml;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.evverel.R;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.view.InterestOnboardingItem;
import com.evverel.util.theme.ThemeUtils;

class PymlInterestViewHolder extends BaseViewHolder<String> {

    private final InterestOnboardingItem interest;
    private final OnInterestClickCallback callback;

    PymlInterestViewHolder(InterestOnboardingItem itemView, OnInterestClickCallback callbackRef) {
        super(itemView);

        this.callback = callbackRef;
        this.interest = itemView;
        // Styling is fixed for each holder, so only the text and the click target change on
        // rebind.
        itemView.setBackgroundResource(R.drawable.hashtag_onboarding_item_selected_background);
        itemView.setAddIconResource(R.drawable.ic_interest_add);
        int color = ContextCompat.getColor(getContext(), ThemeUtils.getInstance().getColorForCurrentTheme());
        itemView.setInterestColor(color);
        itemView.setIconTint(ThemeUtils.getInstance().getColorForCurrentTheme());
    }

    @Override
    public void applyData(final String data) {
        interest.setInterest(data);
        // A fresh listener on each bind replaces the old one, so a recycled holder reports the
        // interest it shows now, not the one it first showed.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onInterestClick(data);
            }
        });
    }
}
