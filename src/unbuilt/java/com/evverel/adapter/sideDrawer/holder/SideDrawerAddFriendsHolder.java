/*
 * Side drawer row whose only job is opening search: binding ignores the user and makes the whole
 * row start an OpenSearchAction.
 */
package com.evverel.adapter.sideDrawer.holder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.evverel.adapter.BaseViewHolder;
import com.evverel.adapter.clickactions.OpenSearchAction;
import com.evverel.models.user.User;

public class SideDrawerAddFriendsHolder extends BaseViewHolder<User> {

    public SideDrawerAddFriendsHolder(@NonNull final View itemView) {
        super(itemView);
    }

    @Override
    public void applyData(@NonNull final User item) {
        // The holder's context must be an Activity, or this cast throws on bind.
        applyForClickAction(itemView, new OpenSearchAction((Activity) getContext()));
    }
}
