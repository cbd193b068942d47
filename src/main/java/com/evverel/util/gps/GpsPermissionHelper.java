/*
 * Decides, before a GPS-dependent action, whether to show an in-app explanation dialog for the
 * fine-location permission, then runs the caller's callback once the flow ends. checkGpsPermission
 * records the action type and callback; dialog buttons arrive through the
 * OnGpsPermissionDialogListener methods and native permission results through the public onNative
 * methods. Every path except the disabled-feature one and the allow button ends in finalizeAction,
 * which reports a changed permission status to BI tracking and then runs the callback.
 */
package com.evverel.util.gps;

import android.Manifest;
import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentManager;

import com.evverel.R;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.dialog.GpsPermissionDialog;
import com.evverel.core.stats.bi.events.BIEventGpsPermission;
import com.evverel.core.stats.bi.trackers.ActionTrackerBI;
import com.evverel.core.stats.bi.trackers.BaseBIEventTracker;
import com.evverel.eventbus.events.RequestGpsPermissionEvent;
import com.evverel.storage.prefs.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.koin.java.KoinJavaComponent;

import permissions.dispatcher.PermissionUtils;

public class GpsPermissionHelper implements GpsPermissionDialog.OnGpsPermissionDialogListener {
    /**
     * A no-op default keeps callback non-null; a null argument to checkGpsPermission keeps
     * whatever callback was last set.
     */
    private OnGpsPermissionsCallback callback = new OnGpsPermissionsCallback() {
        @Override
        public void onCallback() {
        }
    };

    private GPSActionType actionType;
    private Context context;
    /**
     * Package-private so the members injector can also assign it; the constructor already sets it
     * from Koin.
     */
    ActionTrackerBI actionTrackerBI;

    public GpsPermissionHelper(Context context) {
        this.context = context;
        actionTrackerBI = KoinJavaComponent.get(ActionTrackerBI.class);
    }

    public void checkGpsPermission(FragmentManager fragmentManager, GPSActionType actionType, OnGpsPermissionsCallback callback) {
        this.actionType = actionType;
        if (callback != null) {
            this.callback = callback;
        }
        if (AppConfiguration.instance().isGpsPermissionRequestEnabled()) {
            // The dialog appears only while permission is missing and preferences still allow it;
            // otherwise the flow finishes at once.
            boolean shouldHelpWithPermission = !hasGpsPermission(context) && AppPreferences.instance().needShowGpsPermissionDialog();
            if (shouldHelpWithPermission) {
                showCustomPermissionDialog(fragmentManager);
            } else {
                finalizeAction();
            }
        } else {
            // Feature off: the callback runs without BI status reporting.
            this.callback.onCallback();
        }
    }

    private void showCustomPermissionDialog(FragmentManager fragmentManager) {
        final GpsPermissionDialog dialog = GpsPermissionDialog.newInstance(actionType);
        dialog.withListener(this);
        dialog.show(fragmentManager, "");
        // Updates the dialog-shown state at show time, before any user response.
        AppPreferences.instance().updateGpsPermissionDialogState();
        actionTrackerBI.trackDialogShow(actionType.getScreenLabelBI());
    }

    private boolean hasGpsPermission(Context context) {
        return PermissionUtils.hasSelfPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }


    /**
     * Only posts a request for the native permission; it does not call finalizeAction, so the
     * callback is not run here.
     */
    @Override
    public void onCustomPermissionAllow() {
        EventBus.getDefault().post(new RequestGpsPermissionEvent());
        actionTrackerBI.trackActionOk(actionType.getScreenLabelBI());
    }

    @Override
    public void onCustomPermissionDenied() {
        finalizeAction();
        actionTrackerBI.trackActionCancel(actionType.getScreenLabelBI());
    }

    @Override
    public void onCustomPermissionDismiss() {
        finalizeAction();
        actionTrackerBI.trackActionDismiss(actionType.getScreenLabelBI());
    }

    /**
     * Stores the same preference flag as onNativeNeverAskAgain before finishing.
     */
    public void onNativePermissionGranted() {
        AppPreferences.instance().setGpsPermissionNeverAskAgain();
        finalizeAction();
    }

    public void onNativePermissionDenied() {
        finalizeAction();
    }

    public void onNativeNeverAskAgain() {
        AppPreferences.instance().setGpsPermissionNeverAskAgain();
        finalizeAction();
    }

    private void finalizeAction() {
        sendBIStatisticIfNeed();
        callback.onCallback();
    }


    private void sendBIStatisticIfNeed() {
        // Reports only a change: e.g. saved GRANTED while permission is now missing sends
        // not_granted. The saved status is updated only in GpsBIEventListener.onSuccess, so if
        // sending fails the mismatch remains and is reported again on the next finalizeAction.
        final GpsPermissionStatus currentGpsStatus = hasGpsPermission(context) ? GpsPermissionStatus.GRANTED : GpsPermissionStatus.NOT_GRANTED;
        final GpsPermissionStatus savedStatus = AppPreferences.instance().getSavedGpsStatus();
        if (savedStatus != currentGpsStatus) {
            final BIEventGpsPermission statGpsPermission = new BIEventGpsPermission(currentGpsStatus.getValue());
            actionTrackerBI.setListener(new GpsBIEventListener(statGpsPermission));
            actionTrackerBI.trackBIEvent(statGpsPermission);
        }
    }

    public interface OnGpsPermissionsCallback {
        void onCallback();

    }

    /**
     * Per-action dialog title, message and image resources plus the screen label passed to BI
     * tracking.
     */
    public enum GPSActionType {
        SHOUT_OUT_SEND(R.string.shout_out_send_gps_permission_title,
                R.string.shout_out_send_gps_permission_message, R.drawable.ic_comments_notification, "gps_send_shoutout"),
        SHOUT_OUT_NEW(R.string.shout_out_new_gps_permission_title, R.string.shout_out_new_gps_permission_message,
                R.drawable.ic_comments_notification, "gps_receive_shoutout"),
        SETTINGS_SCHOOLS(R.string.settings_schools_gps_permission_title, R.string.settings_schools_gps_permission_message,
                R.drawable.ic_comments_notification, "gps_settings_schools");

        private
        @StringRes
        int titleResId;
        private
        @StringRes
        int messageResId;
        private
        @DrawableRes
        int imageResId;
        private String screenLabelBI;

        GPSActionType(@StringRes int titleResId, @StringRes int messageResId, @DrawableRes int imageResId, String screelLabelBI) {
            this.titleResId = titleResId;
            this.messageResId = messageResId;
            this.imageResId = imageResId;
            this.screenLabelBI = screelLabelBI;
        }

        public int getTitleResId() {
            return titleResId;
        }

        public int getMessageResId() {
            return messageResId;
        }

        public int getImageResId() {
            return imageResId;
        }

        public String getScreenLabelBI() {
            return screenLabelBI;
        }
    }

    /**
     * Status values as sent to BI and stored in preferences; NONE is what findByValue falls back
     * to.
     */
    public enum GpsPermissionStatus {
        NONE(""),
        GRANTED("granted"),
        NOT_GRANTED("not_granted");

        private String value;

        GpsPermissionStatus(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Linear scan over the three statuses; any value that matches none, including null, yields
         * NONE.
         */
        public static GpsPermissionStatus findByValue(String value) {
            for (GpsPermissionStatus status : GpsPermissionStatus.values()) {
                if (status.getValue().equals(value)) {
                    return status;
                }
            }
            return NONE;
        }
    }

    /**
     * Saves the reported status only after the tracker reports success, so the saved value is what
     * BI last received.
     */
    private class GpsBIEventListener implements BaseBIEventTracker.BIEventListener {
        private BIEventGpsPermission biEvent;

        public GpsBIEventListener(BIEventGpsPermission biEvent) {
            this.biEvent = biEvent;
        }

        @Override
        public void onSuccess() {
            AppPreferences.instance().saveCurrentGpsStatus(GpsPermissionStatus.findByValue(biEvent.getStatus()));
        }
    }
}
