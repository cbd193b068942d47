/*
 * Side drawer row for a user, showing the avatar thumbnail, full name and a verified badge.
 * Tapping the row opens that user's details and then asks the drawer, through SideDrawerCallback,
 * to close. All views are refreshed on every bind, so a recycled row carries nothing over from its
 * previous user.
 */
package com.evverel.adapter.sideDrawer.holder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.adapter.BaseViewHolder;
import com.evverel.adapter.clickactions.OpenUserDetailsAction;
import com.evverel.adapter.sideDrawer.SideDrawerCallback;
import com.evverel.custom.networkImage.EvveRelDraweeView;
import com.evverel.models.user.User;
import com.evverel.utils.UrlUtilities;

public class SideDrawerUserHolder extends BaseViewHolder<User> {

    private final EvveRelDraweeView mAvatar;
    private final TextView mUserName;
    private final View mVerifiedBadge;
    private final SideDrawerCallback mCallback;

    public SideDrawerUserHolder(@NonNull View itemView, @NonNull SideDrawerCallback callback) {
        super(itemView);
        mAvatar = (EvveRelDraweeView) itemView.findViewById(R.id.gridUserThumbnail);
        mUserName = (TextView) itemView.findViewById(R.id.gridUserTitle);
        mVerifiedBadge = itemView.findViewById(R.id.gridUserVerifiedBadge);
        mCallback = callback;
    }

    @Override
    public void applyData(@NonNull User item) {
        setupTitle(item);
        // Set on each bind so the placeholder is in place before the new image URI is applied.
        mAvatar.setPlaceholder(R.drawable.ic_empty_avatar);
        mAvatar.setImageURI(UrlUtilities.parse(item.getAvatarThumbnail()));

        mVerifiedBadge.setVisibility(item.isVerified() ? View.VISIBLE : View.GONE);

        // A new action is built per bind so it targets the currently bound user id; the context
        // must be an Activity.
        applyForClickAction(itemView, new OpenUserAction((Activity) getContext(), item.getUid()));
    }

    private void setupTitle(@NonNull User item) {
        // Text color is reapplied on every bind together with the name.
        mUserName.setTextColor(getColor(R.color.grayDarker));
        mUserName.setText(item.getFullName());
    }

    private int getColor(final int resourceId) {
        return ContextCompat.getColor(getContext(), resourceId);
    }

    /**
     * Inner, not static, so execute can reach the holder's callback; details are opened by the
     * parent action first, and only then is the drawer asked to close.
     */
    private class OpenUserAction extends OpenUserDetailsAction {
        public OpenUserAction(@NonNull final Activity activity, @NonNull final String userId) {
            super(activity, userId);
        }

        @Override
        public void execute() {
            super.execute();

            mCallback.onDrawerCloseRequested();
        }
    }
}
