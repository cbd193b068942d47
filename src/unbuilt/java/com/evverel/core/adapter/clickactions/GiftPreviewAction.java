/*
 * Shows a details dialog for one gift over the given screen.
 */
package com.evverel.core.adapter.clickactions;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.evverel.core.dialog.GiftDetailsDialog;
import com.evverel.model.domain.profile.Gift;
import com.evverel.util.FragmentUtils;

public class GiftPreviewAction implements Action<Context> {

    private final Gift gift;

    public GiftPreviewAction(Gift gift) {
        this.gift = gift;
    }

    @Override
    public void execute(Context context) {
        // A null context or gift fails fast. The context must also be a FragmentActivity, or the
        // cast below throws ClassCastException.
        if (context == null || gift == null) {
            throw new IllegalArgumentException("Arguments must be valid");
        }

        // The dialog is shown with an empty tag.
        FragmentUtils.showFragmentNow(((FragmentActivity)context).getSupportFragmentManager(),  GiftDetailsDialog.newInstance(gift), "");
    }
}
