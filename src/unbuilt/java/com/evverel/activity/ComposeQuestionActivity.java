/*
 * Manages question composing in one container. With a non-empty target user id extra, it opens the
 * composer for that user straight away; without one, it starts on friend selection. The contacts
 * list, opened after a READ_CONTACTS check through the dispatcher, and a contact card arriving in
 * onNewIntent also lead to the composer. The own profile is fetched in the background and either
 * added to the composer's bundle or pushed into an already open composer. Question text and the
 * anonymity choice live in activity fields, so fragments can save and restore them when they are
 * replaced.
 */
package com.evverel.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.evverel.R;
import com.evverel.fragment.invite.InviteContactsFragment;
import com.evverel.fragment.massquestion.ComposeQuestionFragment;
import com.evverel.fragment.massquestion.SelectFriendsFragment;
import com.evverel.gtm.GtmPushHelper;
import com.evverel.gtm.events.InviteWithQuestionEvent;
import com.evverel.models.contacts.ContactCard;
import com.evverel.models.user.ProfileResponse;
import com.evverel.models.user.User;
import com.evverel.network.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.request.FetchSelfProfileRequest;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.utils.LanguageUtils;
import com.evverel.utils.Logger;
import com.evverel.utils.sms.DirectContactInvitationHelper;

import java.util.ArrayList;
import java.util.List;

public class ComposeQuestionActivity extends MassQuestionActivity {

    private static final String TAG = ComposeQuestionActivity.class.getSimpleName();

    private SelectFriendsFragment mFriendsSelection;
    private InviteContactsFragment mInviteContactsFragment;
    private ComposeQuestionFragment mComposeQuestionFragment;

    private User mOwnProfile;

    private String mQuestionText = "";
    /**
     * Overwritten in single-user mode with whether that user allows anonymous questions.
     */
    private boolean mIsQuestionCheckedAsAnonymous = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLayout();
        if (isSingleUserQuestion()) {
            String userId = getIntent().getStringExtra("userIdExtra");

            // A missing extra counts as not allowed, so anonymity is disabled and the box starts
            // unchecked.
            Boolean userAllowsAnonymous = getIntent().getBooleanExtra("userAllowsAnonymous", false);
            mIsQuestionCheckedAsAnonymous = userAllowsAnonymous;
            ArrayList<String> audience = new ArrayList<>();
            audience.add(userId);

            // Anonymity is disabled exactly when the user does not allow it; for example,
            // allows=true opens the composer with anonymity enabled and checked.
            openComposer(audience, !userAllowsAnonymous, null);
        } else {
            openFriendsSelectionFragment();
        }

        // At this point the composer was opened without a profile; the callback supplies it later
        // through setUserData.
        fetchSelfProfile();
    }

    private void loadLayout() {
        setContentView(R.layout.activity_compose_question);
        setupToolbar();
    }

    public void openFriendsSelectionFragment() {
        // Only in single-user mode is the extra's user id added to the preselected ids handed to
        // the selection screen.
        addUserFromExtrasIntoAudience();

        Bundle bundle = prepareFriendsSelectionExtrasBundle(mSelectedIds);

        mFriendsSelection = SelectFriendsFragment.newInstance(bundle);
        attachFragmentIntoContainer(mFriendsSelection);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ContactCard contactCard = intent.getParcelableExtra("contactCard");
        // The composer opens for the contact with no audience and anonymity disabled; the card is
        // null if the intent lacks it.
        openComposer(null, true, contactCard);
    }

    public void openContactsListWithPermissions() {
        ComposeQuestionActivityPermissionsDispatcher.openContactsListWithCheck(this);
    }

    public void openContactsList() {
        Bundle bundle = getIntentBundle();
        // The flag is set on a copy of the extras, since Intent.getExtras returns a new bundle, so
        // the intent itself is unchanged.
        bundle.putBoolean("inviteWithQuestion", true);
        mInviteContactsFragment = InviteContactsFragment.newInstance(bundle);

        // When something is already in the container, the new fragment replaces it on the back
        // stack so back returns to it; the very first fragment is only added.
        if (getSupportFragmentManager().getFragments() != null && !getSupportFragmentManager().getFragments().isEmpty()) {
            replaceFragmentIntoContainer(mInviteContactsFragment);
        } else {
            attachFragmentIntoContainer(mInviteContactsFragment);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets the dispatcher run openContactsList once its READ_CONTACTS request is granted.
        ComposeQuestionActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public void inviteWithQuestion(String question, ContactCard contactCard) {
        DirectContactInvitationHelper directContactInvitationHelper = new DirectContactInvitationHelper(this);
        directContactInvitationHelper.openSMSComposerForInviteWithQuestionAndFinishComposeActivity(
                contactCard.getPhoneNumber(), question);

        logInviteWithQuestionToGtm();
    }

    private void logInviteWithQuestionToGtm() {
        new GtmPushHelper(this).pushEvent(new InviteWithQuestionEvent(1, "sms"));
    }

    /**
     * onNewIntent passes a null audience, in which case mSelectedIds and friendsToAsk both become
     * null.
     */
    public void openComposer(@NonNull ArrayList<String> audience, boolean disableAnonymity, ContactCard contactCard) {
        mSelectedIds = audience;
        Bundle bundle = getIntentBundle();
        bundle.putBoolean("disableAnonymousQuestionExtra", disableAnonymity);
        bundle.putParcelable("contactCard", contactCard);
        bundle.putStringArrayList("friendsToAsk", mSelectedIds);
        // The profile is included only if the fetch already finished; otherwise the fetch callback
        // delivers it.
        if (mOwnProfile != null) {
            bundle.putSerializable("ownProfile", mOwnProfile);
        }

        mComposeQuestionFragment = ComposeQuestionFragment.newInstance(bundle);

        if (getSupportFragmentManager().getFragments() != null && !getSupportFragmentManager().getFragments().isEmpty()) {
            replaceFragmentIntoContainer(mComposeQuestionFragment);
        } else {
            attachFragmentIntoContainer(mComposeQuestionFragment);
        }
    }

    private void addUserFromExtrasIntoAudience() {
        if (isSingleUserQuestion()) {
            mSelectedIds.add(getIntent().getStringExtra("userIdExtra"));
        }
    }

    @NonNull
    private Bundle getIntentBundle() {
        // A missing extras bundle yields an empty one, so callers can always put values into the
        // result.
        return getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
    }

    private Bundle prepareFriendsSelectionExtrasBundle(List<String> preSelectedUsers) {
        Bundle bundle = getIntentBundle();

        // The cast requires the list passed in to be an ArrayList.
        bundle.putStringArrayList("selectedUsers", (ArrayList<String>) preSelectedUsers);

        return bundle;
    }

    private void attachFragmentIntoContainer(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.questionComposerContainer, fragment)
                .commitAllowingStateLoss();
    }

    private void replaceFragmentIntoContainer(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.questionComposerContainer, fragment)
                .addToBackStack("")
                .commitAllowingStateLoss();
    }

    public void fetchSelfProfile() {
        NetworkActionMaker.MAKE.networkRequest(new FetchSelfProfileRequest(), new SelfProfileCallback());
    }

    @Override
    public String getQuestionTypeForStatistics(boolean isAnonymous) {
        String suffix = isAnonymous ? "anon" : "open";
        // For example, a single-user anonymous question reports "personal_anon"; other cases use
        // the parent's value.
        return isSingleUserQuestion() ? "personal_" + suffix : super.getQuestionTypeForStatistics(isAnonymous);
    }

    private boolean isSingleUserQuestion() {
        String userId = getIntentBundle().getString("userIdExtra");
        return !TextUtils.isEmpty(userId);
    }

    private class SelfProfileCallback implements NetworkActionCallback<ProfileResponse> {

        @Override
        public void onNetworkActionDone(ResponseWrapper<ProfileResponse> result) {
            // On error the profile stays null and the composer keeps working without it; only a
            // log entry is written.
            if (result.getData().getError() == null) {
                mOwnProfile = result.getData().getProfile();
                // Only a composer that already exists is updated; a later one gets the profile
                // from its bundle.
                if (mComposeQuestionFragment != null) {
                    mComposeQuestionFragment.setUserData(mOwnProfile);
                }
            } else {
                Logger.e(TAG, "Could not fetch own profile, response data = " + result.getData());
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the app's locale after the system configuration changes.
        LanguageUtils.INSTANCE.updateLocale(this);
    }

    public void saveQuestionText(@NonNull String questionText) {
        mQuestionText = questionText;
    }

    @NonNull
    public String getSavedQuestionText() {
        return mQuestionText;
    }

    public void saveQuestionCheckedAsAnonymous(boolean checked) {
        mIsQuestionCheckedAsAnonymous = checked;
    }

    public boolean isQuestionCheckedAsAnonymous() {
        return mIsQuestionCheckedAsAnonymous;
    }
}
