/*
 * Opens the block or report screen for one item and records the interaction. execute passes the
 * report type, the item id and the name of the triggering screen as extras, and starts the screen
 * for a result with request code 123. It then pushes a report-topic event tagged with the same
 * screen name.
 */
package com.evverel.adapter.clickactions;

import android.app.Activity;
import android.content.Intent;

import com.evverel.activity.BlockReportActivity;
import com.evverel.activity.MainActivity;
import com.evverel.fragment.WallFragment;
import com.evverel.gtm.GtmPushHelper;
import com.evverel.gtm.events.InteractionEvent;

public class OpenBlockReportAction implements Action {
    private final Activity mActivity;
    private final BlockReportActivity.BlockReportType mBlockReportType;
    private final String mItemId;

    public OpenBlockReportAction(Activity activity, BlockReportActivity.BlockReportType blockReportType, String itemId) {
        if (activity == null || blockReportType == null || itemId == null) {
            throw new IllegalArgumentException("Arguments must be valid");
        }

        mActivity = activity;
        mBlockReportType = blockReportType;
        mItemId = itemId;
    }

    @Override
    public void execute() {
        Intent blockIntent = new Intent(mActivity, BlockReportActivity.class);
        // The enum is sent as its ordinal, so the receiving screen must map it back by position,
        // and reordering the constants changes its meaning.
        blockIntent.putExtra("reportTypeExtra", mBlockReportType.ordinal());
        blockIntent.putExtra("reportItemIdExtra", mItemId);
        blockIntent.putExtra("triggeredBy", getCurrentScreenName());
        mActivity.startActivityForResult(blockIntent, 123);
        logInteractionEventIntoGTM();
    }

    private void logInteractionEventIntoGTM() {
        InteractionEvent interactionEvent = new InteractionEvent("report-topic", getCurrentScreenName());
        new GtmPushHelper(mActivity).pushEvent(interactionEvent);
    }

    private String getCurrentScreenName() {
        // MainActivity is reported as WallFragment; any other activity is reported as its own
        // simple class name.
        return mActivity instanceof MainActivity 
                ? WallFragment.class.getSimpleName() 
                : mActivity.getClass().getSimpleName();
    }
}
