/*
 * One onboarding pager page, chosen by the position stored in its arguments. newInstance stores
 * the position, and onCreateView reads it and asks obtainViewForFragmentPosition for the matching
 * OnBoardingPreview, which builds the view. The start button moves the host OnBoardingActivity to
 * the next page. The login and sign up buttons mark onboarding as seen, open their screen and
 * finish the host.
 */
package com.evverel.fragment.onboarding;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evverel.features.login.LoginActivity;
import com.evverel.activity.OnBoardingActivity;
import com.evverel.features.signup.RegisterActivity;
import com.evverel.storage.prefs.LocalStorage;
import org.koin.java.KoinJavaComponent;

public class OnBoardingFragment extends Fragment {

    /**
     * Create pages only through this method, because onCreateView reads "positionArgument" from
     * the arguments and fails without them.
     */
    public static OnBoardingFragment newInstance(int position) {
        final Bundle bundle = new Bundle();
        bundle.putInt("positionArgument", position);
        final OnBoardingFragment fragment = new OnBoardingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int currentPosition = getArguments().getInt("positionArgument");
        return obtainViewForFragmentPosition(currentPosition)
                .getPreview(inflater, container);
    }

    /**
     * Valid positions are 0 to 4. Position 0 is the start page, 1 to 3 are content pages whose
     * number selects their resources, and 4 is the login or sign up page. Any other value throws
     * IllegalArgumentException.
     */
    public OnBoardingPreview obtainViewForFragmentPosition(int currentPosition) {
        OnBoardingPreview preview;
        switch (currentPosition) {
            case 0: {
                preview = new InitialOnBoarding(new StartClick());
                break;
            }
            case 1:
            case 2:
            case 3:
                preview = new OnBoardingItem(currentPosition);
                break;
            case 4: {
                preview = new LastOnBoardingItem(new LoginClick(), new SignUpClick());
                break;
            }
            default:
                throw new IllegalArgumentException();
        }
        return preview;
    }

    private class LoginClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            openScreen(LoginActivity.class);
        }
    }

    private class SignUpClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            openScreen(RegisterActivity.class);
        }
    }

    private class StartClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            ((OnBoardingActivity) getActivity()).openNext();
        }

    }

    /**
     * The seen flag is saved first, because the host activity is finished right after the target
     * screen is started.
     */
    private void openScreen(Class targetScreen) {
        KoinJavaComponent.<LocalStorage>get(LocalStorage.class).setUserHasSeenOnBoarding();
        startActivity(new Intent(getActivity(), targetScreen));
        getActivity().finish();
    }
}
