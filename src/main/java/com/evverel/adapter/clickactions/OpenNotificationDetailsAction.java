/*
 * Opens NotificationItemDetailsActivity for one notification item when executed.
 */
package com.evverel.adapter.clickactions;

import android.content.Context;
import android.content.Intent;

import com.evverel.activity.NotificationItemDetailsActivity;
import com.evverel.models.notifications.NotificationItem;
import com.evverel.core.clickactions.SimpleAction;

public class OpenNotificationDetailsAction extends SimpleAction {

    private Context mContext;
    private NotificationItem mItem;

    /**
     * A null context or item is rejected here, so execute can dereference both without checks.
     */
    public OpenNotificationDetailsAction(Context context, NotificationItem item) {
        if (context == null || item == null) {
            throw new IllegalArgumentException();
        }
        this.mContext = context;
        this.mItem = item;
    }

    @Override
    public void execute() {
        // Copies the item's initiator user id, its entity id and its type's string form into three
        // extras; getInitiatedBy and getType must be non-null, or execute throws.
        Intent intent = new Intent(mContext, NotificationItemDetailsActivity.class);
        intent.putExtra("userIdExtra", mItem.getInitiatedBy().getUserId());
        intent.putExtra("questionIdExtra", mItem.getEntityId());
        intent.putExtra("itemTypeExtra", mItem.getType().toString());
        mContext.startActivity(intent);
    }
}
