package com.evverel.utils.sms;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.evverel.R;
import com.evverel.models.invitations.GetInviteLinkResponse;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.request.GetInviteLinkRequest;
import com.evverel.network.utils.ResponseWrapper;

import java.util.ArrayList;
import java.util.List;

public class DirectContactInvitationHelper {

    private String mInviteLinkFromServer;
    private final Activity mActivity;

    public DirectContactInvitationHelper(@NonNull final Activity activity) {
        mActivity = activity;
    }

    /**
     * Opens the SMS app addressed to every number in the list with the given body prefilled.
     */
    public void openSmsComposerWithData(@NonNull final List<String> numbers, @NonNull final String smsMessage) {
        final Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(getNumberUriString(numbers)));
        sendIntent.putExtra("sms_body", smsMessage);
        mActivity.startActivity(sendIntent);
    }

    /**
     * Joins the numbers with semicolons, for example ["123","456"] gives "smsto:123;456".
     */
    String getNumberUriString(final List<String> numbers) {
        return String.format("smsto:%s", TextUtils.join(";", numbers));
    }

    /**
     * Preload invite link from server to have it when needed
     */
    public void preloadInviteLinkFromServer() {
        // The result is only stored; until the callback runs the field stays null and the Play
        // link is used instead.
        NetworkActionMaker.MAKE.networkRequest(new GetInviteLinkRequest(), new NetworkActionCallback<GetInviteLinkResponse>() {
            @Override
            public void onNetworkActionDone(final ResponseWrapper<GetInviteLinkResponse> data) {
                mInviteLinkFromServer = data.getData().getLink();
            }
        });
    }

    /**
     * Opens the sms composer with prefilled data for all numbers in the list
     *
     * The method will try to use the link preloaded from the server
     * If that link is not set, it will use the google play link
     *
     * @param numbers The list of numbers which user wants to invite
     */
    public void openSmsComposerForDirectInviting(@NonNull final List<String> numbers) {
        final String smsMsg = mActivity.getString(R.string.search_s_contacts_sms);
        // An empty or not yet loaded server link falls back to the Google Play link, appended
        // after a space.
        final String msgToSend = String.format("%s %s", smsMsg, TextUtils.isEmpty(mInviteLinkFromServer) ?
                mActivity.getString(R.string.googlePlayLinkToEvveRelApp) : mInviteLinkFromServer );
        openSmsComposerWithData(numbers, msgToSend);
    }

    /**
     * Open SMS dialog activity
     *
     * @param number The number to send the invite to
     * @param question The question to request the invite link for
     */
    public void openSMSComposerForInviteWithQuestionAndFinishComposeActivity(@NonNull final String number, final String question) {
        // The composer opens only after the server answers, so nothing is shown until the callback
        // fires.
        NetworkActionMaker.MAKE.networkRequest(new GetInviteLinkRequest(question), new NetworkActionCallback<GetInviteLinkResponse>() {
            @Override
            public void onNetworkActionDone(final ResponseWrapper<GetInviteLinkResponse> data) {
                final ArrayList<String> numbers = new ArrayList<>();
                numbers.add(number);
                final Uri uriToUse = Uri.parse(getNumberUriString(numbers));
                // The message resource is a format string that takes the returned link as its
                // argument.
                final String messageToSend = String.format(mActivity.getString(R.string.search_s_contacts_sms_question),
                        data.getData().getLink());

                showSMSIntent(uriToUse, messageToSend);
            }
        });
    }

    /**
     * Show SMS intent with given number recipient and given message
     *
     * @param numberUri The recipient uri
     * @param messageToSend The message text
     */
    private void showSMSIntent(final Uri numberUri, final String messageToSend) {
        final Intent sendIntent = new Intent(Intent.ACTION_SENDTO, numberUri);
        sendIntent.putExtra("sms_body", messageToSend);
        // The activity is started from the application context, which requires NEW_TASK; the
        // current activity is then finished.
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.getApplicationContext().startActivity(sendIntent);
        mActivity.finish();
    }
}
