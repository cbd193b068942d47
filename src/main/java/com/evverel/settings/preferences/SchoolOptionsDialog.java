/*
 * Bottom sheet of actions for one school: replace it by opening the picker, or remove it with a
 * network request. The caller sets the school id, and optionally a removal listener, before the
 * user taps a row. Row 0 starts the replace flow, any other row starts removal, and the removal's
 * outcome goes to the listener.
 */
package com.evverel.settings.preferences;

import android.graphics.Color;

import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.request.schools.SchoolRemoveRequest;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.features.settings.BaseBottomSheet;
import com.evverel.settings.preferences.school.SchoolPickActivity;

public class SchoolOptionsDialog extends BaseBottomSheet {

    private OnSchoolRemoveListener removeListener;
    private String schoolId;

    @Override
    protected void setupItems() {
        // The two options on the built bottom sheet's rows, in order.
        onSetupDialog();
        setOnBottomSheetItemClickListener(new OnBottomSheetItemClickListener() {
            @Override
            public void onClick(int position, int id) {
                // Only position 0 replaces; every other position falls through to removal.
                if (position == 0) {
                    onFirstOptionsSelected();
                } else {
                    onSecondOptionsSelected();
                }
            }
        });
    }

    private void setupFirstButton(int color, int text) {
        setupItem(text);
    }

    private void setupSecondButton(int color, int text) {
        setupItem(text);
    }

    private void setSecondSubText(int text) {
        setupItem(text);
    }

    protected void onFirstOptionsSelected() {
        // Passing the current id makes the picker remove this school before it saves the new pick.
        SchoolPickActivity.openForReplace(schoolId, getActivity());
    }

    protected void onSecondOptionsSelected() {
        new SchoolRemoveRequest(schoolId, new NetworkActionCallback<ResponseOk>() {
            @Override
            public void onNetworkActionDone(ResponseWrapper<ResponseOk> response) {
                // With no listener the response is dropped; with one, a null error means success,
                // otherwise the error's message resource is passed on.
                if (removeListener != null) {
                    if (response.error == null) {
                        removeListener.onRemove();
                    } else {
                        removeListener.onError(response.error.getErrorMessageResource());
                    }
                }
            }
        }).execute();
    }

    protected void onSetupDialog() {
        // Rows are added in call order, which fixes the positions the click handler tests.
        setupFirstButton(Color.WHITE, 2131363132);
        setupSecondButton(Color.WHITE, 2131362433);

        setSecondSubText(2131363131);
    }

    public void setRemoveListener(OnSchoolRemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public interface OnSchoolRemoveListener {
        void onRemove();

        void onError(int errorMessage);
    }
}
