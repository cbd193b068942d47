/*
 * Base screen for sending one question to several chosen users: subclasses fill mQuestionValue and
 * mIsAnonymityEnabled, then sendQuestionToMultipleUsers stores the recipient ids and starts an
 * AskQuestionRequest through NetworkActionMaker with this activity as the callback. A progress
 * dialog is shown while the request runs, and the same call records a statistics event and a GTM
 * event. onNetworkActionDone closes the dialog, then either toasts success, tracks an Optimizely
 * event and finishes, or toasts the server's error. The toolbar's home button acts as back.
 */
package com.evverel.activity;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.gtm.GtmPushHelper;
import com.evverel.gtm.events.AskQuestionEvent;
import com.evverel.models.ResponseOk;
import com.evverel.network.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.Requestable;
import com.evverel.network.request.AskQuestionRequest;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.optimizely.OptimizelyEvent;
import com.evverel.optimizely.OptimizelyEventTracker;
import com.evverel.statistics.StatisticEventType;
import com.evverel.statistics.StatisticsManager;
import com.evverel.utils.LanguageUtils;

import java.util.ArrayList;

public abstract class MassQuestionActivity extends AppCompatActivity
        implements NetworkActionCallback<ResponseOk> {

    private ProgressDialog mLoading;

    boolean mIsAnonymityEnabled;
    /**
     * Recipient ids sent with the request; its size also feeds the statistics and GTM events. It
     * stays empty until sendQuestionToMultipleUsers replaces it.
     */
    ArrayList<String> mSelectedIds = new ArrayList<>();
    String mQuestionValue;

    @Override
    protected void onDestroy() {
        // Dismisses a still-open progress dialog so it is not left attached to the destroyed
        // window.
        showLoading(false);
        super.onDestroy();
    }

    protected void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.applicationToolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_action_dismiss);
    }

    public void sendQuestionToMultipleUsers(ArrayList<String> userIds) {
        // The send uses whatever mQuestionValue and mIsAnonymityEnabled hold at call time, so
        // callers must set them first, as ReAskQuestionActivity does.
        this.mSelectedIds = userIds;
        sendQuestionToServer(mQuestionValue, mIsAnonymityEnabled);
    }

    public void sendQuestionToServer(String question, boolean isAnonymous) {
        showLoading(true);
        Requestable<ResponseOk> request =
                new AskQuestionRequest(mSelectedIds, question, isAnonymous);
        NetworkActionMaker.MAKE.networkRequest(request, this);
        // Both logs use the recipient count, so 3 ids give the bucket "2..5". They run right after
        // the request is handed off, before any reply arrives.
        collectQuestionStatistics(isAnonymous, mSelectedIds.size());
        logQuestionAskingToGTM(mSelectedIds.size(), isAnonymous);
    }

    private void collectQuestionStatistics(boolean isAnonymous, int usersCount) {
        String type = getQuestionTypeForStatistics(isAnonymous);
        String amount = getQuestionDeliveryAmountForStatistics(usersCount);
        StatisticsManager.INSTANCE.addInstantEvent(
                StatisticEventType.ASK_QUESTION, type, amount);
    }

    public String getQuestionTypeForStatistics(boolean isAnonymous) {
        return "mass_" + (isAnonymous ? "anon" : "open");
    }

    /**
     * Maps a count to a bucket: 1 gives "1", 2 to 5 give "2..5" and 6 to 25 give "6..25". Any
     * other value, including 0 or 40, falls through to "26..50".
     */
    public String getQuestionDeliveryAmountForStatistics(int usersAmount) {
        return usersAmount == 1 ? String.valueOf(usersAmount)
                : usersAmount > 1 && usersAmount <= 5 ? "2..5"
                : usersAmount > 5 && usersAmount <= 25 ? "6..25" : "26..50";
    }

    private void logQuestionAskingToGTM(int count, boolean anonymous) {
        // Null if the launching intent lacks this extra.
        String screenName = getIntent().getStringExtra("requestingScreenTitle");
        // Tells re-asks from first asks by the runtime class.
        String s = this instanceof ReAskQuestionActivity
                ? "reask-a-question" : "ask-a-question";
        new GtmPushHelper(this).pushEvent(
            new AskQuestionEvent(s, screenName).withParams(count, anonymous));
    }

    @Override
    public void onNetworkActionDone(ResponseWrapper<ResponseOk> result) {
        showLoading(false);
        // Success needs both no error object and an OK status; anything else shows the response's
        // error text and keeps the screen open.
        if (result.getData().getError() == null && result.getData().isStatusOK()) {
            showMessage(R.string.profile_question_sent_successfully);
            OptimizelyEventTracker.trackEvent(OptimizelyEvent.QUESTION_POST);
            finish();
        } else {
            showMessage(result.getData().getErrorMessageResource());
        }
    }

    private void showLoading(boolean show) {
        // A finishing activity gets no new dialog. A false argument only dismisses a dialog that
        // is showing.
        if (show && !isFinishing()) {
            mLoading = ProgressDialog.show(this, "", getString(R.string.misc_messages_loading),
                    true);
        } else if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
    }

    public void showMessage(int resourceId) {
        Toast toast = Toast.makeText(this, resourceId, Toast.LENGTH_SHORT);
        int toastTopOffset = getResources().
                getDimensionPixelOffset(R.dimen.friendsSelectionErrorToastTopOffset);
        // Places the toast at the top, pushed down by a dimension value.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                0, toastTopOffset);
        toast.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the app's chosen locale after a configuration change.
        LanguageUtils.INSTANCE.updateLocale(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The up arrow, drawn here as a dismiss icon, behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
