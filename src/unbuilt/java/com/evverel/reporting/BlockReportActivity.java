/*
 * Hosts the report-and-block flow for an item or user and picks the first page from the report
 * type whose ordinal arrives in the intent. Block types open the block choice at once. Other types
 * open a reason list, and four report types then push the block choice as a second page before
 * anything is sent. The chosen reason and block choice become one server request, whose answer
 * shows a result dialog, or a toast followed by exit on failure. Closing the dialog broadcasts the
 * removal, plus the block when one was included, then finishes. All pages share one tag, and back
 * handling relies on the back stack holding one or two entries.
 */
package com.evverel.reporting;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evverel.R;
import com.evverel.answer.receiver.WallItemBroadcastReceiver;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.dialog.DefaultDialogClickListener;
import com.evverel.core.dialog.SimpleDialogParams;
import com.evverel.core.dialog.SimpleDialogType;
import com.evverel.network.request.BlockReportRequest;
import com.evverel.network.request.base.Requestable;
import com.evverel.network.response.ResponseOk;
import com.evverel.preview.UrlPreviewActivity;
import com.evverel.profile.receiver.ProfileBroadcastReceiver;
import com.evverel.user.FollowingBroadcastReceiver;
import com.evverel.util.LinkBuilderHelper;
import com.evverel.util.SafetyResourceProvider;
import com.klinker.android.link_builder.Link;

public class BlockReportActivity extends EvveRelActivity implements ItemReportFragment.OnReasonSelectedListener, UserBlockFragment.OnBlockChoiceMadeListener {

  private static final String BLOCK_REPORT_TAG = "BlockReportActivity";
  private BlockReportType requestType;
  /**
   * Set from each server answer, and only an answer with no error counts. A permission_denied
   * answer therefore shows the prompt but sends no broadcasts.
   */
  private boolean isSuccessfulReport;
  /**
   * True only between onPostCreate or onPostResume and onPause; dialogs are shown only while it holds.
   */
  private boolean isSafeToShowDialog;
  /**
   * Recorded when the result prompt is shown and read when it is dismissed, to decide whether the
   * block broadcasts go out.
   */
  private boolean wasBlockingIncluded;
  /**
   * Holds the reason name from the reason list until the block choice arrives. It stays null when
   * the flow starts directly on the block page.
   */
  private String storedReason;
  /**
   * Runs when the result dialog is dismissed, or directly when no dialog could be shown. A
   * successful report with an item id broadcasts the removal, plus profile and following block
   * notices when blocking was included; the activity then finishes either way.
   */
  private DefaultDialogClickListener dialogClickListener = new DefaultDialogClickListener() {
    @Override
    public void onSecondAction() {
      if (isSuccessfulReport) {
        final String reportItemId = getIntent().getStringExtra("reportItemIdExtra");

        if (reportItemId != null) {
          WallItemBroadcastReceiver.notifyAnswerRemoved(BlockReportActivity.this, reportItemId);
          if (wasBlockingIncluded) {
            ProfileBroadcastReceiver.notifyProfileBlocked(BlockReportActivity.this, reportItemId);
            FollowingBroadcastReceiver.notifyUserBlocked(BlockReportActivity.this, reportItemId);
          }
        }
      }
      finish();
    }
  };
  private Link.OnClickListener linkClickListener = new Link.OnClickListener() {
    @Override
    public void onClick(String clickedText) {
      UrlPreviewActivity.openUrlInLanguage(BlockReportActivity.this, R.string.preferenceSafetyCenterRedirectUrl, localStorageLazy.getValue().getUserLanguage());
    }
  };
  private SafetyResourceProvider provider;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    int requestTypeOrdinal = getIntent().getIntExtra("reportTypeExtra", -1);
    // The extra must hold a valid BlockReportType ordinal, which selects the provider's texts and
    // the first page.
    requestType = BlockReportType.values()[requestTypeOrdinal];
    provider = new SafetyResourceProvider(this, requestType);
    setupLayout();
    setupBackStackChangeListener();
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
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

  private void setupLayout() {
    setContentView(R.layout.activity_block_report);
    final Toolbar toolbar = (Toolbar) findViewById(R.id.applicationToolbar);
    setSupportActionBar(toolbar);
    // The first page is added to the back stack, so the count is 1 while it shows and 2 once
    // offerUserBlock pushes the block page.
    getSupportFragmentManager().beginTransaction().add(R.id.container, prepareFragment(), BLOCK_REPORT_TAG).addToBackStack(BLOCK_REPORT_TAG).commit();
  }

  private void setupBackStackChangeListener() {
    getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
      @Override
      public void onBackStackChanged() {
        // A lookup by the shared tag finds the page whose title should be refreshed after a push
        // or pop.
        FragmentConfiguration fragment = (FragmentConfiguration) getSupportFragmentManager().findFragmentByTag(BLOCK_REPORT_TAG);
        if (fragment != null) {
          fragment.updateTitle();
        }
      }
    });
  }

  private Fragment prepareFragment() {
    final Fragment fragment = getFragmentByType();
    // The page receives the activity's intent extras, including the reportTypeExtra ordinal that
    // ItemReportFragment reads.
    fragment.setArguments(getIntent().getExtras());
    return fragment;
  }

  private Fragment getFragmentByType() {
    final Fragment fragment;
    switch (requestType) {
      case USER_BLOCK:
      case QUESTION_BLOCK:
      case PRIVATE_CHAT_BLOCK:
        fragment = new UserBlockFragment().withChoiceListener(this);
        break;
      default:
        fragment = new ItemReportFragment().withOnReasonSelectedListener(this);
    }
    return fragment;
  }

  private void offerUserBlock() {
    // The block page is added on top rather than replacing the reason list, so popping it shows
    // the reason list again unchanged.
    final Fragment userBlockFragment = new UserBlockFragment().withChoiceListener(this);
    userBlockFragment.setArguments(getIntent().getExtras());
    getSupportFragmentManager().beginTransaction().add(R.id.container, userBlockFragment, BLOCK_REPORT_TAG).addToBackStack(BLOCK_REPORT_TAG).commit();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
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
  public void onReasonSelected(ItemReportReason reportReason) {
    // For these four types the reason is stored and the block choice is requested. Any other type
    // that reaches here, such as POST, sends the report at once without blocking.
    if (requestType == BlockReportType.QUESTION_REPORT ||
        requestType == BlockReportType.USER_REPORT ||
        requestType == BlockReportType.CHAT_MESSAGE ||
        requestType == BlockReportType.PRIVATE_CHAT_REPORT) {
      storedReason = reportReason.name();
      offerUserBlock();
    } else {
      prepareReportToServer(reportReason.name(), false).execute();
    }
  }

  @Override
  public void onBlockChoiceMade(boolean shouldBlock) {
    // Sends storedReason together with the choice. For USER_BLOCK, for example, the flow starts on
    // the block page, so the reason sent is null.
    prepareReportToServer(storedReason, shouldBlock).execute();
  }

  @Override
  public void onBackPressed() {
    // With two entries, back pops the block page; with one, it finishes only when the page allows
    // it. ItemReportFragment refuses while it shows sub-reasons. Other counts are ignored, because
    // super is never called.
    if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
      getSupportFragmentManager().popBackStack();
    } else if (getSupportFragmentManager().getBackStackEntryCount() == 1 && canGoBack()) {
      finish();
    }
  }

  private Requestable<ResponseOk> prepareReportToServer(final String reason, final boolean blockUser) {
    final String reportId = getIntent().getStringExtra("reportItemIdExtra");
    final BlockReportRequest blockReportRequest = new BlockReportRequest(requestType, reportId, reason, blockUser, response -> {
      isSuccessfulReport = response.error == null;
      // A permission_denied answer is still shown to the user as a successful report
      if (response.error == null || response.error.getErrorId().equals("permission_denied")) {
        showSuccessfulReportingPrompt(blockUser);
      } else {
        showMessage(response.error.getErrorMessageResource());
      }
    });
    return blockReportRequest;
  }

  private void showSuccessfulReportingPrompt(final boolean withBlocking) {
    wasBlockingIncluded = withBlocking;
    // While the activity is paused no dialog is shown and the dismiss action runs directly, so the
    // broadcasts still go out and the activity finishes.
    if (isSafeToShowDialog) {
      final Link link = LinkBuilderHelper.getInstance().getLink(this, getString(R.string.report_block_result_safety_center_link));
      final SimpleDialogParams params = new SimpleDialogParams(SimpleDialogType.REPORT_BLOCK)
          .setListener(dialogClickListener)
          .setLinks(link)
          .setLinkListener(linkClickListener)
          .setMessage(provider.getResultDialogMessage(withBlocking));
      getDialogManager().showDialog(this, params);
    } else {
      dialogClickListener.onSecondAction();
    }
  }

  private void showMessage(final int resourceId) {
    Toast.makeText(this, resourceId, Toast.LENGTH_SHORT).show();
    // A failed report closes the flow right after the toast.
    finish();
  }

  private boolean canGoBack() {
    FragmentConfiguration fragment = (FragmentConfiguration) getSupportFragmentManager().findFragmentByTag(BLOCK_REPORT_TAG);
    // Delegates to the top page. ItemReportFragment uses this call to step back from its sub-list.
    return fragment.allowBack();
  }

  public enum BlockReportType {
    POST,
    QUESTION_BLOCK,
    QUESTION_REPORT,
    USER_BLOCK,
    USER_REPORT,
    CHAT_MESSAGE,
    PRIVATE_CHAT_REPORT,
    PRIVATE_CHAT_BLOCK
  }
}
