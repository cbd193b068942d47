/*
 * Builds the view for one onboarding page from an inflater and the page's parent container.
 */
package com.evverel.fragment.onboarding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface OnBoardingPreview {

    View getPreview(LayoutInflater inflater, ViewGroup container);

}
