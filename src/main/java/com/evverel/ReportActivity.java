package com.evverel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evverel.backend.APIRequest;
import com.evverel.backend.protocol.AnswerReportRequest;
import com.evverel.backend.protocol.QuestionAnswerUserReportReason;
import com.evverel.backend.protocol.QuestionReportRequest;
import com.evverel.backend.protocol.UserReportRequest;
import com.evverel.dialog.PromptDialog;
import com.evverel.lib.model.UserDetails;
import com.evverel.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Screen where a question, a post or a user is reported, optionally followed by a block step in a
 * separate screen. Subclasses swap the layout through getLayoutResourceId and reuse the same click
 * handling.
 */
public class ReportActivity extends EvverelBaseActivity {
	protected String mReportReason;
	protected String mQuestionId;
	protected String mUserId;
	protected String mAnswerId;
	protected BLOCKREPORT_TYPE mReportType;

	/**
	 * This enum and BLOCKREPORT_TYPE have the same constant names, so both parse the same extra
	 * through valueOf, but they are distinct types and their constants cannot be compared with
	 * each other.
	 */
	public enum BLOCK_REPORT_TYPE {
		QUESTION,
		POST,
		USER
	}

	public enum BLOCKREPORT_TYPE {
		QUESTION,
		POST,
		USER
	}

	public static final String	QUESTION_ID_FIELD					= "qid";
	public static final String	USER_ID_FIELD						= "uid";
	public static final String	ANSWER_ID_FIELD						= "aid";
	public static final String	BLOCK_REPORT_REASON_INDICATOR_FIELD	= "reason";
	public static final String	BLOCK_REPORT_TYPE_INDICATOR_FIELD	= "blockReportType";
	public static final String	BLOCK_FIELD							= "block";
	/**
	 * Request code used when starting the block screen; onActivityResult ignores request codes and
	 * only looks at the result code.
	 */
	public static final int BLOCK_REPORT_REQUEST_CODE = 64250;

	protected int getLayoutResourceId() {
		return R.layout.report_reason;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(getLayoutResourceId());
		assignVariables();
		showHideFieldsAccordingToBlockReportType();
	}

	/**
	 * As the ID's are needed to complete the report/block actions the variables
	 * are assigned here. Get the type of report/block request from the intent.
	 */
	protected void assignVariables() {
		// valueOf throws if the type extra is missing or does not match a constant name exactly,
		// so every caller must pass QUESTION, POST or USER as a string.
		mReportType = BLOCKREPORT_TYPE.valueOf(getIntent().getStringExtra(BLOCK_REPORT_TYPE_INDICATOR_FIELD));
		// Null unless the intent came from an earlier report screen;
		// openBlockingScreenOrExecuteRightAway overwrites it before any report is sent directly.
		mReportReason = getIntent().getStringExtra(BLOCK_REPORT_REASON_INDICATOR_FIELD);
		mQuestionId = getIntent().getStringExtra(QUESTION_ID_FIELD);
		mUserId = getIntent().getStringExtra(USER_ID_FIELD);
		mAnswerId = getIntent().getStringExtra(ANSWER_ID_FIELD);
	}

	/**
	 * A question, a post or a user can be reported, so the related texts are
	 * set separately for each type.
	 */
	protected void showHideFieldsAccordingToBlockReportType() {
		// Parses the same extra again into the other enum type, so the same valueOf failure rules
		// apply here.
		BLOCK_REPORT_TYPE mBlockReportType = BLOCK_REPORT_TYPE.valueOf(getIntent().getStringExtra(BLOCK_REPORT_TYPE_INDICATOR_FIELD));

		// Find the various TextViews both for questions and for blocking/
		// reporting.
		TextView report_spam_TextView = (TextView) findViewById(R.id.report_spam);
		TextView report_risk_TextView = (TextView) findViewById(R.id.report_risk);
		TextView reportShouldNotBeItem_TextView = (TextView) findViewById(R.id.reportShouldNotBeItem);
		TextView report_underage_TextView = (TextView) findViewById(R.id.report_underage);
		TextView topText_TextView = (TextView) findViewById(R.id.topText);
		TextView report_disclaimer_title_TextView = (TextView) findViewById(R.id.report_disclaimer_title);

		if(mBlockReportType.equals(BLOCK_REPORT_TYPE.QUESTION)) {
			// Set the texts related to questions
			if (report_spam_TextView != null) {
				report_spam_TextView.setText(R.string.report_question_spam);
				report_risk_TextView.setText(R.string.report_question_risk);
				reportShouldNotBeItem_TextView.setText(R.string.report_question_should_not_be);
			}

			// Setting the report question text and the report question
			// explanation.
			topText_TextView.setText(R.string.report_report_question);

			report_disclaimer_title_TextView.setText(R.string.report_report_question_explanation);
		}
		else if(mBlockReportType.equals(BLOCK_REPORT_TYPE.POST)) {
			// Set the texts related to posts
			if (report_spam_TextView != null) {
				report_spam_TextView.setText(R.string.report_post_spam);
				report_risk_TextView.setText(R.string.report_post_risk);
				reportShouldNotBeItem_TextView.setText(R.string.report_post_should_not_be);
			}

			// Setting the report post text and the report post explanation.
			topText_TextView.setText(R.string.report_report_post);

			report_disclaimer_title_TextView.setText(R.string.report_report_post_explanation);
		}
		else if(mBlockReportType.equals(BLOCK_REPORT_TYPE.USER)) {
			// Show the ones related to users and hide the others
			if (report_spam_TextView != null) {
				report_spam_TextView.setText(R.string.report_this_is_spam);
				report_risk_TextView.setText(R.string.report_user_risk);
				// Users have no "should not be" row; the underage row is shown only for this type.
				reportShouldNotBeItem_TextView.setVisibility(View.GONE);
				report_underage_TextView.setVisibility(View.VISIBLE);
			}

			// Setting the report user text and the report user explanation.
			topText_TextView.setText(R.string.report_report_user);

			report_disclaimer_title_TextView.setText(R.string.report_report_user_explanation);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any successful child screen, whether block or extra reasons, closes this screen as well
		// and passes its data back unchanged.
		if(resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK, data);
			finish();
		}
	}

	/**
	 * Reports right away when blocking isn't available, otherwise opens the
	 * block screen with the chosen reason.
	 *
	 * @param reason
	 *           enum of the reason for reporting // blocking.
	 */
	protected void openBlockingScreenOrExecuteRightAway(QuestionAnswerUserReportReason reason) {
		if(!isBlockingAvailable()) {
			// The server receives the lowercase enum name, e.g. SELFHARM is sent as "selfharm".
			mReportReason = reason.name().toLowerCase(Locale.ROOT);
			sendReportingRequestToServer(false);
		}
		else {
			Intent openBlockIntent = new Intent(this, BlockUserActivity.class);

			// Copies this screen's type and ids so the block screen can send the report itself.
			openBlockIntent.putExtras(getIntent().getExtras());

			openBlockIntent.putExtra(BLOCK_REPORT_REASON_INDICATOR_FIELD, reason.name().toLowerCase(Locale.ROOT));

			startActivityForResult(openBlockIntent, BLOCK_REPORT_REQUEST_CODE);
		}

	}

	/**
	 * Blocking is offered unless the user is already blocked or a post is
	 * being reported.
	 */
	protected boolean isBlockingAvailable() {
		// A user missing from the cache counts as not blocked. Posts never offer blocking,
		// whatever the user's state.
		return !(getUserDetailsFromCache(mUserId) != null && getUserDetailsFromCache(mUserId).isBlocked()) && (mReportType != BLOCKREPORT_TYPE.POST);
	}

	/**
	 * Subclasses override this when the flow only blocks the user without
	 * reporting, so the proper message is shown.
	 */
	protected boolean isBlockingUserOnly() {
		return false;
	}

	/**
	 * Sends the report // block user action to the server.
	 *
	 * @param block
	 *           whether the user chose to block or not.
	 */
	protected void sendReportingRequestToServer(boolean block) {
		// Answer reports carry no block flag; only question and user reports forward the user's
		// choice.
		switch (mReportType) {
		case POST:
			enqueue(new AnswerReportRequest(mAnswerId, mReportReason));
			break;
		case QUESTION:
			enqueue(new QuestionReportRequest(mQuestionId, mReportReason, block));
			break;
		case USER:
			enqueue(new UserReportRequest(mUserId, mReportReason, block));
			break;
		}

		// The dialog is hidden again in dataReceived once the server replies.
		showProgressDialog();
	}

	@Override
	public void dataReceived(APIRequest apiRequest, JSONObject result) throws JSONException {
		super.dataReceived(apiRequest, result);
		hideProgressDialog();
		String userIdBlocked = "";
		boolean selectedBlock = false;
		// The block flag and user id are read back from the sent request instead of from fields,
		// so they match the request that was confirmed. Missing keys leave no block and an empty
		// id.
		JSONObject requestData = AppUtils.parseOriginalApiRequestData(apiRequest.getPostData());

		if (requestData.has(BLOCK_FIELD)) {
			selectedBlock = requestData.getBoolean(BLOCK_FIELD);
		}

		if (requestData.has(USER_ID_FIELD)) {
			userIdBlocked = requestData.getString(USER_ID_FIELD);
		}

		switch(apiRequest.apiCall) {

			case REPORT_ANSWER:
			case REPORT_QUESTION:
				showFormattedDialogAfterBlockReportServerConfirmation(selectedBlock, true, userIdBlocked);
				break;
			case REPORT_USER:
				// Subclasses that only block return true from isBlockingUserOnly, which switches
				// the message to the block-only text.
				boolean reportingDone = true;
				if(isBlockingUserOnly()) {
					// If the report action is only planned to block the user
					// then the actual reporting won't happen
					reportingDone = false;
				}
				showFormattedDialogAfterBlockReportServerConfirmation(selectedBlock, reportingDone, userIdBlocked);
				break;
		}
	}

	// After block/report status text display logic
	protected void showFormattedDialogAfterBlockReportServerConfirmation(boolean block, boolean reportingDone, String reportedBlockedUserId) {
		// Block the user in the client cache as well.
		if(block) {
			blockUserInCache(reportedBlockedUserId);
		}

		// The title is always the same; only the body text changes with block and reportingDone.
		int titleResourceId = R.string.misc_messages_thank_you;

		String linkString = getString(R.string.report_block_result_safety_center_link);
		// If neither reporting nor blocking happened, the dialog shows an empty body.
		String message = "";

		if (reportingDone && block) {
			// bulk message for core reporting and blocking flow
			String rawMessage = getString(R.string.report_report_and_block_result_text);
			message = String.format(rawMessage, linkString);
		}
		else if (!block && reportingDone) {
			// only reporting and not blocking
			String rawMessage = getString(R.string.report_report_result_text);
			message = String.format(rawMessage, linkString);
		}
		else if (block) {
			// block only, no reporting
			String rawMessage = getString(R.string.report_block_result_text);
			message = String.format(rawMessage, linkString);
		}

		// Dismissing the dialog also finishes this screen.
		PromptDialog.newInstance(generateAnnouncementDialogBundle(titleResourceId, message)).applySpans(linkString)
				.withoutCancelButton().attachListener(this::finish).show(getSupportFragmentManager(), "");
	}

	/**
	 * After blocking the user needs to be updated in the app cache to be
	 * blocked, this way it will be logically consistent.
	 *
	 * @param userId
	 *           the userid of the user to be blocked.
	 */
	protected void blockUserInCache(String userId) {
		UserDetails userDetails = getUserDetailsFromCache(userId);
		// Users not in the cache are skipped silently; only the cached copy is marked as blocked.
		if(userDetails != null) {
			userDetails.setBlocked(true);
		}
	}

	protected Bundle generateAnnouncementDialogBundle(int titleResourceId, String message) {
		Bundle dialogBundle = new Bundle();
		dialogBundle.putString("dialogTitle", getString(titleResourceId));
		dialogBundle.putString("dialogMessage", message);
		dialogBundle.putInt("dialogPositiveAction", R.string.misc_messages_done);
		return dialogBundle;
	}

	/**
	 * Breaking up the reason to do the report in more screens. Forward the type
	 * of reporting action.
	 */
	public void openExtraReasonsClick(View view) {
		// This request code matches nothing else, but onActivityResult still finishes on
		// RESULT_OK, so a report made in the extra screen closes this one as well.
		startActivityForResult(new Intent(this, ReportExtraReasonsActivity.class).putExtras(getIntent().getExtras()),123);
	}

	// main screen actions below / onClicks
	public void reportSpamClick(View view) {
		openBlockingScreenOrExecuteRightAway(QuestionAnswerUserReportReason.SPAM);
	}

	public void reportShouldntBeClick(View view) {
		openBlockingScreenOrExecuteRightAway(QuestionAnswerUserReportReason.OTHER);
	}

	public void reportUnderageClick(View view) {
		openBlockingScreenOrExecuteRightAway(QuestionAnswerUserReportReason.UNDERAGE);
	}

}
