/*
 * Lets the user answer the question stored in the application data, as text or with a photo,
 * optionally shared to Facebook and Twitter. A text answer is sent directly as a
 * QuestionsAnswerRequest. A photo answer first sends an UploadPhotoRequest; its reply starts a
 * FileUploadTask, and the local broadcast that task's completion produces then posts the answer.
 * On success the question leaves the inbox list, is added to the user's answers, and the screen
 * closes. The sharing checkboxes follow SharingSettings, which is re-requested on resume and after
 * activity results, and the Facebook session's lifecycle is forwarded through UiLifecycleHelper.
 */
package com.evverel;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.evverel.backend.APIRequest;
import com.evverel.backend.protocol.ExternalService;
import com.evverel.backend.protocol.ExternalServiceConnectRequest;
import com.evverel.backend.protocol.QuestionsAnswerRequest;
import com.evverel.backend.protocol.SharingSettingsRequest;
import com.evverel.backend.protocol.UploadPhotoRequest;
import com.evverel.config.EvverelConfiguration;
import com.evverel.lib.Facebook;
import com.evverel.lib.FileUploadTask;
import com.evverel.lib.ImageUtils;
import com.evverel.lib.Logger;
import com.evverel.lib.StringUtils;
import com.evverel.lib.model.Question;
import com.evverel.lib.model.SharingSettings;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerActivity extends LoggedInBaseActivity implements Session.StatusCallback {
	/**
	 * 3145728 is 3 × 1048576 bytes.
	 */
	private static final int MAX_GIF_SIZE = 3145728; // 3MB
	private static final int MEGABYTES = 1024 * 1024;
	private EditText answerText;
	private CheckBox shareToTwitterCheckBox, shareToFacebookCheckBox;
	/**
	 * Read from application data in onCreate; when it is null the activity returns home and
	 * finishes.
	 */
	private Question questionToAnswer;

	private static final String TAG = "Answer";
	private static final int PICK_FROM_GALLERY_REQUEST_CODE = 1;
	private static final int IMAGE_CAPTURE_REQUEST_CODE = 2;

	private ImageView addPictureImageView;
	/**
	 * Non-null means a picture is selected; it is saved under "file-uri" across recreation.
	 */
	private Uri imageFileUri;

	private UiLifecycleHelper uiHelper;
	/**
	 * Routes session changes from UiLifecycleHelper to onSessionStateChange, separately from this
	 * class's own call().
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper gets onCreate, onResume, onPause, onDestroy, onSaveInstanceState and
		// onActivityResult from this activity.
		this.uiHelper = new UiLifecycleHelper(this, callback);
		this.uiHelper.onCreate(savedInstanceState);
		setContentView(R.layout.answer);
		this.facebookNeedsPublishPermission = true;
		if (Facebook.useSDK()) {
		}
		this.questionToAnswer = this.getEvverelApplication().data.questionToAnswer;
		if (this.questionToAnswer != null) {
			this.shareToFacebookCheckBox = (CheckBox) this.findViewById(R.id.facebook_share_checkbox);
			this.shareToTwitterCheckBox = (CheckBox) this.findViewById(R.id.twitter_share_checkbox);
			this.shareToTwitterCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
					if (isChecked) {
						// Checking Twitter saves the preference and, while Twitter is unconnected,
						// starts the connect flow. Unchecking only saves false while Twitter is
						// connected.
						setSocialSharingPreference(SharingSettings.ShareType.TWITTER_SHARE_CHECK, true);
						if (!AnswerActivity.this.getSharingSettings().twitterIsConnected()) {
							callTwitterConnect();
						}
					} else {
						if (AnswerActivity.this.getSharingSettings().twitterIsConnected()) {
							setSocialSharingPreference(SharingSettings.ShareType.TWITTER_SHARE_CHECK, false);
						}
					}
				}
			});
			// Checking saves the preference. If Facebook is connected with a usable session,
			// publish permission is requested when missing; otherwise the connect flow starts.
			// Unchecking saves false only while connected with publish permission.
			this.shareToFacebookCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
					if (isChecked) {
						setSocialSharingPreference(SharingSettings.ShareType.FACEBOOK_SHARE_CHECK, true);
						if (getSharingSettings().facebookIsConnected() && Facebook.sessionOk()) {
							boolean hasPub = Facebook.hasPublishPermission();
							if (!hasPub) {
								Facebook.requestPublishPermissions(AnswerActivity.this);
							}
						} else {
							callFacebookConnect();
						}
					} else {
						if (getSharingSettings().facebookIsConnected() && Facebook.hasPublishPermission()) {
							setSocialSharingPreference(SharingSettings.ShareType.FACEBOOK_SHARE_CHECK, false);
						}
					}
				}
			});
			this.answerText = (EditText) this.findViewById(R.id.answer_text);
			this.addPictureImageView = (ImageView) findViewById(R.id.add_picture_button);
			// Restores a picture chosen before recreation; an empty saved string means none was
			// selected.
			if (savedInstanceState != null) {
				String fileUri = savedInstanceState.getString("file-uri");
				if (!fileUri.equals("")) {
					this.imageFileUri = Uri.parse(fileUri);
				}
			}
			updateAddPictureButtonAppearence();
		} else {
			// The views stay unset on this path, which is why updateButtons null-checks the
			// checkboxes.
			this.goHome();
			this.finish();
		}
		// Registered on every path and unregistered in onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(photoUploadCompletedReceiver, new IntentFilter("com.evverel.file_upload_completed"));

		this.updateButtons();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateLocale(this);
	}

	public void callTwitterConnect() {
		Intent i = new Intent(this, ConnectTwitterActivity.class);
		i.putExtra("callback", true);
		// Request code 2000 is matched in onActivityResult.
		this.startActivityForResult(i, 2000);
	}

	public void callFacebookConnect() {
		Facebook.connect(this, this);
	}

	private void updateButtons() {
		this.hideProgressDialog();
		SharingSettings sharingSettings = this.getSharingSettings();
		// Facebook shows as checked only when all four hold: settings loaded, account connected,
		// preference saved as true, and publish permission granted.
		boolean fbIsReady = sharingSettings != null && sharingSettings.facebookIsConnected()
				&& this.getSocialSharingPreference(SharingSettings.ShareType.FACEBOOK_SHARE_CHECK) && Facebook.hasPublishPermission();
		if (this.shareToFacebookCheckBox != null) {
			this.shareToFacebookCheckBox.setChecked(fbIsReady);
		}
		if (this.shareToTwitterCheckBox != null) {
			this.shareToTwitterCheckBox.setChecked(sharingSettings != null && sharingSettings.twitterIsConnected()
					&& this.getSocialSharingPreference(SharingSettings.ShareType.TWITTER_SHARE_CHECK));
		}
	}

	@Override
	public void dataReceived(APIRequest apiRequest, JSONObject data) throws JSONException {
		super.dataReceived(apiRequest, data);
		switch (apiRequest.apiCall) {
			case MY_QUESTIONS_ANSWER:
				this.hideProgressDialog();
				// Removes the first inbox question with the answered qid. The break matters
				// because continuing a for-each after remove would throw
				// ConcurrentModificationException.
				if (questionToAnswer != null) {
					for (Question q : this.getQuestions()) {
						if (q.qid.equals(this.questionToAnswer.qid)) {
							this.getQuestions().remove(q);
							break;
						}
					}
				}
				// Index 0 puts the newest answer first.
				this.getMyAnswers().add(0, new Question(data.getJSONObject("question")));
				this.displayMessage(R.string.inbox_answer_published_successfully);
				finish();
				break;
			case SETTINGS_SHARING_GET:
				this.updateButtons();
				break;
			case CONNECT_EXT:
				// A successful connect turns sharing on for that service before the checkboxes are
				// redrawn.
				switch (((ExternalServiceConnectRequest) apiRequest).getService()) {
					case FACEBOOK:
						this.getSharingSettings().setFacebookShare(true);
						if (!Facebook.hasPublishPermission()) {
							Facebook.requestPublishPermissions(this);
						}
						break;
					case TWITTER:
						this.getSharingSettings().setTwitterShare(true);
						break;
				}
				this.updateButtons();
				break;
			case UPLOAD_PHOTO:
				JSONObject upload = data.getJSONObject("upload");
				// onResume reads this flag to show the progress dialog again if the user comes
				// back mid-upload.
				this.getEvverelApplication().photoUploadInProgress = true;
					// targetResolution has the form "WxH"; for example, "640x480" gives maxWidth
					// 640 and maxHeight 480.
					String[] targetResolutionParts = upload.getString("targetResolution").split("x");
					int maxWidth = Integer.parseInt(targetResolutionParts[0]);
					int maxHeight = Integer.parseInt(targetResolutionParts[1]);
					FileUploadTask fileUploadTask = new FileUploadTask(
							upload.getString("requestId"),
							upload.getString("specs"),
							this.imageFileUri.getPath(),
							upload.getString("serviceUrl"),
							FileUploadTask.UPLOAD_TYPE_ANSWER);
					fileUploadTask.setImageMaxSize(maxWidth, maxHeight);
					fileUploadTask.execute(getEvverelApplication());
				break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		this.uiHelper.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		this.uiHelper.onResume();
		// The SETTINGS_SHARING_GET reply calls updateButtons, so the checkboxes are resynced on
		// each resume.
		enqueue(new SharingSettingsRequest());

		if (getEvverelApplication().photoUploadInProgress)   showProgressDialog();
		else   hideProgressDialog();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.uiHelper.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(photoUploadCompletedReceiver);
	}

	@Override
	public void errorReceived(APIRequest apiRequest, String error) {
		super.errorReceived(apiRequest, error);
		// An invalid Facebook token resets the SDK state when it is in use, re-authorizes, and
		// returns before updateButtons.
		if ("invalid_service_token".equals(error)) {
			ExternalServiceConnectRequest req = (ExternalServiceConnectRequest) apiRequest;
			if (ExternalService.FACEBOOK.equals(req.getService())) {
				if (Facebook.useSDK()) {
					Facebook.reset(this);
				}
				Facebook.authorize(this, this);
				return;
			}
		} else if ("permission_denied".equals(error)) {
			Facebook.reset(this);
		}
		this.updateButtons();
	}

	/********************** photo upload broadcast receiver **************************/

	private final BroadcastReceiver photoUploadCompletedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing resultCode is read as 2, and anything other than 1 counts as failure.
			int resultCode = intent.getIntExtra("resultCode", 2);
			if (resultCode == 1) {
				try {
					// The broadcast's requestId becomes the photoUrl argument, so it is sent in
					// the answer's "photoUrl" field.
					AnswerActivity.this.postAnswer(intent.getStringExtra("requestId"));
				} catch (JSONException e) {
					hideProgressDialog();
                }
			} else {
				AnswerActivity.this.displayMessage("File upload failed :(");
				AnswerActivity.this.hideProgressDialog();
			}
		}
	};

	/**
	 * A text-only answer needs non-whitespace text. A photo answer uploads first, and its text may
	 * be empty.
	 */
	public void answerClick(View view) throws JSONException {
		if (!pictureIsSelected()) {
			if (this.answerText.getText().toString().trim().length() > 0) {
				this.postAnswer(null);
				this.showProgressDialog();
			} else {
				this.displayMessage(R.string.inbox_answer_can_not_be_empty);
			}
		} else {
			this.enqueue(new UploadPhotoRequest(this.questionToAnswer));
			this.showProgressDialog();
		}

	}

	private void postAnswer(String photoUrl) throws JSONException {
		this.enqueue(new QuestionsAnswerRequest(this.questionToAnswer, this.getAnswerObject(photoUrl)));
	}


	/**
	 * Builds the answer JSON: "type" is photo or text depending on whether a picture is selected,
	 * "sharing" lists the checked services, and "body" is the raw text.
	 */
	private JSONObject getAnswerObject(String photoUrl) throws JSONException {
		JSONObject answer = new JSONObject();
		if (!pictureIsSelected()) {
			answer.put("type", "text");
		} else {
			answer.put("type", "photo");
		}

		ArrayList<String> sharing = new ArrayList<String>();
		if (this.shareToFacebookCheckBox.isChecked()) {
			sharing.add("facebook");
		}
		if (this.shareToTwitterCheckBox.isChecked()) {
			sharing.add("twitter");
		}
		answer.accumulate("sharing", new JSONArray(sharing));
		answer.accumulate("body", this.answerText.getText().toString());
		// Text answers pass null, so "photoUrl" is omitted.
		if (!StringUtils.isEmpty(photoUrl)) {
			answer.accumulate("photoUrl", photoUrl);
		}
		return answer;
	}

	/**
	 * If the picture can't be shown, the selection is cleared and the method calls itself once.
	 * That second call ends in the placeholder branch because pictureIsSelected is then false.
	 */
	private void updateAddPictureButtonAppearence() {
		if (pictureIsSelected()) {
			try {
				ImageUtils.setImageFromPathToImageView(imageFileUri.getPath(), addPictureImageView);
			} catch (Exception e) {
				this.displayMessage(R.string.misc_messages_error);
				this.imageFileUri = null;
				updateAddPictureButtonAppearence();
			}
		} else {
			this.addPictureImageView.setImageResource(R.drawable.ic_select_photo);
		}
	}

	private boolean pictureIsSelected() {
		return this.imageFileUri != null;
	}
	
	/**
	 * The value is compared with File.length, so it is used as a byte count.
	 */
	private int getGifMaxSize(){
		// falls back to the default when the configured value is missing or not positive
		Integer retvalMb = EvverelConfiguration.getInt("answer.gif_max_size", "3145728");
		if (retvalMb == null || retvalMb <= 0) {
			retvalMb = Integer.valueOf(MAX_GIF_SIZE);
		}
		return retvalMb;
	}

	/**
	 * Null clears the selection. For "file" URIs, a missing or unreadable file is replaced by the
	 * latest gallery picture (an empty gallery leaves the selection unchanged), and an oversize
	 * GIF is rejected. Non-null URIs with any other scheme
	 * leave the selection unchanged.
	 */
	private void selectPicture(Uri uri) {
		if (uri != null) {
			// Only "file" URIs are handled here.
			if (uri.getScheme().equals("file")) {
				File f = new File(uri.getPath());
				// A missing or unreadable file falls back to the newest gallery picture.
				if (!f.exists() || !f.canRead()) {
					String lastPicture = ImageUtils.getLastGalleryPicture(this);
					if (lastPicture == null) {
						return;
					}
					this.imageFileUri = Uri.fromFile(new File(lastPicture));
				} else{
					if (ImageUtils.isGif(f) && f.length() > getGifMaxSize()) {
						// GIFs above the size limit are rejected
						int maxSize = getGifMaxSize() / MEGABYTES;
						String s = String.format(getString(R.string.signup_photo_format_extended), maxSize);
						displayMessage(s);
						return;
					} else {
					this.imageFileUri = uri;
				}
				}
			}
		} else {
			// Null clears the selection, as on a cancelled capture or pick.
			this.imageFileUri = uri;
		}
		updateAddPictureButtonAppearence();
	}

	public void addPictureClick(View view) {
		// The same button removes a selected picture or adds one.
		if (pictureIsSelected()) {
			openRemovePictureDialog();
		} else {
			openAddPictureDialog();
		}
	}

	private void openRemovePictureDialog() {
		new AlertDialog.Builder(this).setTitle(R.string.inbox_remove_picture).setCancelable(true)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						AnswerActivity.this.imageFileUri = null;
						updateAddPictureButtonAppearence();
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
				}).create().show();
	}

	private void openAddPictureDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		DialogInterface.OnClickListener listener;
		// With a camera, item 0 is the camera and item 1 is the gallery; without one, the only
		// item is the gallery.
		if (deviceHasCamera()) {
			CharSequence[] items = {
					this.getString(R.string.inbox_camera),
					this.getString(R.string.inbox_choose_from_library)
			};
			listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					if (i == 0) {
						startImageCaptureActivity();
					} else {
						startGalleryActivity();
					}
				}
			};
			builder.setItems(items, listener);
		} else {
			CharSequence[] items = { this.getString(R.string.inbox_choose_from_library) };
			listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					startGalleryActivity();
				}
			};
			builder.setItems(items, listener);
		}
		builder.setCancelable(true);
		builder.create().show();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
		// The empty string stands for no picture and is checked in onCreate.
		if (this.imageFileUri == null) {
			outState.putString("file-uri", "");
		} else {
			outState.putString("file-uri", this.imageFileUri.toString());
		}
	}

	private void startGalleryActivity() {
		Intent i = new Intent(Intent.ACTION_PICK);
		i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		this.startActivityForResult(i, PICK_FROM_GALLERY_REQUEST_CODE);
	}

	private void startImageCaptureActivity() {
		try {
			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The URI is stored before capture so selectPicture can use it on return; a cancelled
			// capture then clears it with null.
			imageFileUri = ImageUtils.getTempImageFileUri(this);
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
			this.startActivityForResult(takePictureIntent, IMAGE_CAPTURE_REQUEST_CODE);
		} catch (IOException e){
			displayMessage(e.getMessage());
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result also reaches the Facebook lifecycle helper first.
		this.uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
		switch (requestCode) {
			case IMAGE_CAPTURE_REQUEST_CODE:
				if (resultCode == RESULT_OK) {
					selectPicture(imageFileUri);
				} else {
					selectPicture(null);
				}
				break;
			case PICK_FROM_GALLERY_REQUEST_CODE:
				if (resultCode == RESULT_OK) {
					Uri imageUri = ImageUtils.getImageUri(data, this);
					selectPicture(imageUri);
				} else {
					selectPicture(null);
				}
				break;
			// Result from ConnectTwitterActivity; codes -1 and -2 display the returned "result"
			// string, and other codes are ignored.
			case 2000:
				String result = null;
				if(data != null)   result = data.getStringExtra("result");
				switch (resultCode) {
					case -1:
					case -2:
						this.displayMessage(result);
						break;
				}
				break;
		}
		// Every result is also passed to the Facebook helper. A null success result does nothing,
		// and a "status" query value of "new" reports a missing user instead of enabling sharing.
		Facebook.onActivityResult(requestCode, resultCode, data, this, new Facebook.AuthorizationCallback() {
			@Override
			public void onSuccess(final String result) {
				Log.e(TAG, "auth success : " + result);
				if (result != null) {
					Uri uri = Uri.parse(result);
					String status = uri.getQueryParameter("status");
					if (!StringUtils.isEmpty(status) && status.equals("new")) {
						AnswerActivity.this.displayMessage(R.string.errors_user_not_found);
					} else {
						setSocialSharingPreference(SharingSettings.ShareType.FACEBOOK_SHARE_CHECK, true);
					}
				}
			}

			@Override
			public void onFailure(final String reason) {
				Logger.d(TAG, "auth failure : " + reason);
				AnswerActivity.this.displayMessage(reason);
			}
		});
		// Settings are re-requested after every result, so the checkboxes follow any connection
		// change.
		this.enqueue(new SharingSettingsRequest());
	}

	private boolean deviceHasCamera() {
		PackageManager pm = getPackageManager();
		// does the device have any camera?
		return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA) || pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)
				|| pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
	}

	private FacebookDialog.Callback dialogCallback = new FacebookDialog.Callback() {
		@Override
		public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
		}

		@Override
		public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
		}
	};

	/**
	 * Whatever the exception, the buttons are redrawn.
	 */
	private void onSessionStateChange(Session session, SessionState state, Exception exception) {
		if (exception instanceof FacebookOperationCanceledException) {
			// no problem
		} else if (exception instanceof FacebookAuthorizationException) {

		}
		this.updateButtons();
	}

	@Override
	public void call(Session session, SessionState state, Exception exception) {
		if (exception != null) {
			Crashlytics.logException(exception);
		}
		if (state == SessionState.OPENED) {
			if (!this.getSharingSettings().facebookIsConnected()) {
				Facebook.connect(this, this);
			}
		}
		this.enqueue(new SharingSettingsRequest());
	}
}
