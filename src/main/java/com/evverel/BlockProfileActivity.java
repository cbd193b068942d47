/*
 * Shows a confirmation screen for blocking one user, whose id arrives in the USER_ID_EXTRA intent
 * extra. Tapping the approve action logs an analytics event, queues a blacklist update for that
 * id, marks any cached copy of the user as blocked, and then shows a thank-you prompt whose
 * listener finishes the activity. The explanation text carries a clickable phrase, built by
 * formatting the link text into the string and then spanning that phrase.
 */
package com.evverel;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.evverel.backend.protocol.BlacklistUpdateRequest;
import com.evverel.dialog.PromptDialog;
import com.evverel.lib.AnalyticsUtil;
import com.evverel.lib.model.UserDetails;
import com.evverel.util.AppUtils;
import com.evverel.utils.ClickableLabel;

public class BlockProfileActivity extends LoggedInBaseActivity implements View.OnClickListener {
  private static final String TAG = "BlockProfileActivity";
  /**
   * Sole argument passed to the block analytics event.
   */
  private static final String EMPTY = "empty";

  public static final String USER_ID_EXTRA = "userIdExtra";

  @Override
  public void onCreate(Bundle savedState) {
    super.onCreate(savedState);
    loadLayout();
  }

  private void loadLayout() {
    setContentView(R.layout.block_profile);
    TextView topText = (TextView) findViewById(R.id.topText);
    topText.setText(R.string.profile_block);
    setupExplanation();
    findViewById(R.id.textViewBlockApproveAction).setOnClickListener(this);
  }

  private void setupExplanation() {
    TextView explanation = (TextView) findViewById(R.id.textViewBlockUserExplanation);
    // LinkMovementMethod is what lets taps reach the clickable span; without it the phrase would
    // render but not respond.
    explanation.setMovementMethod(new LinkMovementMethod());

    String explanationText = getString(R.string.report_block_explanation_text);
    String privacySettings = getString(R.string.report_block_explanation_privacy_settings_link);

    explanation.setText(makeSettingsLink(explanationText, privacySettings));
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.textViewBlockApproveAction:
      proceedBlocking();
      break;

    default:
      break;
    }
  }

  private void proceedBlocking() {
    AnalyticsUtil.event_block(EMPTY);
    // This is null if the extra was not supplied, and the null is passed on to the request and the
    // cache lookup unchanged.
    String userId = getIntent().getStringExtra(USER_ID_EXTRA);
    enqueue(new BlacklistUpdateRequest(userId, null));
    blockUserInCache(userId);
    notifyUserForBlocking();
  }

  private void blockUserInCache(String userId) {
    UserDetails user = getUserDetailsFromCache(userId);
    // Only a user already in the cache is updated; a cache miss leaves nothing to mark and is not
    // treated as an error.
    if (user != null) {
      user.setBlocked(true);
    }
  }

  private void notifyUserForBlocking() {
    String message = getString(R.string.report_report_result_text);
    String span = getString(R.string.report_block_result_safety_center_link);

    // The link text fills the %s slot of the message, so applySpans can find that same text inside
    // the final message.
    PromptDialog prompt = PromptDialog.newInstance(generateBundle(String.format(message, span)));
    prompt.applySpans(span).withoutCancelButton().attachListener(this::finish)
        .show(getSupportFragmentManager(), TAG);
  }

  private Bundle generateBundle(String message) {
    Bundle bundle = new Bundle();
    bundle.putString("dialogTitle", getString(R.string.misc_messages_thank_you));
    bundle.putString("dialogMessage", message);
    bundle.putInt("dialogPositiveAction", R.string.misc_messages_done);
    return bundle;
  }

  /**
   * Example: the text "Open %s." with the span "privacy settings" becomes "Open privacy
   * settings.", and the clickable span is applied to that phrase.
   */
  private SpannableString makeSettingsLink(String text, String span) {
    String formatted = String.format(text, span);
    SpannableString spannable = new SpannableString(formatted);
    AppUtils.applySpanToSpannable(this, spannable, span, ClickableLabel.LabelType.ONLINE_SAFETY);

    return spannable;
  }

}
