/*
 * Extends the edit-text preference so a caller can decide whether the positive button closes its
 * dialog. After the base class shows the dialog, the positive button's click handler is replaced
 * by one that asks the registered DialogClickListener first. A true answer keeps the dialog open,
 * while false or no listener at all dismisses it.
 */
package com.evverel.fragment.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.util.AttributeSet;
import android.view.View;

public class DialogCallbackEditTextPreference extends EditTextPreference{
    private DialogClickListener mDialogClickListener;

    public DialogCallbackEditTextPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DialogCallbackEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogCallbackEditTextPreference(Context context) {
        super(context);
    }

    /**
     * The field is read on every click, so setting a listener while the dialog is open takes
     * effect on the next click.
     */
    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        mDialogClickListener = dialogClickListener;
    }

    @Override
    protected void showDialog(Bundle state) {
        // The button exists only once the base class has built and shown the dialog, so the
        // replacement listener has to be set after this call.
        super.showDialog(state);
        ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(getCustomDialogClickListener());
    }

    private View.OnClickListener getCustomDialogClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogClickListener != null) {
                    if (!mDialogClickListener.onPositiveButtonClicked()) {
                        getDialog().dismiss();
                    }
                } else {
                    getDialog().dismiss();
                }
            }
        };
    }
}
