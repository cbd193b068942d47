/*
 * Shows a GiftDetailsDialog for the stored gift right away, through the support fragment manager
 * of the given context.
 */
package com.evverel.core.clickactions;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.evverel.features.gifts.GiftDetailsDialog;
import com.evverel.model.domain.profile.Gift;
import com.evverel.util.FragmentUtils;

public class GiftPreviewAction implements Action<Context> {

    private final Gift gift;

    public GiftPreviewAction(Gift gift) {
        this.gift = gift;
    }

    @Override
    public void execute(@NonNull Context context) {
        // A null gift or context throws here. The context must also be a FragmentActivity, or the
        // cast below throws ClassCastException.
        if (context == null || gift == null) { throw new IllegalArgumentException("Arguments must be valid"); }

        FragmentUtils.showFragmentNow(((FragmentActivity)context).getSupportFragmentManager(),
                GiftDetailsDialog.newInstance(gift), "");

    }
}
