/*
 * Shared numeric limits and animation timings for answer backgrounds; the tooltip delay reuses the
 * long translation duration, 475.
 */
package com.evverel.features.answering.background;

public interface AnswerBackgroundConstants {

    int MAX_CHAR_COUNT = 349;
    int WITHOUT_ANIMATION_DELAY = 0;
    int WITH_ANIMATION_DELAY = 375;
    int TRANSLATION_ANIMATION_DURATION_SHORT = 375;
    int TRANSLATION_ANIMATION_DURATION_LONG = 475;
    int FADE_ANIMATION_DURATION = 175;
    long TOOLTIP_ANIMATION_DELAY = TRANSLATION_ANIMATION_DURATION_LONG;

}
