/*
 * Resource ids, a subtitle flag and three ordered option rows that SelfBullyingPopup reads to
 * style one popup level.
 */
package com.evverel.reporting.selfbullying;

interface SelfBullyingConfiguration {

    int headerImage();

    int title();

    int titleTextColor();

    int titleBackground();

    int rootBackground();

    boolean showSubtitle();

    SelfBullyingOption option1();

    SelfBullyingOption option2();

    SelfBullyingOption option3();
}
