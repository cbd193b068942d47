/*
 * Turns the wall's photo poll holder into a non-clickable header. The inner share buttons are
 * hidden, the passed share view handles share and report, and time clicks are removed.
 */
package com.evverel.features.photopolls;

import android.view.View;

import androidx.annotation.NonNull;

import com.evverel.features.wall.PhotoPollViewHolder;

class PhotoPollHeaderViewHolder extends PhotoPollViewHolder {

	PhotoPollHeaderViewHolder(@NonNull View parent, View shareActions, String loggedInUser) {
		super(parent, false, loggedInUser);

		super.hideInnerShareActionButtons();
		super.initShareButton(shareActions);
		super.setReportActionContainer(shareActions);
		super.removeTimeClick();
		parent.setOnClickListener(null);
	}
}
