/*
 * Accepts an invite link and shows a welcome dialog for it. doAcceptInvitation sends the token
 * parsed from the URI to the server. On success, AcceptInviteResponseCallback blanks the stored
 * install invite token, relaunches this activity in a new task with the response serialised as
 * JSON, and pushes an analytics event; on error it opens a preview screen on a landing page. Once
 * launched, the activity deserialises the response and picks its dialog text and button through
 * WelcomeAlertStrings. The positive button opens the answer composer or the inviter's profile
 * before finishing.
 */
package com.evverel.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.statistics.gtm.GtmPushHelper;
import com.evverel.gtm.events.AcceptInvitationEvent;
import com.evverel.models.invitations.AcceptInviteResponse;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.request.AcceptInviteRequest;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.util.url.UrlUtilities;
import com.google.gson.Gson;
import com.evverel.storage.prefs.LocalStorage;
import org.koin.java.KoinJavaComponent;
import com.evverel.features.answering.ComposeAnswerActivity;
import com.evverel.features.preview.UrlPreviewActivity;
import com.evverel.model.domain.inbox.Question;

public class AcceptInvitationActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The response arrives as a JSON string because the static startActivity serialises it
        // with Gson. It is absent when doAcceptInvitation got a null URI, which leaves
        // acceptInviteResponse null and the dialog showing its generic text.
        String acceptInviteResponseJson = getIntent().getStringExtra("acceptInviteResponse");
        AcceptInviteResponse acceptInviteResponse = null;

        if(acceptInviteResponseJson != null) {
            acceptInviteResponse = new Gson().fromJson(acceptInviteResponseJson, AcceptInviteResponse.class);
        }

        // A missing extra reads as false, which selects the returning-user wording in
        // WelcomeAlertStrings.
        boolean newUser = getIntent().getBooleanExtra("newUser", false);
        showAlert(acceptInviteResponse, newUser);
    }

    /**
     * This static overload is distinct from the inherited startActivity(Intent), which is why the
     * dialog code calls AcceptInvitationActivity.this.startActivity explicitly.
     * FLAG_ACTIVITY_NEW_TASK is required because the caller passes an application context, not an
     * activity.
     */
    private static void startActivity(Context applicationContext, boolean newUser, AcceptInviteResponse acceptInviteResponse) {
        Intent intent = new Intent(applicationContext, AcceptInvitationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if(acceptInviteResponse != null) {
            intent.putExtra("acceptInviteResponse", new Gson().toJson(acceptInviteResponse));
        }

        intent.putExtra("newUser", newUser);
        applicationContext.startActivity(intent);
    }

    /**
     * There are three cases: a URI triggers an asynchronous accept request; a null URI for a new
     * user shows the generic dialog without any request; a null URI for an existing user does
     * nothing.
     */
    public static void doAcceptInvitation(Uri inviteUri, boolean newUser, Context applicationContext) {
        if(inviteUri != null) {
            // The callback keeps the URI and flag, so the error path can build a landing page and
            // the success path can relaunch with the same newUser value.
            NetworkActionMaker.MAKE.networkRequest(new AcceptInviteRequest(UrlUtilities.inviteTokenFromInviteUri(inviteUri)), new AcceptInviteResponseCallback(applicationContext, inviteUri, newUser));
        } else if(newUser) {
            startActivity(applicationContext, newUser, null);
        }
    }

    /**
     * Builds the dialog title: a green check image centred horizontally inside a full-width
     * container.
     */
    private View createDialogTitle() {
        FrameLayout container = new FrameLayout(this);

        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        container.setLayoutParams(linearParams);

        ImageView iv = new ImageView(this);

        iv.setImageResource(R.drawable.ic_green_check);

        FrameLayout.LayoutParams dialogTitleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);

        // 20dp top margin
        int topPaddingInDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        // applyDimension converts the 20dp margin into pixels for the current screen, for example
        // 40px at a density of 2.0.
        dialogTitleParams.setMargins(0, topPaddingInDp, 0, 0);
        iv.setLayoutParams(dialogTitleParams);

        container.addView(iv);

        return container;
    }

    /**
     * Expects invite.question to be non-null; the click handler only calls it after checking that.
     */
    private Intent createComposerAnswerIntent(final AcceptInviteResponse acceptInviteResponse) {
        Question question = acceptInviteResponse.invite.question;

        Intent intent = new Intent(this, ComposeAnswerActivity.class);
        intent.putExtra("questionId", question.getQid());
        intent.putExtra("questionContent", question.getBody());
        intent.putExtra("questionType", question.getType());
        intent.putExtra("showQuestion", true);
        return intent;

    }

    /**
     * Reached only when the invite has no question but has an inviter, matching the check order in
     * the click handler.
     */
    private Intent createProfileIntent(final AcceptInviteResponse acceptInviteResponse) {
        Intent intent = new Intent(this, UserProfileActivity.class);
        intent.putExtra("user_id_extra", acceptInviteResponse.invite.inviter.getUid());
        return intent;
    }

    private void showAlert(final AcceptInviteResponse acceptInviteResponse, final boolean newUser) {
        WelcomeAlertStrings strings = new WelcomeAlertStrings(acceptInviteResponse, newUser, getResources());

        View view = getLayoutInflater().inflate(R.layout.prompt_dialog_message_layout, null);

        // The inflated layout's root is cast directly, so that layout must have a TextView as its
        // root or this throws ClassCastException.
        TextView message = (TextView) view;

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setView(message);

        builder.setCustomTitle(createDialogTitle())
                .setMessage(strings.getWelcomeText())
                .setPositiveButton(strings.getButtonText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Question takes precedence over inviter, the same order
                        // WelcomeAlertStrings uses, so the button label matches where it leads. If
                        // the response is null or has neither, the button only finishes.
                        if (acceptInviteResponse != null) {
                            if (acceptInviteResponse.invite.question != null) {
                                AcceptInvitationActivity.this.startActivity(createComposerAnswerIntent(acceptInviteResponse));
                            } else if (acceptInviteResponse.invite.inviter != null) {
                                AcceptInvitationActivity.this.startActivity(createProfileIntent(acceptInviteResponse));
                            }
                        }

                        // The activity sets no content view of its own, so it finishes as soon as
                        // the dialog is answered.
                        AcceptInvitationActivity.this.finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(final DialogInterface dialogInterface) {
                        AcceptInvitationActivity.this.finish();
                    }
                });
        AlertDialog dialog = builder.create();
        // A tap outside the dialog counts as a cancel, which reaches onCancel and finishes the
        // activity.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Being a static class, it holds only the context it was given and no reference to an activity
     * instance.
     */
    private static class AcceptInviteResponseCallback implements NetworkActionCallback<AcceptInviteResponse> {

        private Context mApplicationContext;
        private Uri mInviteUri;
        private boolean mNewUser;

        public AcceptInviteResponseCallback(Context applicationContext, Uri inviteUri, boolean newUser) {
            mApplicationContext = applicationContext;
            mInviteUri = inviteUri;
            mNewUser = newUser;
        }

        @Override
        public void onNetworkActionDone(ResponseWrapper<AcceptInviteResponse> result) {
            // Success is judged solely by getError() being null on the response data.
            if (result.getData().getError() == null) {
                // The stored invite token is blanked before relaunching, only after the server has
                // accepted the invite.
                KoinJavaComponent.<LocalStorage>get(LocalStorage.class).setInstalledInviteToken("");
                AcceptInvitationActivity.startActivity(mApplicationContext, mNewUser, result.getData());
                // The event records the newUser flag and whether the accepted invite carried a
                // question.
                logAcceptInvitation(result.getData().invite.question != null);
            } else {
                showErrorLandingPage();
            }

        }

        /**
         * Used when the server reports an error. A URI with the custom scheme checked below is
         * rewritten as the configured landing page base plus "/" plus the URI host; for example, a
         * host of abc gives base/abc. Any other URI is passed to the preview screen unchanged.
         */
        private void showErrorLandingPage() {
            Intent intent = new Intent(mApplicationContext, UrlPreviewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri landingPageUri = mInviteUri;

            if(mInviteUri.getScheme().equals("iaskfm")) {
                landingPageUri = Uri.parse(AppConfiguration.instance().getInviteLandingPageUrl() + "/" + mInviteUri.getHost());
            }

            intent.putExtra("redirectUrl", landingPageUri.toString());
            mApplicationContext.startActivity(intent);
        }

        private void logAcceptInvitation(boolean withQuestion) {
            GtmPushHelper gtmPushHelper = new GtmPushHelper(mApplicationContext);

            AcceptInvitationEvent event = new AcceptInvitationEvent(mNewUser, withQuestion);

            gtmPushHelper.pushEvent(event);
        }
    }

    /**
     * Works out the dialog message and button label once, in the constructor. It starts from a
     * generic text and the "let's go" button, used when the response is null or the invite has
     * neither a question nor an inviter.
     */
    private static class WelcomeAlertStrings {
        private String mWelcomeText;
        private String mButtonText;

        public WelcomeAlertStrings(AcceptInviteResponse acceptInviteResponse, boolean newUser, Resources res) {
            mWelcomeText = res.getString(R.string.onboarding_final_alert_great) + " " + res.getString(R.string.onboarding_final_alert_poke_and_connect);
            mButtonText = res.getString(R.string.onboarding_final_alert_lets_go);

            // In each specific branch, the inviter's full name is the single String.format
            // argument, filling the placeholder in the concatenated resource strings.
            if (acceptInviteResponse != null) {
                if (acceptInviteResponse.invite.question != null) {
                    // A new user gets the same "you are set" text here as in the inviter-only
                    // branch below. Only a returning user sees the "question is waiting" text with
                    // the "answer it now" button.
                    if (newUser) {
                        mWelcomeText = String.format(res.getString(R.string.onboarding_final_alert_you_are_set) + " " + res.getString(R.string.onboarding_final_alert_question_will_be_in_inbox) + " " + res.getString(R.string.onboarding_final_alert_poke_and_ask), acceptInviteResponse.invite.inviter.getFullName());
                        mButtonText = res.getString(R.string.onboarding_final_alert_lets_go);
                    } else {
                        mWelcomeText = String.format(res.getString(R.string.onboarding_final_alert_question_is_waiting), acceptInviteResponse.invite.inviter.getFullName());
                        mButtonText = res.getString(R.string.onboarding_final_alert_answer_it_now);
                    }
                } else if (acceptInviteResponse.invite.inviter != null) {
                    if (newUser) {
                        mWelcomeText = String.format(res.getString(R.string.onboarding_final_alert_you_are_set) + " " + res.getString(R.string.onboarding_final_alert_question_will_be_in_inbox) + " " + res.getString(R.string.onboarding_final_alert_poke_and_ask), acceptInviteResponse.invite.inviter.getFullName());
                        mButtonText = res.getString(R.string.onboarding_final_alert_lets_go);
                    } else {
                        // A returning user invited without a question is told they now follow the
                        // inviter.
                        mWelcomeText = String.format(res.getString(R.string.onboarding_final_alert_great) + " " + res.getString(R.string.onboarding_final_alert_you_follow), acceptInviteResponse.invite.inviter.getFullName());
                        mButtonText = res.getString(R.string.onboarding_final_alert_lets_go);
                    }
                }
            }
        }

        public String getWelcomeText() {
            return mWelcomeText;
        }

        public String getButtonText() {
            return mButtonText;
        }
    }
}
