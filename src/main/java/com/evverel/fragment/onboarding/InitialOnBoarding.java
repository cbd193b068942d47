/*
 * First onboarding page: it inflates the start screen layout and wires its start button to the
 * click listener passed to the constructor.
 */
package com.evverel.fragment.onboarding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evverel.R;

public class InitialOnBoarding implements OnBoardingPreview {

    private final View.OnClickListener mOnStartClickListener;

    public InitialOnBoarding(View.OnClickListener onStartClickCallback) {
        mOnStartClickListener = onStartClickCallback;
    }

    @Override
    public View getPreview(LayoutInflater inflater, ViewGroup container) {
        // The view is inflated without attaching it, because OnBoardingFragment.onCreateView
        // returns it for the fragment to attach.
        View view = inflater.inflate(R.layout.initial_on_boarding_screen_layout, container, false);
        view.findViewById(R.id.start_button).setOnClickListener(mOnStartClickListener);
        return view;
    }

}
