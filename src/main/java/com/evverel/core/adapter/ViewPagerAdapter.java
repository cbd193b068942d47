/*
 * Supplies FragmentPagerAdapter with pages built from registered fragment classes and optional
 * argument bundles, kept in two lists aligned by position. Fragments are created by reflection
 * when the pager asks for a page. Live ones are looked up by the tag FragmentPagerAdapter gives
 * each page.
 */
package com.evverel.core.adapter;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evverel.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    private static final String TAG = "ViewPagerAdapter";

    private final List<Class<? extends Fragment>> fragmentList = new ArrayList<Class<? extends Fragment>>();
    private final List<Bundle> argumentsList = new ArrayList<Bundle>();

    private final FragmentManager fragmentManager;

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        try {
            // Requires a public no-argument constructor; reflection failures are logged and the
            // page gets null.
            fragment = fragmentList.get(position).newInstance();
            Bundle item = argumentsList.get(position);
            if (item != null) {
                fragment.setArguments(argumentsList.get(position));
            }
        }
        catch (java.lang.InstantiationException e) {
            Logger.d(TAG, "Cant instantiate fragment", e);
        }
        catch (IllegalAccessException e) {
            Logger.d(TAG, "Cant instantiate fragment", e);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    public boolean isEmpty() {
        return fragmentList.size() == 0;
    }

    public void addFragment(Class<? extends Fragment> cls) {
        addFragment(cls, null);
    }

    public void addFragment(Class<? extends Fragment> cls, Bundle args) {
        // A class already registered is ignored together with its arguments, so each class yields
        // at most one page.
        if (!fragmentList.contains(cls)) {
            fragmentList.add(cls);
            argumentsList.add(args);
        }
    }

    @Nullable
    public Fragment getActiveFragment(ViewPager container, int index) {
        // Rebuilds the FragmentPagerAdapter tag "android:switcher:<viewId>:<itemId>"; the index
        // works as the id because the default item id is the position.
        String fragmentName = makeFragmentName(container.getId(), index);
        return fragmentManager.findFragmentByTag(fragmentName);
    }

    public List<Fragment> getAllActiveFragments(ViewPager container) {
        List<Fragment> result = new ArrayList<Fragment>();
        // Pages the pager has not created yet have no tagged fragment and are skipped, so the
        // result can be shorter than getCount.
        for (int i = 0; i < getCount(); i++) {
            String fragmentName = makeFragmentName(container.getId(), i);
            Fragment fragment = fragmentManager.findFragmentByTag(fragmentName);
            if (fragment != null) {
                result.add(fragment);
            }
        }
        return result;
    }

    private static String makeFragmentName(int viewId, int index) {
        return "android:switcher:" + viewId + ":" + index;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}
