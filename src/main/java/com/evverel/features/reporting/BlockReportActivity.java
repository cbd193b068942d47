/*
 * Runs a report or block flow for one item: the first screen is chosen from the type ordinal in
 * the intent, and the activity finishes once the server answers. Report types that concern a user
 * take two fragments under one tag. ItemReportFragment picks a reason, which is kept in
 * storedReason. UserBlockFragment then asks whether to block too, and both answers go into one
 * BlockReportRequest. Other types send at once from their single screen. The reply leads to a
 * result dialog, whose dismissal sends the removal or block broadcasts, or to a toast, and then
 * the activity closes.
 */
package com.evverel.features.reporting;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evverel.R;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.dialog.DefaultDialogClickListener;
import com.evverel.core.dialog.SimpleDialogParams;
import com.evverel.core.dialog.SimpleDialogType;
import com.evverel.features.answer.receiver.WallItemBroadcastReceiver;
import com.evverel.features.follow.FollowingBroadcastReceiver;
import com.evverel.features.preview.UrlPreviewActivity;
import com.evverel.features.profile.receiver.ProfileBroadcastReceiver;
import com.evverel.network.request.BlockReportRequest;
import com.evverel.network.request.base.Requestable;
import com.evverel.network.response.ResponseOk;
import com.evverel.util.SafetyResourceProvider;
import com.evverel.util.links.LinkBuilderHelper;
import com.klinker.android.link_builder.Link;

public class BlockReportActivity extends EvveRelActivity implements ItemReportFragment.OnReasonSelectedListener,
        UserBlockFragment.OnBlockChoiceMadeListener {

    /**
     * Do not modify the order! Types are passed around and restored by their ordinal.
     */
    public enum BlockReportType {
        POST, QUESTION_BLOCK, QUESTION_REPORT, USER_BLOCK, USER_REPORT, CHAT_MESSAGE, PRIVATE_CHAT_REPORT,
        PRIVATE_CHAT_BLOCK
    }

    /**
     * Shared tag for every fragment added here. findFragmentByTag returns the most recently added
     * one, so in the two-step flow it finds UserBlockFragment, and after a pop it finds the reason
     * screen again.
     */
    private static final String FRAGMENT_LABEL = "BlockReportActivity";
    private static final String ERRO_PERMISSION_DENIED = "permission_denied";

    /**
     * Set from the server reply and true only when there is no error, so a permission_denied reply
     * shows the result dialog but sends no broadcasts.
     */
    private boolean isSuccessfulReport;
    /**
     * True only between onPostCreate or onPostResume and onPause; a dialog is not shown outside that window, where
     * it could be lost or fail with a saved state.
     */
    private boolean isSafeToShowDialog;
    /**
     * Whether the sent request also asked to block; it is read when the result dialog is closed to
     * decide on the block broadcasts.
     */
    private boolean wasBlockingIncluded;
    private SafetyResourceProvider provider;
    private BlockReportType requestType;
    /**
     * Reason name from the first step, held until the block choice arrives and saved in the
     * instance state so a recreated activity still sends it. It stays null for the block-only
     * types, whose request is built with a null reason.
     */
    private String storedReason;

    private DefaultDialogClickListener dialogClickListener = new DefaultDialogClickListener() {
        @Override
        public void onSecondAction() {
            // Broadcasts go out only after a reply with no error and only when the intent carried
            // an item id; the same id is passed to the profile and following receivers.
            if (isSuccessfulReport) {
                final String itemId = getIntent().getStringExtra("reportItemIdExtra");
                if (itemId != null) {
                    WallItemBroadcastReceiver.notifyAnswerRemoved(BlockReportActivity.this, itemId);
                    if (wasBlockingIncluded) {
                        ProfileBroadcastReceiver.notifyProfileBlocked(BlockReportActivity.this, itemId);
                        FollowingBroadcastReceiver.notifyUserBlocked(BlockReportActivity.this, itemId);
                    }
                }
            }
            // Closes the activity on every path, whether or not anything was broadcast.
            finish();
        }
    };

    private Link.OnClickListener linkClickListener = new Link.OnClickListener() {
        @Override
        public void onClick(final String clickedText) {
            UrlPreviewActivity.openUrlInLanguage(BlockReportActivity.this,
                    R.string.preferenceSafetyCenterRedirectUrl, localStorageLazy.getValue().getUserLanguage());
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry reportTypeExtra as a valid ordinal; the default of -1 would throw
        // ArrayIndexOutOfBoundsException.
        requestType = BlockReportType.values()[getIntent().getIntExtra("reportTypeExtra", -1)];
        provider = new SafetyResourceProvider(this, requestType);
        if (savedInstanceState != null) {
            storedReason = savedInstanceState.getString("storedReasonState");
        }
        setupLayout();
        setupBackStackChangeListener();
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        isSafeToShowDialog = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isSafeToShowDialog = false;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        isSafeToShowDialog = true;
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("storedReasonState", storedReason);
    }

    /**
     * Listeners are set by method calls, not kept in fragment state, so fragments that the
     * FragmentManager recreates start with their no-op listeners; this hands them back to this
     * activity.
     */
    private void restoreFragmentListeners() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ItemReportFragment) {
                ((ItemReportFragment) fragment).withOnReasonSelectedListener(this);
            } else if (fragment instanceof UserBlockFragment) {
                ((UserBlockFragment) fragment).withChoiceListener(this);
            }
        }
    }

    private void setupLayout() {
        setContentView(R.layout.activity_block_report);
        setSupportActionBar((Toolbar) findViewById(R.id.applicationToolbar));
        // After recreation the FragmentManager has already restored the fragments, and adding
        // another here would stack a duplicate screen.
        if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_LABEL) != null) {
            restoreFragmentListeners();
            return;
        }
        // The first screen also goes on the back stack, so the count starts at 1; onBackPressed
        // relies on counts of 1 and 2.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, prepareFragment(), FRAGMENT_LABEL)
                .addToBackStack(FRAGMENT_LABEL)
                .commit();
    }

    private void setupBackStackChangeListener() {
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                FragmentConfiguration fragment = (FragmentConfiguration) getSupportFragmentManager()
                        .findFragmentByTag(FRAGMENT_LABEL);
                if (fragment != null) {
                    // Keeps the toolbar title in step with the fragment now on top, for example
                    // after popping back from the block step to the reason list.
                    fragment.updateTitle();
                }
            }
        });
    }

    private Fragment prepareFragment() {
        final Fragment fragment = getFragmentByType();
        // Forwards all intent extras so the fragment can read reportTypeExtra itself.
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    private Fragment getFragmentByType() {
        // Block-only types open straight at the block choice; every other type, including any
        // reached through default, starts at the reason list.
        switch (requestType) {
            case POST:
                return new ItemReportFragment().withOnReasonSelectedListener(this);
            case QUESTION_BLOCK:
            case PRIVATE_CHAT_BLOCK:
            case USER_BLOCK:
                return new UserBlockFragment().withChoiceListener(this);
            case CHAT_MESSAGE:
            case PRIVATE_CHAT_REPORT:
            case USER_REPORT:
            case QUESTION_REPORT:
            default:
                return new ItemReportFragment().withOnReasonSelectedListener(this);
        }
    }

    /**
     * Adds the second step on top of the reason list instead of replacing it, so popping the back
     * stack shows the reason list again.
     */
    private void offerUserBlock() {
        final Fragment fragment = new UserBlockFragment().withChoiceListener(this);
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, fragment, FRAGMENT_LABEL)
                .addToBackStack(FRAGMENT_LABEL)
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.empty_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onReasonSelected(final ItemReportReason reason) {
        // The four report types that concern a user wait for the block choice before sending;
        // POST, and any other type, is sent at once without blocking.
        if (requestType == BlockReportType.QUESTION_REPORT || requestType == BlockReportType.USER_REPORT ||
                requestType == BlockReportType.CHAT_MESSAGE || requestType == BlockReportType.PRIVATE_CHAT_REPORT) {
            storedReason = reason.name();
            offerUserBlock();
        } else {
            prepareReportToServer(reason.name(), false).execute();
        }
    }

    @Override
    public void onBlockChoiceMade(final boolean shouldBlock) {
        // storedReason holds the step-one reason, or null when the block screen was the first one.
        prepareReportToServer(storedReason, shouldBlock).execute();
    }

    @Override
    public void onBackPressed() {
        // Two entries mean the block step is showing, and back returns to the reason list. With
        // one entry the activity closes only if the fragment allows it; otherwise the fragment has
        // just left its sub-list and nothing else happens. The default back handling is not called
        // here.
        if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
            // Already entered the second step of report, allow back and remove current.
            getSupportFragmentManager().popBackStack();
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 1 && canGoBack()) {
            finish();
        }
    }

    private Requestable<ResponseOk> prepareReportToServer(final String reason, final boolean shouldBlock) {
        final String itemId = getIntent().getStringExtra("reportItemIdExtra");
        return new BlockReportRequest(requestType, itemId, reason, shouldBlock, response -> {
            // Example: no error gives true and the dialog. A permission_denied error gives false
            // and the same dialog, but no broadcasts. Any other error shows its message as a toast
            // and finishes.
            isSuccessfulReport = response.error == null;
            if (response.error == null || response.error.getErrorId().equals(ERRO_PERMISSION_DENIED)) {
                showSuccessfulReportingPrompt(shouldBlock);
            } else {
                showMessage(response.error.getErrorMessageResource());
            }
        });
    }

    private void showSuccessfulReportingPrompt(final boolean blockIncluded) {
        // Stored before either branch because dialogClickListener reads it whether the dialog is
        // shown or skipped.
        this.wasBlockingIncluded = blockIncluded;
        if (isSafeToShowDialog) {
            Link link = LinkBuilderHelper.getInstance().getLink(this, getString(R.string.report_block_result_safety_center_link));
            SimpleDialogParams params = new SimpleDialogParams(SimpleDialogType.REPORT_BLOCK)
                    .setListener(dialogClickListener)
                    .setLinks(link)
                    .setLinkListener(linkClickListener)
                    .setMessage(provider.getResultDialogMessage(blockIncluded));

            getDialogManager().showDialog(this, params);
        } else {
            // When a dialog can't be shown, the dismissal path runs directly, so the broadcasts
            // still go out and the activity finishes.
            dialogClickListener.onSecondAction();
        }
    }

    private void showMessage(@StringRes final int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
        // Finishing after the toast ends the flow for any error other than permission_denied.
        finish();
    }

    /**
     * Asks the fragment left in the backstack whether the back navigation should proceed.
     *
     * @return true if the user can navigate back, false if the fragment went back to its initial screen instead.
     */
    private boolean canGoBack() {
        return ((FragmentConfiguration) getSupportFragmentManager().findFragmentByTag(FRAGMENT_LABEL)).allowBack();
    }

}
