/*
 * Supplies five pager pages (wall, inbox, profile, friends and notifications) at positions 0 to 4.
 * getItem builds each fragment the first time its position is requested and caches it in a field,
 * so later requests for that position return the same instance. getPageTitle maps the same
 * positions to strings from the stored context. getCount fixes the page count at 5, and any other
 * position throws in both getItem and getPageTitle.
 */
package com.evverel.adapter;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evverel.features.friends.FriendsFragment;
import com.evverel.features.communication.inbox.ui.fragment.InboxFragment;
import com.evverel.features.communication.inbox.ui.fragment.NotificationsFragment;
import com.evverel.features.profile.ProfileFragment;
import com.evverel.features.wall.WallFragment;
import com.evverel.storage.prefs.LocalStorage;
import org.koin.java.KoinJavaComponent;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private final Context mContext;

    /**
     * There is one lazily created fragment per position, and each stays null until getItem first
     * asks for it; the field for position 1 holds the inbox fragment.
     */
    private Fragment mHomeFragment;
    private Fragment mQuestionsFragment;
    private Fragment mProfileFragment;
    private Fragment mFriendsFragment;
    private Fragment mNotificationsFragment;

    public MainPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0: //Wall
                if (mHomeFragment == null) {
                    mHomeFragment = new WallFragment();
                }
                fragment = mHomeFragment;
                break;
            case 1: //Inbox
                if (mQuestionsFragment == null) {
                    mQuestionsFragment = new InboxFragment();
                }
                fragment = mQuestionsFragment;
                break;
            case 2: //Profile
                if (mProfileFragment == null) {
                    // The profile page gets the logged-in user's bundle, read only once, when this
                    // position is first requested.
                    mProfileFragment = ProfileFragment.newInstance(createUserBundle());
                }
                fragment = mProfileFragment;
                break;
            case 3: //Friends
                if (mFriendsFragment == null) {
                    mFriendsFragment = new FriendsFragment();
                }
                fragment = mFriendsFragment;
                break;
            case 4: //Notifications
                if (mNotificationsFragment == null) {
                    mNotificationsFragment = new NotificationsFragment();
                }
                fragment = mNotificationsFragment;
                break;
            // Any position other than 0 to 4 throws rather than returning null.
            default:
                throw new IllegalStateException("There are no other fragments");
        }
        return fragment;
    }

    /**
     * Reads the logged-in user id from the LocalStorage fetched through Koin and marks the profile
     * as the logged user's own.
     */
    private Bundle createUserBundle() {
        String loggedInUserId = KoinJavaComponent.<LocalStorage>get(LocalStorage.class).getLoggedInUserId();
        Bundle bundle = new Bundle();
        bundle.putString("user_id_extra", loggedInUserId);
        bundle.putBoolean("isLoggedUser", true);
        return bundle;
    }

    @Override
    public int getCount() {
        // Must match the cases handled in getItem and getPageTitle.
        return 5;
    }

    @Override
    public CharSequence getPageTitle(int index) {
        String title;
        // Uses the same position order as getItem.
        switch (index) {
            case 0: //Wall
                title = mContext.getString(2131165898);
                break;
            case 1: //Inbox
                title = mContext.getString(2131165899);
                break;
            case 2: //Profile
                title = mContext.getString(2131165900);
                break;
            case 3: //Friends
                title = mContext.getString(2131165901);
                break;
            case 4: //Notifications
                title = mContext.getString(2131165422);
                break;
            default:
                throw new IllegalArgumentException("Unknown index");
        }
        return title;
    }
}
