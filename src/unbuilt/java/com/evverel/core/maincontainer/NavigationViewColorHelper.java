/*
 * Re-tints nine navigation drawer menu icons to match the current theme. For each menu item id, it
 * loads the given drawable, applies ThemeUtils' theme colour filter to it, and sets it as that
 * item's icon. Each call of updateTheme repeats this for every item.
 */
package com.evverel.core.maincontainer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;

import com.evverel.R;
import com.evverel.util.theme.ThemeUtils;

class NavigationViewColorHelper {

    /**
     * Every listed id must exist in the NavigationView's menu: findItem returns null for a missing
     * id, and setIcon then throws NullPointerException.
     */
    static void updateTheme(NavigationView navigationView) {
        updateMenuItem(navigationView, R.id.nav_notifications, R.drawable.ic_bell);
        updateMenuItem(navigationView, R.id.nav_ask_friends, R.drawable.ic_question);
        updateMenuItem(navigationView, R.id.nav_friends, R.drawable.ic_person_colab);
        updateMenuItem(navigationView, R.id.nav_profile, R.drawable.ic_user);
        updateMenuItem(navigationView, R.id.nav_wall, R.drawable.ic_friendwall);
        updateMenuItem(navigationView, R.id.nav_settings, R.drawable.ic_settings);
        updateMenuItem(navigationView, R.id.nav_discover, R.drawable.ic_discovery);
        updateMenuItem(navigationView, R.id.nav_offerwall_coins, R.drawable.ic_gold);
        updateMenuItem(navigationView, R.id.logout_action, R.drawable.ic_logout);
    }

    private static void updateMenuItem(@NonNull final NavigationView navigationView, @IdRes final int menuItemId, @DrawableRes final int iconRes) {
        Context context = navigationView.getContext();
        Drawable icon = ContextCompat.getDrawable(context, iconRes);

        // The filter is applied before setIcon, so the item is shown with the tinted drawable.
        ThemeUtils.applyThemeColorFilter(context, icon);
        navigationView.getMenu().findItem(menuItemId).setIcon(icon);
    }
}
