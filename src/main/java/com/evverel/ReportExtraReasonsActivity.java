/*
 * Reuses the whole report flow of ReportActivity on a second screen with more detailed reasons.
 * Each click handler hands one QuestionAnswerUserReportReason to
 * openBlockingScreenOrExecuteRightAway. That method either sends the report at once or opens the
 * block screen. The intent extras that ReportActivity forwarded still decide the report type and
 * the target ids.
 */
package com.evverel;

import android.os.Bundle;
import android.view.View;

import com.evverel.backend.protocol.QuestionAnswerUserReportReason;

public class ReportExtraReasonsActivity extends ReportActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The inherited onCreate calls this before it reads the extras and sets the texts for the
	 * report type, so only the layout changes here.
	 */
	@Override
	protected int getLayoutResourceId() {
		return R.layout.report_extra_reason;
	}

	// main screen actions below / onClicks
	public void blockBecauseHarassmentBullyingClick(View view) {
		// This handler sends the HATE reason, which lower-cases to "hate" in the request.
		openBlockingScreenOrExecuteRightAway(QuestionAnswerUserReportReason.HATE);
	}

	public void reportSelfHarmClick(View view) {
		openBlockingScreenOrExecuteRightAway(QuestionAnswerUserReportReason.SELFHARM);
	}

	public void reportPornoClick(View view) {
		openBlockingScreenOrExecuteRightAway(QuestionAnswerUserReportReason.PORNO);
	}

	public void reportViolenceClick(View view) {
		openBlockingScreenOrExecuteRightAway(QuestionAnswerUserReportReason.VIOLENCE);
	}

	public void reportHateExtremismClick(View view) {
		openBlockingScreenOrExecuteRightAway(QuestionAnswerUserReportReason.EXTREMISM);
	}

}
