/*
 * Describes one popup level for SelfBullyingPopup: three options for the three option rows, plus
 * resource ids for the background, header image, title text, title background, title colour and
 * subtitle visibility.
 */
package com.evverel.features.reporting.selfbullying;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

interface SelfBullyingConfiguration {

    SelfBullyingOption option1();

    SelfBullyingOption option2();

    SelfBullyingOption option3();

    @ColorRes
    int rootBackground();

    @DrawableRes
    int headerImage();

    boolean showSubtitle();

    @StringRes
    int title();

    @DrawableRes
    int titleBackground();

    @ColorRes
    int titleTextColor();
}
