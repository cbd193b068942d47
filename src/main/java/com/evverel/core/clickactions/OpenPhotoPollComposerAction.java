/*
 * Click action that opens the poll composer for a result, so the calling activity gets the outcome
 * under ComposePollActivity.REQUEST_CODE_CREATE_POLL.
 */
package com.evverel.core.clickactions;

import android.app.Activity;
import android.content.Intent;

import com.evverel.R;
import com.evverel.features.asking.ComposePollActivity;

public class OpenPhotoPollComposerAction implements Action<Activity> {

    @Override
    public void execute(Activity activity) {
        final Intent intent = new Intent(activity, ComposePollActivity.class);
        activity.startActivityForResult(intent, ComposePollActivity.REQUEST_CODE_CREATE_POLL);
        // Called right after startActivityForResult so the slide animations apply to this
        // transition.
        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
