/*
 * Maps an onboarding content page position to the string resource ids for its title and subtitle
 * and the drawable id for its background. The constructor is private, so the static get method is
 * the only way to create one, and it accepts only positions 1, 2 and 3.
 */
package com.evverel.fragment.onboarding;

import com.evverel.R;

public class OnBoardingResourceConfiguration {

    /**
     * Position 1 returns the screen 1 resources, and so on up to 3. Passing 0, 4 or any other
     * value throws IllegalArgumentException, so callers must not pass the start or last page
     * positions.
     */
    public static OnBoardingResourceConfiguration get(int onBoardingScreenPosition) {
        final OnBoardingResourceConfiguration configuration;
        switch (onBoardingScreenPosition) {
            case 1: {
                configuration = new OnBoardingResourceConfiguration(
                        R.string.on_boarding_screen_1_title,
                        R.string.on_boarding_screen_1_sub_title,
                        R.drawable.on_boarding_screen_1_background);
                break;
            }
            case 2: {
                configuration = new OnBoardingResourceConfiguration(
                        R.string.on_boarding_screen_2_title,
                        R.string.on_boarding_screen_2_sub_title,
                        R.drawable.on_boarding_screen_2_background);
                break;
            }
            case 3: {
                configuration = new OnBoardingResourceConfiguration(
                        R.string.on_boarding_screen_3_title,
                        R.string.on_boarding_screen_3_sub_title,
                        R.drawable.on_boarding_screen_3_background);
                break;
            }
            default:
                throw new IllegalArgumentException("Cannot load configuration for provided index!");
        }
        return configuration;
    }

    /**
     * All three fields hold resource ids, not text or images; setText and setImageResource resolve
     * them later.
     */
    private final int mOnBoardingTitle;
    private final int mOnBoardingSubTitle;
    private final int mOnBoardingBackground;

    private OnBoardingResourceConfiguration(int title, int subtitle, int background) {
        mOnBoardingTitle = title;
        mOnBoardingSubTitle = subtitle;
        mOnBoardingBackground = background;
    }

    public int getOnBoardingTitle() {
        return mOnBoardingTitle;
    }

    public int getOnBoardingSubTitle() {
        return mOnBoardingSubTitle;
    }

    public int getOnBoardingBackground() {
        return mOnBoardingBackground;
    }
}
