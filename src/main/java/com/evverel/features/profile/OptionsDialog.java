/*
 * Shows a plain list dialog whose labels come from an OptionsDialogConfigurator and routes a tap
 * to one OptionsDialogChoiceCallback method. The selected label is matched by text against known
 * string resources. The configurator and callback live only in fields set by newInstance, so a
 * dialog the system recreates has neither and dismisses itself for lack of options.
 */
package com.evverel.features.profile;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.evverel.R;
import com.evverel.core.dialog.OptionsDialogChoiceCallback;
import com.evverel.core.dialog.OptionsDialogConfigurator;

import java.util.List;

public class OptionsDialog extends DialogFragment {

    private OptionsDialogConfigurator configurator;
    private OptionsDialogChoiceCallback callback;

    /**
     * Both values are held in plain fields, not in the arguments bundle, so they do not survive
     * fragment recreation.
     */
    public static OptionsDialog newInstance(@NonNull OptionsDialogConfigurator configurator,
                                            @NonNull OptionsDialogChoiceCallback callback) {
        OptionsDialog optionsDialog = new OptionsDialog();
        optionsDialog.setConfigurator(configurator);
        optionsDialog.setChoiceCallback(callback);
        return optionsDialog;
    }

    private void setConfigurator(@NonNull OptionsDialogConfigurator configurator) {
        this.configurator = configurator;
    }

    private void setChoiceCallback(@NonNull OptionsDialogChoiceCallback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        applyItemsToDialog(dialog, getOptions());
        return dialog.create();
    }

    private String[] getOptions() {
        // Without a configurator the list is empty, which makes applyItemsToDialog dismiss the
        // dialog.
        if (configurator == null) {
            return new String[0];
        }
        List<String> optionsList = configurator.getOptions();
        return optionsList.toArray(new String[optionsList.size()]);
    }

    private void applyItemsToDialog(final AlertDialog.Builder builder, final CharSequence[] items) {
        // An empty list dismisses the fragment right away; the builder still creates a dialog with
        // no items.
        if (items.length == 0) {
            dismiss();
        } else {
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    // Dismissing with state loss allowed lets a tap close the dialog even after
                    // the host saved its state; the callback runs afterwards.
                    dismissAllowingStateLoss();
                    actOnSelection(items[item]);
                }
            });
        }
    }

    private void actOnSelection(CharSequence item) {
        // Dispatch is by the shown text, so a configurator label must equal one of these strings
        // exactly; any other label does nothing.
        if (item.toString().equals(getString(R.string.profile_image_view_image))) {
            callback.onPreviewRequested();
        } else if (item.toString().equals(getString(R.string.inbox_choose_from_library))) {
            callback.onGalleryRequested();
        } else if (item.toString().equals(getString(R.string.inbox_take_photo))) {
            callback.onCameraRequested();
        } else if (item.toString().equals(getString(R.string.profile_mood_set_mood))) {
            callback.onMoodChangeRequested();
        } else if (item.toString().equals(getString(R.string.inbox_take_video))) {
            callback.onVideoRequested();
        }
    }
}
