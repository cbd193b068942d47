/*
 * Final onboarding page: it inflates its layout and attaches the two constructor listeners to the
 * login and sign up buttons. The listener's owner decides what each button opens.
 */
package com.evverel.fragment.onboarding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evverel.R;

public class LastOnBoardingItem implements OnBoardingPreview {

    private final View.OnClickListener mOnLoginClick;
    private final View.OnClickListener mOnSignUpClick;

    public LastOnBoardingItem(View.OnClickListener onLoginClick, View.OnClickListener onSignUpClick) {
        mOnLoginClick = onLoginClick;
        mOnSignUpClick = onSignUpClick;
    }

    @Override
    public View getPreview(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.last_on_boarding_screen_layout, container, false);
        // Both ids must exist in the inflated layout; otherwise setOnClickListener is called on
        // null.
        view.findViewById(R.id.login).setOnClickListener(mOnLoginClick);
        view.findViewById(R.id.sign_up).setOnClickListener(mOnSignUpClick);
        return view;
    }

}
