package com.evverel.core.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.evverel.R;
import com.evverel.util.gps.GpsPermissionHelper;

/**
 * Explains why the app asks for the location before the system's permission request: the action's
 * title, message and image, with Allow and Not now. The listener hears the choice, or the dismissal.
 */
public class GpsPermissionDialog extends DialogFragment implements DialogInterface.OnClickListener {

    private static final String ACTION_TYPE_ARG = "actionType";
    private OnGpsPermissionDialogListener listener;

    public static GpsPermissionDialog newInstance(GpsPermissionHelper.GPSActionType actionType) {
        final GpsPermissionDialog dialog = new GpsPermissionDialog();
        final Bundle arguments = new Bundle();
        arguments.putSerializable(ACTION_TYPE_ARG, actionType);
        dialog.setArguments(arguments);
        return dialog;
    }

    public GpsPermissionDialog withListener(OnGpsPermissionDialogListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final GpsPermissionHelper.GPSActionType actionType =
                (GpsPermissionHelper.GPSActionType) requireArguments().getSerializable(ACTION_TYPE_ARG);
        return new AlertDialog.Builder(requireActivity())
                .setIcon(actionType.getImageResId())
                .setTitle(actionType.getTitleResId())
                .setMessage(actionType.getMessageResId())
                .setPositiveButton(R.string.gps_permission_allow, this)
                .setNegativeButton(R.string.gps_permission_not_now, this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                listener.onCustomPermissionAllow();
            } else {
                listener.onCustomPermissionDenied();
            }
        }
        // A chosen button is no dismissal.
        listener = null;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onCustomPermissionDismiss();
        }
    }

    public interface OnGpsPermissionDialogListener {
        void onCustomPermissionAllow();

        void onCustomPermissionDenied();

        void onCustomPermissionDismiss();
    }
}
