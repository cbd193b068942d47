/*
 * Shows an online-status icon and a switch that lets the current user choose whether their online
 * status is shown, and saves each toggle to the server. The switch stays hidden until a profile
 * arrives. The constructor starts a cache-preferring fetch only when the app configuration enables
 * the feature, and CurrentUserDataCallback hands the result to update(), which draws the icon and
 * the switch. Toggling the switch writes the new flag into the shared user field and sends an
 * update request. ProfileSavedCallback then either reverts the flag on error or stores the
 * server's profile and shows a toast, and in both cases redraws through update().
 */
package com.evverel.asking;

import android.os.Build;
import androidx.appcompat.widget.SwitchCompat;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.network.cache.Cacheable;
import com.evverel.network.request.user.FetchSelfProfileRequest;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.request.user.UpdateSelfProfileRequest;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.response.user.ProfileResponse;
import com.evverel.model.domain.user.User;
import com.evverel.util.DimenUtils;
import com.evverel.util.buildutils.OsUtils;

class ShowOnlineStatusController {

    private final ImageView onlineStatus;
    private final SwitchCompat onlineStatusSwitch;
    private final ViewGroup root;
    /**
     * Null until the fetch or a save returns a profile; the switch listener and the toast text
     * both read it, and the listener is attached only inside update().
     */
    private User user;
    private Toast onlineToast;

    ShowOnlineStatusController(View root) {
        this.root = (ViewGroup) root;

        this.onlineStatus = (ImageView) root.findViewById(R.id.onlineStatus);
        this.onlineStatusSwitch = (SwitchCompat) root.findViewById(R.id.onlineStatusSwitch);
        // Hidden so the switch cannot be toggled before a user exists; if the feature is disabled
        // no fetch runs and it stays hidden.
        this.onlineStatusSwitch.setVisibility(View.GONE);

        if (AppConfiguration.instance().isOnlineStatusEnabled())
            new FetchSelfProfileRequest(new CurrentUserDataCallback()).execute(Cacheable.CachePolicy.PREFER_CACHE);
    }

    public void update(User user) {
        // On KitKat and later, the visibility and state changes below are animated as a transition
        // of the root layout.
        if (OsUtils.hasAtLeast(Build.VERSION_CODES.KITKAT))
            TransitionManager.beginDelayedTransition(root);

        // The listener is removed before setChecked so the programmatic change does not trigger
        // another save request, and it is re-attached afterwards.
        onlineStatusSwitch.setOnCheckedChangeListener(null);
        onlineStatusSwitch.setVisibility(View.VISIBLE);

        onlineStatus.setImageResource(user.getShowOnlineStatus()
                ? R.drawable.ic_online_state_on
                : R.drawable.ic_online_state_off);
        onlineStatusSwitch.setChecked(user.getShowOnlineStatus());
        onlineStatusSwitch.setOnCheckedChangeListener(new OnlineStatusCheckedChangeListener());
    }

    private boolean showOnlineStatusEnabled() {
        return onlineStatusSwitch.isChecked();
    }

    private int getOnlineStatusResource() {
        return user.getShowOnlineStatus()
                ? R.string.profile_online_status_on_toast
                : R.string.profile_online_status_off_toast;
    }

    private void showOnlineStatusToast() {
        int[] locations = new int[2];
        onlineStatus.getLocationOnScreen(locations);

        onlineToast = Toast.makeText(onlineStatusSwitch.getContext(),
                getOnlineStatusResource(), Toast.LENGTH_SHORT);
        // Anchors the toast at the top-left of the icon's screen position, shifted left and up by
        // the values DimenUtils.pixelToDp gives for 20 and 90.
        onlineToast.setGravity(Gravity.TOP | Gravity.LEFT,
                locations[0] - DimenUtils.pixelToDp(20),
                locations[1] - DimenUtils.pixelToDp(90));
        onlineToast.show();
    }

    private void updateProfile() {
        // Cancels the toast from the previous save so it does not linger while the new request
        // runs.
        if (onlineToast != null)
            onlineToast.cancel();

        new UpdateSelfProfileRequest(user, new ProfileSavedCallback()).execute();
    }

    private class OnlineStatusCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            user.setShowOnlineStatus(checked);
            updateProfile();
        }
    }

    private class ProfileSavedCallback implements NetworkActionCallback<ProfileResponse> {
        @Override
        public void onNetworkActionDone(ResponseWrapper<ProfileResponse> responseWrapper) {
            if (responseWrapper.error != null) {
                Toast.makeText(onlineStatusSwitch.getContext(),
                        responseWrapper.error.getErrorMessageResource(), Toast.LENGTH_SHORT).show();
                // On error the flag becomes the opposite of the switch state, so a switch just
                // turned on gives false, and update() below turns the switch back off.
                user.setShowOnlineStatus(!showOnlineStatusEnabled());
            } else if (responseWrapper.result != null) {
                // On success the server's profile replaces the local user, so the toast text
                // reflects the saved value.
                user = responseWrapper.result.getProfile();
                showOnlineStatusToast();
            }

            update(user);
        }
    }

    private class CurrentUserDataCallback implements NetworkActionCallback<ProfileResponse> {
        @Override
        public void onNetworkActionDone(ResponseWrapper<ProfileResponse> responseWrapper) {
            if (responseWrapper.result != null) {
                user = responseWrapper.result.getProfile();
                update(user);
            }
        }
    }
}
