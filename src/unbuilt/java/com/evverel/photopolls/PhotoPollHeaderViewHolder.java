/*
 * Turns the poll holder into a static header: the share and report options move to an outside
 * container, the inner share buttons and the time tap are removed, and the row click is cleared.
 */
package com.evverel.photopolls;

import android.view.View;

import com.evverel.wall.PhotoPollViewHolder;

class PhotoPollHeaderViewHolder extends PhotoPollViewHolder {

    PhotoPollHeaderViewHolder(View itemView, View repostActionContainer, String myUserUid) {
        super(itemView, false, myUserUid);
        super.hideInnerShareActionButtons();
        super.initShareOptions(repostActionContainer);
        super.setReportActionContainer(repostActionContainer);
        super.removeTimeClick();
        itemView.setOnClickListener(null);
    }
}
