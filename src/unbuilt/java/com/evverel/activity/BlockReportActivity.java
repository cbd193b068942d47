/*
 * Runs one block or report flow for a single item, with the flow type given as an enum ordinal in
 * the intent. The type picks the first fragment: a block choice or a list of reasons. For user and
 * question reports the chosen reason is stored, and a block-choice fragment is pushed on top
 * before anything is sent. Otherwise the request goes out at once. On the server reply the
 * activity either shows a result dialog, or accepts it directly when paused, and on success
 * returns the item id and block flag as its result.
 */
package com.evverel.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.dialog.PromptDialog;
import com.evverel.fragment.FragmentConfiguration;
import com.evverel.fragment.ItemReportFragment;
import com.evverel.fragment.UserBlockFragment;
import com.evverel.gtm.GtmPushHelper;
import com.evverel.gtm.events.InteractionEvent;
import com.evverel.models.ItemReportReason;
import com.evverel.models.ResponseOk;
import com.evverel.network.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.Requestable;
import com.evverel.network.request.BlockReportRequest;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.utils.SafetyResourceProvider;

import java.util.Locale;

public class BlockReportActivity extends AppCompatActivity implements PromptDialog.OnPromptResponseListener,
        ItemReportFragment.OnReasonSelectedListener, UserBlockFragment.OnBlockChoiceMadeListener {

    /**
     * One tag serves both flow fragments, their back stack entries and the result dialog; title
     * and back checks look the fragment up by it.
     */
    private static final String BLOCK_REPORT_TAG = "BlockReportActivity";

    /**
     * True only between onPostCreate or onResume and onPause, so a dialog commit is never
     * attempted after state is saved.
     */
    private boolean mIsSafeToShowDialog;
    private BlockReportType mRequestType;
    /**
     * Lowercased reason held while the block choice is shown; it stays null in the block-only
     * flows, so those send a null reason.
     */
    private String mStoredReason;
    private SafetyResourceProvider mProvider;

    /**
     * Set from the reply and read by onPromptAccepted to decide whether a result is returned.
     */
    private boolean mIsSuccessfulReport;
    private boolean mWasBlockingIncluded;

    /**
     * Travels as an ordinal in an int extra, so reordering these constants changes what every
     * caller's number means.
     */
    public enum BlockReportType {
        POST,
        QUESTION_BLOCK,
        QUESTION_REPORT,
        USER_BLOCK,
        USER_REPORT
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be an ordinal from 0 to 4, for example 2 gives QUESTION_REPORT; a missing
        // extra gives -1, which is not a valid index.
        mRequestType = BlockReportType.values()[getIntent().getIntExtra("reportTypeExtra", -1)];
        mProvider = new SafetyResourceProvider(this, mRequestType);

        // The first fragment is committed before the listener is registered; the listener then
        // refreshes the title on each later back stack change.
        setupLayout();
        setupBackStackChangeListener();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Dialogs are only shown between onPostCreate or onResume and onPause, so a commit never
        // happens after state is saved.
        mIsSafeToShowDialog = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsSafeToShowDialog = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsSafeToShowDialog = false;
    }

    private void setupLayout() {
        setContentView(R.layout.activity_block_report);
        setSupportActionBar((Toolbar) findViewById(R.id.applicationToolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The first fragment goes on the back stack too, so one screen gives a count of 1, which
        // onBackPressed relies on.
        getFragmentManager().beginTransaction().add(R.id.container, prepareFragment(), BLOCK_REPORT_TAG).addToBackStack(BLOCK_REPORT_TAG).commit();
    }

    private void setupBackStackChangeListener() {
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                ((FragmentConfiguration) getFragmentManager().findFragmentByTag(BLOCK_REPORT_TAG)).updateTitle();
            }
        });
    }

    private Fragment prepareFragment() {
        Fragment reportFragment = getFragmentByType();
        // The fragment receives all intent extras as its arguments, including the type and item
        // id.
        reportFragment.setArguments(getIntent().getExtras());

        return reportFragment;
    }

    private Fragment getFragmentByType() {
        Fragment fragment;
        // Both block types start on the block choice; POST, QUESTION_REPORT and USER_REPORT start
        // on the reason list.
        switch (mRequestType) {
            case USER_BLOCK:
            case QUESTION_BLOCK:
                fragment = new UserBlockFragment().addChoiceListener(this);
                break;
            default:
                fragment = new ItemReportFragment().addOnReasonSelectedListener(this);
                break;
        }

        return fragment;
    }

    private void offerUserBlock() {
        Fragment blockFragment = new UserBlockFragment().addChoiceListener(this);
        blockFragment.setArguments(getIntent().getExtras());
        // Pushed on top of the reason list, raising the back stack count to 2.
        getFragmentManager().beginTransaction().add(R.id.container, blockFragment, BLOCK_REPORT_TAG).addToBackStack(BLOCK_REPORT_TAG).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.empty_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    public void onReasonSelected(ItemReportReason reason) {
        if (mRequestType == BlockReportType.QUESTION_REPORT || mRequestType == BlockReportType.USER_REPORT) {
            // Locale.US keeps the lowercasing independent of the device language, so a name such
            // as FOO_BAR always becomes foo_bar.
            mStoredReason = reason.name().toLowerCase(Locale.US);
            offerUserBlock();
        } else {
            proceedSendingReport(prepareReportToServer(reason.name().toLowerCase(Locale.US), false), false);
        }
    }

    @Override
    public void onBlockChoiceMade(boolean positive) {
        // The same choice sets the block flag in the request and picks which result dialog text is
        // shown.
        proceedSendingReport(prepareReportToServer(mStoredReason, positive), positive);
    }

    @Override
    public void onBackPressed() {
        // A count of 2 means the block choice is over the reason list, so back returns to the
        // reasons; with 1 the flow ends only if the fragment allows it, and any other count
        // ignores back.
        if (getFragmentManager().getBackStackEntryCount() == 2) {
            getFragmentManager().popBackStack();
        } else if (getFragmentManager().getBackStackEntryCount() == 1 && canGoBack()) {
            finish();
        }
    }

    private Requestable<ResponseOk> prepareReportToServer(String reason, boolean block) {
        String itemId = getIntent().getStringExtra("reportItemIdExtra");
        return new BlockReportRequest(mRequestType, itemId, reason, block);
    }

    private void proceedSendingReport(Requestable<ResponseOk> requestable, final boolean isBlockIncluded) {
        NetworkActionMaker.MAKE.networkRequest(requestable, new NetworkActionCallback<ResponseOk>() {
            @Override
            public void onNetworkActionDone(ResponseWrapper<ResponseOk> result) {
                // Success needs both no error and an OK status; this flag alone decides whether a
                // result is returned.
                mIsSuccessfulReport = result.getData().getError() == null && result.getData().isStatusOK();

                // A "permission_denied" error still shows the result dialog, but
                // mIsSuccessfulReport is false, so no RESULT_OK is set.
                if (result.getData().getError() == null || result.getData().getError().equals("permission_denied")) {
                    showSuccessfulReportingPrompt(isBlockIncluded);
                } else {
                    // Any other error shows its message and closes without setting a result.
                    showMessage(result.getData().getErrorMessageResource());
                }
            }
        });
    }

    /**
     * Reached only for POST, USER_BLOCK and USER_REPORT, because the caller skips both question
     * types, so the throw is not hit from the shown calls.
     */
    private String getGoogleAnalyticsEventName() {
        String eventName;
        switch (mRequestType) {
            case USER_BLOCK:
            case USER_REPORT:
                eventName = "report-user-success";
                break;
            case POST:
                eventName = "report-topic-success";
                break;
            default:
                throw new IllegalArgumentException("Unknown reporting type chosen");
        }

        return eventName;
    }

    private void showSuccessfulReportingPrompt(boolean isBlockIncluded) {
        // Logging happens before the dialog, including on a "permission_denied" reply.
        logSuccessfulReportIntoGTM();

        mWasBlockingIncluded = isBlockIncluded;

        // When paused the dialog is skipped and the accept path runs at once, so the result is
        // still set and the activity still closes.
        if (mIsSafeToShowDialog) {
            String span = getString(R.string.report_block_result_safety_center_link);
            // The dialog has no cancel button and goes on the support fragment manager, separate
            // from the framework manager holding the flow fragments, so it does not change the
            // back stack counts used above.
            PromptDialog.newInstance(mProvider.getResultDialogBundle(isBlockIncluded))
                    .withoutCancelButton()
                    .applySpans(span)
                    .attachListener(this)
                    .show(getSupportFragmentManager(), BLOCK_REPORT_TAG);
        } else {
            onPromptAccepted();
        }
    }

    private void logSuccessfulReportIntoGTM() {
        if (mRequestType != BlockReportType.QUESTION_BLOCK && mRequestType != BlockReportType.QUESTION_REPORT) {
            String triggerScreen = getIntent().getStringExtra("triggeredBy");
            String eventName = getGoogleAnalyticsEventName();
            new GtmPushHelper(this).pushEvent(new InteractionEvent(eventName, triggerScreen));
        }
    }

    @Override
    public void onPromptAccepted() {
        if (mIsSuccessfulReport) {
            Intent intent = new Intent();
            // The caller gets back the reported item's id under "reportResult" and the block flag
            // under "block".
            intent.putExtra("reportResult", getIntent().getStringExtra("reportItemIdExtra"));
            intent.putExtra("block", mWasBlockingIncluded);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    private void showMessage(int resourceId) {
        Toast.makeText(this, resourceId, Toast.LENGTH_SHORT).show();
        // Closing right after the toast means an error ends the flow with no result set.
        finish();
    }

    private boolean canGoBack() {
        // Uses the same tag lookup and cast as the title update.
        return ((FragmentConfiguration) getFragmentManager().findFragmentByTag(BLOCK_REPORT_TAG)).allowBack();
    }
}
