/*
 * Binds the invite tile in the friend grid. The adapter sets the enabled flag before each bind,
 * and that flag chooses the icon, the text colour and whether the tile reacts to taps.
 */
package com.evverel.fragment.massquestion.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.activity.ComposeQuestionActivity;
import com.evverel.adapter.BaseViewHolder;
import com.evverel.models.user.User;

public class InviteFriendViewHolder extends BaseViewHolder<User> {
    private boolean mIsInviteEnabled;

    public InviteFriendViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void applyData(@NonNull User data) {
        // The bound item is not read. The tile's look depends only on mIsInviteEnabled.
        ImageView avatar = (ImageView) itemView.findViewById(R.id.gridUserThumbnail);
        TextView title = (TextView) itemView.findViewById(R.id.gridUserTitle);

        if (mIsInviteEnabled) {
            avatar.setImageResource(R.drawable.ic_add_friends);
            title.setTextColor(getContext().getResources().getColor(R.color.likesTabOrange));
        } else {
            avatar.setImageResource(R.drawable.ic_add_friends_off);
            title.setTextColor(getContext().getResources().getColor(R.color.softGray));
        }

        // A disabled view normally ignores clicks, so the listener set below only acts while the
        // tile is enabled.
        itemView.setEnabled(mIsInviteEnabled);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be a ComposeQuestionActivity. The fragment adds this tile only
                // when its host is that type.
                ComposeQuestionActivity activity = (ComposeQuestionActivity) getContext();
                 activity.openContactsListWithPermissions();
            }
        });
    }

    public void setIsInviteEnabled(boolean isInviteEnabled) {
        mIsInviteEnabled = isInviteEnabled;
    }

}
