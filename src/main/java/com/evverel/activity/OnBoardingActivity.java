/*
 * Runs a five-page swipeable introduction, where each page is an OnBoardingFragment for its index.
 * A tab layout is bound to the pager, and every page change re-checks whether the skip link should
 * show. Skipping records that onboarding was seen, then opens the main screen for a logged-in user
 * or the entry screen otherwise, and finishes this activity either way. openNext advances the
 * pager by one page for any caller.
 */
package com.evverel.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.core.maincontainer.MainActivity;
import com.evverel.custom.slidingtabs.OnBoardingTabLayout;
import com.evverel.fragment.onboarding.OnBoardingFragment;
import com.evverel.storage.prefs.LocalStorage;
import org.koin.java.KoinJavaComponent;

public class OnBoardingActivity extends FragmentActivity {

    private TextView mSkipButton;
    private ViewPager mViewPager;
    private OnBoardingPagerAdapter mPagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLayout();
    }

    private void loadLayout() {
        setContentView(R.layout.activity_on_boarding);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mPagerAdapter = new OnBoardingPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);

        initializeTabHost();
        initializeSkipButton();
    }

    private void initializeTabHost() {
        OnBoardingTabLayout onBoardingTabLayout = (OnBoardingTabLayout) findViewById(R.id.tabLayout);
        onBoardingTabLayout.setOnPageChangeListener(new PageChangeListener());
        onBoardingTabLayout.setViewPager(mViewPager);
    }

    private void initializeSkipButton() {
        mSkipButton = (TextView) findViewById(R.id.skipText);
        String skipText = getString(R.string.title_skip);

        // The localized label is followed by a fixed suffix character.
        mSkipButton.setText(String.format("%s \u00bb", skipText));
        mSkipButton.setOnClickListener(onSkipClick());
        // This is called once here because the change listener fires only on later page changes.
        invalidateSkip();
    }

    private void invalidateSkip() {
        mSkipButton.setVisibility(shouldSkipButtonBeHidden() ? View.GONE : View.VISIBLE);
    }

    private boolean shouldSkipButtonBeHidden() {
        // With five pages, the link is hidden on pages 0 and 4 and shown on pages 1 to 3.
        return mPagerAdapter.isFirstItemSelected() || mPagerAdapter.isLastItemSelected();
    }

    private View.OnClickListener onSkipClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipOnBoarding();
            }
        };
    }

    private void skipOnBoarding() {
        // The seen flag is stored before routing, so it is set whichever screen follows.
        KoinJavaComponent.<LocalStorage>get(LocalStorage.class).setUserHasSeenOnBoarding();

        if (KoinJavaComponent.<LocalStorage>get(LocalStorage.class).isUserLoggedIn()) {
            proceedTo(MainActivity.class);
        } else {
            proceedTo(EvverelActivity.class);
        }
    }

    private void proceedTo(Class<?> activity) {
        startActivity(new Intent(this, activity));
        // Finishing removes onboarding from the back stack.
        finish();
    }

    public void openNext() {
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
    }

    private class OnBoardingPagerAdapter extends FragmentPagerAdapter {

        public OnBoardingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns a new fragment for the page index; FragmentPagerAdapter asks for one only
            // when it does not already hold that page's fragment.
            return OnBoardingFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // Fixed page count; isLastItemSelected and the skip rule both depend on it.
            return 5;
        }

        public boolean isFirstItemSelected() {
            return mViewPager.getCurrentItem() == 0;
        }

        public boolean isLastItemSelected() {
            // Reads the pager's current item through the outer activity's field.
            return mViewPager.getCurrentItem() == (getCount() - 1);
        }
    }

    private class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            invalidateSkip();
        }
    }
}
