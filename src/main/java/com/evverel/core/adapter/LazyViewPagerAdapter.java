/*
 * Feeds LazyFragmentPagerAdapter from three lists indexed by page position: a fragment class,
 * optional arguments, and whether to attach the page as soon as it is instantiated. Fragments are
 * created by reflection when a page needs one. Existing ones are looked up by the same tag form
 * the base class uses.
 */
package com.evverel.core.adapter;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.evverel.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class LazyViewPagerAdapter extends LazyFragmentPagerAdapter {
    private static final String TAG = "ViewPagerAdapter";

    private final List<Class<? extends Fragment>> fragmentList = new ArrayList<>();
    private final List<Bundle> argumentsList = new ArrayList<>();
    private final List<Boolean> shouldAttachList = new ArrayList<>();

    /**
     * Kept here because the base class's FragmentManager field is private.
     */
    private final FragmentManager fragmentManager;

    public LazyViewPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        try {
            // newInstance needs a public no-argument constructor; a reflection failure is logged
            // and null is returned.
            fragment = fragmentList.get(position).newInstance();
            Bundle args = argumentsList.get(position);
            if (args != null) {
                fragment.setArguments(args);
            }
        } catch (InstantiationException e) {
            Logger.d(TAG, "Cant instantiate fragment", e);
        } catch (IllegalAccessException e) {
            Logger.d(TAG, "Cant instantiate fragment", e);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    protected boolean shouldAttachWhenInit(int position) {
        return shouldAttachList.get(position);
    }

    /**
     * Inserting at the same index in all three lists keeps them aligned; arguments start as null.
     */
    public void addFragment(int position, Class<? extends Fragment> cls, boolean shouldAttachAfterInit) {
        fragmentList.add(position, cls);
        argumentsList.add(position, null);
        shouldAttachList.add(position, shouldAttachAfterInit);
    }

    public void setArguments(int position, Bundle args) {
        // Replaces the entry in place, so the position must already exist.
        argumentsList.remove(position);
        argumentsList.add(position, args);
    }

    @Nullable
    public Fragment getActiveFragment(ViewPager container, int index) {
        // The index works as the item id here because getItemId returns the position.
        String fragmentName = makeFragmentName(container.getId(), index);
        return fragmentManager.findFragmentByTag(fragmentName);
    }

    private static String makeFragmentName(int viewId, int index) {
        return "android:switcher:" + viewId + ":" + index;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}
