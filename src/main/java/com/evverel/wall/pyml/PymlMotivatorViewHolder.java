/*
 * Renders the motivator entry at the end of the people list: a title that opens the hashtag
 * editor, the pyml_value_prop text, and a row of tappable interest chips built from the
 * motivator's suggestions. The chips reuse PymlInterestViewHolder but are added straight to a
 * LinearLayout rather than through an adapter.
 */
package com.evverel.wall.pyml;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.evverel.R;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.adapter.clickactions.OpenProfileWithHashTagEditor;
import com.evverel.core.maincontainer.MainActivity;
import com.evverel.core.view.InterestOnboardingItem;
import com.evverel.util.DimenUtils;
import com.evverel.util.theme.ThemeUtils;

import java.util.List;

class PymlMotivatorViewHolder extends BaseViewHolder<PymlAdapterItem> {

    private final LinearLayout popularInterests;
    private final LayoutInflater inflater;
    private final OnInterestClickCallback callback;

    PymlMotivatorViewHolder(View itemView, OnInterestClickCallback callback) {
        super(itemView);

        this.inflater = LayoutInflater.from(getContext());
        this.callback = callback;

        popularInterests = itemView.findViewById(R.id.pyml_popular_interests);

        int screenWidth = DimenUtils.getScreenWidth();
        // The width is pinned to the screen width, so the motivator fills the whole view inside
        // the horizontal list.
        popularInterests.setMinimumWidth(screenWidth);

        AppCompatTextView popularInterestsTitle = itemView.findViewById(R.id.pyml_want_more_popular_interests_title);
        popularInterestsTitle.getLayoutParams().width = screenWidth;
        popularInterestsTitle.setTextColor(ContextCompat.getColor(
                getContext(), ThemeUtils.getInstance().getColorForCurrentTheme()));

        AppCompatTextView valueProp = itemView.findViewById(R.id.pyml_value_prop);
        valueProp.getLayoutParams().width = screenWidth;

        // The cast requires the hosting context to be MainActivity.
        applyForClickAction(popularInterestsTitle, new OpenProfileWithHashTagEditor(), (MainActivity) getContext());
    }

    @Override
    public void applyData(PymlAdapterItem data) {
        // PymlAdapter creates this holder only for view type 2, so the cast assumes every item of
        // that type is a PymlMotivator.
        setPopularInterests(((PymlMotivator) data).popularInterests());
    }

    private void setPopularInterests(List<String> interests) {
        // Old chips are cleared first; otherwise a recycled holder would collect chips from every
        // earlier bind.
        popularInterests.removeAllViews();
        for (String item : interests) {
            addInterest(item, popularInterests);
        }
    }

    private void addInterest(String interest, ViewGroup toView) {
        InterestOnboardingItem view = new InterestOnboardingItem(toView.getContext());
        PymlInterestViewHolder holder = new PymlInterestViewHolder(view, callback);
        holder.applyData(interest);
        // Each chip wraps its text, with its height from DimenUtils.pixelToDp(35) and its left
        // margin from DimenUtils.pixelToDp(10).
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DimenUtils.pixelToDp(35));
        params.leftMargin = DimenUtils.pixelToDp(10);
        toView.addView(holder.itemView, params);
    }
}
