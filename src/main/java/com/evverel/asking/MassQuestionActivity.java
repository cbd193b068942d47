/*
 * Base screen for sending one question to several recipients at once. A subclass fills
 * questionValue and isAnonymityEnabled, then calls sendQuestionToMultipleUsers, which stores the
 * recipient ids and fires an AskQuestionRequest with this activity as its callback. While a
 * request is in flight, a flag blocks further sends and the loading view is shown. The response
 * clears both, then either toasts success and closes the screen or toasts the server error. Each
 * send also records a statistics event and a GTM event built from the recipient count and the
 * anonymity choice.
 */
package com.evverel.asking;

import android.content.res.Configuration;
import androidx.appcompat.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.view.progress.LoadingView;
import com.evverel.network.request.question.AskQuestionRequest;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.statistics.gtm.GtmPushHelper;
import com.evverel.statistics.gtm.events.InteractionEvent;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.core.stats.rlt.StatisticEventType;
import com.evverel.core.stats.rlt.StatisticsManager;
import com.evverel.util.LanguageUtils;

import org.koin.java.KoinJavaComponent;

import java.util.ArrayList;
import java.util.Map;

public abstract class MassQuestionActivity extends EvveRelActivity implements NetworkActionCallback<ResponseOk> {

    /**
     * Replaced wholesale by sendQuestionToMultipleUsers; its size feeds both statistics events.
     */
    ArrayList<String> selectedIds = new ArrayList<>();
    /**
     * Read only by sendQuestionToMultipleUsers, so subclasses must set this field and
     * isAnonymityEnabled before calling it.
     */
    String questionValue;
    boolean isAnonymityEnabled;

    private LoadingView loadingView;
    /**
     * Set when a request starts and cleared only in onNetworkActionDone, so taps during a pending
     * send are dropped.
     */
    private boolean isQuestionSendingOnGoing;

    @Override
    protected void onDestroy() {
        // showLoading does nothing once the activity is finishing, so this only hides the spinner
        // when the activity is destroyed without finishing.
        showLoading(false);
        super.onDestroy();
    }

    protected void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        applyHomeIcon(R.drawable.icon_arrow_left);
    }

    protected void setupLoadingView() {
        // Must run before any send, because showLoading uses this view without a null check.
        loadingView = (LoadingView) findViewById(R.id.loading);
    }

    /**
     * Keeps the caller's list object itself, then sends the stored question text with the stored
     * anonymity choice.
     */
    public void sendQuestionToMultipleUsers(ArrayList<String> userIds) {
        selectedIds = userIds;
        sendQuestionToServer(questionValue, isAnonymityEnabled);
    }

    public void sendQuestionToServer(String questionMessage, boolean isAnonymityEnabled) {
        // Statistics are recorded as soon as the request starts, whatever its outcome.
        if (!isQuestionSendingOnGoing) {
            isQuestionSendingOnGoing = true;
            showLoading(true);
            new AskQuestionRequest(selectedIds, questionMessage, isAnonymityEnabled, false, null, this).execute();
            collectQuestionStatistics(isAnonymityEnabled, selectedIds.size());
            logQuestionAskingToGTM(selectedIds.size(), isAnonymityEnabled);
        }
    }

    private void collectQuestionStatistics(boolean isAnonymous, int usersCount) {
        String questionTypeParam = getQuestionTypeForStatistics(isAnonymous);
        String deliveryRangeParam = getQuestionDeliveryAmountForStatistics(usersCount);
        StatisticsManager.instance().addInstantEvent(StatisticEventType.ASK_QUESTION, questionTypeParam, deliveryRangeParam);
    }

    public String getQuestionTypeForStatistics(boolean isAnonymous) {
        return "mass_" + (isAnonymous ? "anon" : "open");
    }

    /**
     * Worked values: 1 gives "1", 3 gives "2..5" and 25 gives "6..25". Every other count,
     * including 0 and anything above 50, falls into "26..50".
     */
    public String getQuestionDeliveryAmountForStatistics(int usersAmount) {
        String result;
        if (usersAmount == 1) {
            result = String.valueOf(usersAmount);
        } else if (usersAmount > 1 && usersAmount <= 5) {
            result = "2..5";
        } else if (usersAmount > 5 && usersAmount <= 25) {
            result = "6..25";
        } else {
            result = "26..50";
        }
        return result;
    }

    private void logQuestionAskingToGTM(final int recipientsCount, final boolean isAnonymityEnabled) {
        // Title passed by the opening screen; getStringExtra gives null when the extra is absent.
        String requestingScreenTitle = getIntent().getStringExtra("requestingScreenTitle");
        // Re-asking and first asking are told apart by the concrete subclass.
        String eventName = this instanceof ReAskQuestionActivity ? "reask-a-question" : "ask-a-question";
        // The GTM AskQuestionEvent's entries (the built AskQuestionEvent is the RLT event of that name).
        new GtmPushHelper(this).pushEvent(new InteractionEvent(eventName, requestingScreenTitle) {
            @Override
            public Map<String, Object> getValue() {
                // Extends the base interaction entries; a recipient count of exactly 1 is reported
                // as individual and anything larger as mass.
                Map<String, Object> askEventMap = super.getValue();
                askEventMap.put("recipient-count", recipientsCount);
                askEventMap.put("question-target", recipientsCount > 1 ? "mass" : "individual");
                askEventMap.put("question-type", isAnonymityEnabled ? "anonymous" : "identified");
                return askEventMap;
            }
        });
    }

    @Override
    public void onNetworkActionDone(ResponseWrapper<ResponseOk> ok) {
        // The flag is cleared on both outcomes, so after an error the user can send again; only
        // success closes the screen.
        showLoading(false);
        isQuestionSendingOnGoing = false;
        if (ok.error == null) {
            showMessage(R.string.profile_question_asked_success);
            finish();
        } else {
            showMessage(ok.error.getErrorMessageResource());
        }
    }

    private void showLoading(boolean show) {
        // Skipped while finishing, for example after finish() on success, so the view is left
        // alone during teardown.
        if (!isFinishing()) {
            if (show) {
                loadingView.show();
            } else {
                loadingView.hide();
            }
        }
    }

    public void showMessage(int message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        // The toast sits at the top centre, pushed down by the list padding dimension.
        int topOffset = getResources().getDimensionPixelOffset(R.dimen.list_content_padding);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, topOffset);
        toast.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the stored user language so the app locale stays in force after the system
        // configuration changes.
        LanguageUtils.instance().setLocale(this, KoinJavaComponent.<LocalStorage>get(LocalStorage.class).getUserLanguage());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;
        switch (item.getItemId()) {
            // The toolbar's home arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }

        return returnValue;
    }
}
