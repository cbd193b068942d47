package com.evverel.asking;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.evverel.R;

/**
 * The kinds of shoutout the picker offers, each with its title and icon.
 */
enum ShoutoutType {
    NEARBY(R.string.shoutout_type_nearby, R.drawable.ic_shoutout);

    @StringRes
    private final int titleId;
    @DrawableRes
    private final int iconId;

    ShoutoutType(@StringRes int titleId, @DrawableRes int iconId) {
        this.titleId = titleId;
        this.iconId = iconId;
    }

    @StringRes
    int getTitleId() {
        return titleId;
    }

    @DrawableRes
    int getIconId() {
        return iconId;
    }
}
