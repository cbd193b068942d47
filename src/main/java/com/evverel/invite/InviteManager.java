/*
 * Fetches an invite link from the server for a chosen invite type, then shares text built around
 * that link and records the send for analytics. sendInvite only starts a FetchInviteLinkRequest.
 * The InviteLinkCallback it passes in does the rest. On a result it calls createLink, which asks
 * getLinkTextResource for the text template, and then tracks the send. On an error it shows a
 * toast. Both text methods read the remote configuration, so the template and the HTML replacement
 * depend on the invitation-text test flag when the response arrives.
 */
package com.evverel.invite;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.configuration.firebase.FirebaseConfiguration;
import com.evverel.core.stats.bi.trackers.BaseBIEventTracker;
import com.evverel.network.request.FetchInviteLinkRequest;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.response.ResponseLink;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.util.share.ShareIntentUtils;

public class InviteManager {

    private final Context context;
    private BaseBIEventTracker baseBIEventTracker;
    private FirebaseConfiguration firebaseConfiguration;

    public InviteManager(Context context,
                         BaseBIEventTracker baseBIEventTracker,
                         FirebaseConfiguration firebaseConfiguration) {
        this.context = context;
        this.baseBIEventTracker = baseBIEventTracker;
        this.firebaseConfiguration = firebaseConfiguration;
    }

    /**
     * Returns as soon as the request is started; sharing and tracking happen later, in
     * InviteLinkCallback.
     */
    public void sendInvite(Activity activity, InviteType inviteType) {
        fetchInviteLink(activity, inviteType);
    }

    private void fetchInviteLink(Activity activity, InviteType inviteType) {
        // Each call creates its own callback, which holds this activity and type, so concurrent
        // invites don't overwrite each other's state.
        new FetchInviteLinkRequest(inviteType, new InviteLinkCallback(activity, inviteType)).execute();
    }

    private void launchInviteIntent(Activity activity, String inviteLink) {
        ShareIntentUtils.shareText(activity, createLink(inviteLink));
    }

    /**
     * The default text has "EvveRel" swapped for an HTML link built from the link URL and title.
     * Test variants keep their plain text.
     */
    private String createLink(String inviteLink) {
        // The chosen resource is a format string with one placeholder, and that placeholder
        // receives the fetched link.
        String linkText = String.format(context.getString(getLinkTextResource()), inviteLink);
        // The HTML replacement runs only with the test off. If the test is on but the group is
        // neither "a" nor "b", the default template is used and keeps its plain "EvveRel" text.
        if (!firebaseConfiguration.isInvitationTextTestEnabled()) {
            final String url = context.getString(R.string.evveRelLinkUrl);
            final String text = context.getString(R.string.evveRelLinkTitle);
            linkText = linkText.replace("EvveRel", String.format(context.getString(R.string.htmlLinkFormat), url, text));
        }
        return linkText;
    }

    private int getLinkTextResource() {
        if (firebaseConfiguration.isInvitationTextTestEnabled()) {
            // Any other group value, or the test being off, falls through to the default template.
            switch (firebaseConfiguration.getInvitationTextGroup()) {
                case "a": return R.string.share_s_invite_link_variant_a;
                case "b": return R.string.share_s_invite_link_variant_b;
            }
        }
        return R.string.share_s_invite_link;
    }

    private void trackInviteSendingToBI(String inviteType) {
        baseBIEventTracker.trackInviteSending(inviteType);
    }

    private class InviteLinkCallback implements NetworkActionCallback<ResponseLink> {
        private InviteType inviteType;
        private Activity activity;

        InviteLinkCallback(Activity activity, InviteType inviteType) {
            this.inviteType = inviteType;
            this.activity = activity;
        }

        @Override
        public void onNetworkActionDone(ResponseWrapper<ResponseLink> response) {
            // A result takes priority over an error. If both are null, nothing is shared, tracked
            // or shown.
            if (response.result != null) {
                launchInviteIntent(activity, response.result.getLink());
                trackInviteSendingToBI(inviteType.getType());
            } else if (response.error != null) {
                // The application context is used for the toast, so it does not depend on the
                // activity still being in front.
                Toast.makeText(context, response.error.getErrorMessageResource(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
