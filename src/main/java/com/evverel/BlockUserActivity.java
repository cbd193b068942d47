/*
 * Block-user variant of the report screen. It sets its own layout and title and adds a clickable
 * privacy-settings explanation. It treats the screen as block-only when no "reason" extra was
 * given, and hides the report-only section in that case.
 */
package com.evverel;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.evverel.util.AppUtils;

public class BlockUserActivity extends ReportActivity {

  @Override
  protected int getLayoutResourceId() {
    return R.layout.block_user;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    TextView topText = (TextView) findViewById(R.id.topText);
    topText.setText(R.string.report_block_user);

    setupExplanation();
  }

  @Override
  protected void showHideFieldsAccordingToBlockReportType() {
    View reportingOnlyView = findViewById(R.id.report_user_only);
    if (isBlockingUserOnly()) {
      reportingOnlyView.setVisibility(View.GONE);
    }
  }

  @Override
  protected boolean isBlockingUserOnly() {
    String reason = getIntent().getStringExtra("reason");
    // Any non-null reason, even an empty string, keeps the report-only section visible.
    return reason == null;
  }

  private void setupExplanation() {
    TextView explanation = (TextView) findViewById(R.id.textViewBlockUserExplanation);
    explanation.setMovementMethod(new LinkMovementMethod());

    String explanationText = getString(R.string.report_block_explanation_text);
    String privacySettings = getString(R.string.report_block_explanation_privacy_settings_link);

    explanation.setText(AppUtils.makeSettingsLink(this, explanationText, privacySettings));
  }

  /**
   * The public (View) signature lets a layout's onClick attribute invoke this method. This button
   * passes true to the shared request, while justReportClick passes false.
   */
  public void yesBlockClick(View view) {
    sendReportingRequestToServer(true);
  }

  public void justReportClick(View view) {
    sendReportingRequestToServer(false);
  }
}
