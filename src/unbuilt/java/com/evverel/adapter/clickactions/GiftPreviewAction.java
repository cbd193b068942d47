/*
 * Shows a details dialog for one gift on top of a fragment activity.
 */
package com.evverel.adapter.clickactions;

import android.support.v4.app.FragmentActivity;

import com.evverel.dialog.GiftDetailsDialog;
import com.evverel.models.Gift;

public class GiftPreviewAction implements Action {
    private final FragmentActivity mActivity;
    private final Gift mGift;

    public GiftPreviewAction(FragmentActivity activity, Gift gift) {
        // Nulls are refused here so that execute cannot fail later on a missing activity or gift.
        if (activity == null || gift == null) {
            throw new IllegalArgumentException("Arguments must be valid");
        }

        mActivity = activity;
        mGift = gift;
    }

    @Override
    public void execute() {
        // The dialog is built from the gift alone; the activity only hosts it.
        GiftDetailsDialog dialog = GiftDetailsDialog.newInstance(mGift);
        dialog.show(mActivity.getSupportFragmentManager(), "");
    }
}
