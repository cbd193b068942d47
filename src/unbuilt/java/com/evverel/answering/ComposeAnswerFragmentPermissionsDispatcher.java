/*
 * Gates three media actions of ComposeAnswerFragment behind Android runtime permissions using the
 * PermissionsDispatcher helpers. Each ...WithCheck method runs the action at once when the
 * permissions are already held, and otherwise asks the fragment to request them under its own
 * request code. The fragment must forward its permission result to onRequestPermissionsResult,
 * which matches the code and then runs the action or falls back. Only the image picker carries an
 * argument, so only it parks a pending request in static state between the two calls.
 */
package com.evverel.answering;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class ComposeAnswerFragmentPermissionsDispatcher {
  private static final String[] PERMISSION_OPENIMAGEPICKER = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

  /**
   * Request codes 8, 9 and 10 are how onRequestPermissionsResult tells the three flows apart, so
   * they must stay distinct.
   */
  private static final int REQUEST_OPENIMAGEPICKER = 8;

  /**
   * Shared by every fragment instance; a second image-picker request made before the result
   * arrives replaces the first.
   */
  private static GrantableRequest PENDING_OPENIMAGEPICKER;

  private static final String[] PERMISSION_OPENCAMERA = new String[] {"android.permission.CAMERA"};

  private static final int REQUEST_OPENCAMERA = 9;

  private static final String[] PERMISSION_OPENVIDEORECORDER = new String[] {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

  private static final int REQUEST_OPENVIDEORECORDER = 10;

  static void openImagePickerWithCheck(ComposeAnswerFragment target, String mimeType) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_OPENIMAGEPICKER)) {
      target.openImagePicker(mimeType);
    } else {
      // The mime type cannot travel through the system permission dialog, so it is kept in the
      // pending request and replayed by grant().
      PENDING_OPENIMAGEPICKER = new OpenImagePickerPermissionRequest(target, mimeType);
      target.requestPermissions(PERMISSION_OPENIMAGEPICKER, REQUEST_OPENIMAGEPICKER);
    }
  }

  static void openCameraWithCheck(ComposeAnswerFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_OPENCAMERA)) {
      target.openCamera();
    } else {
      target.requestPermissions(PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA);
    }
  }

  static void openVideoRecorderWithCheck(ComposeAnswerFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_OPENVIDEORECORDER)) {
      target.openVideoRecorder();
    } else {
      target.requestPermissions(PERMISSION_OPENVIDEORECORDER, REQUEST_OPENVIDEORECORDER);
    }
  }

  static void onRequestPermissionsResult(ComposeAnswerFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_OPENIMAGEPICKER:
      // If the app targets an SDK below 23 and the permission is still not held, the result is
      // ignored and nothing opens.
      if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_OPENIMAGEPICKER)) {
        return;
      }
      if (PermissionUtils.verifyPermissions(grantResults)) {
        if (PENDING_OPENIMAGEPICKER != null) {
          PENDING_OPENIMAGEPICKER.grant();
        }
      }
      PENDING_OPENIMAGEPICKER = null;
      break;
      case REQUEST_OPENCAMERA:
      if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_OPENCAMERA)) {
        return;
      }
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.openCamera();
      }
      break;
      case REQUEST_OPENVIDEORECORDER:
      if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_OPENVIDEORECORDER)) {
        // Camera and audio are asked for together; below target SDK 23 with either one missing,
        // the recorder still opens, only without audio.
        target.openVideoRecorderWithoutRecordAudioPermission();
        return;
      }
      // Every entry in grantResults must be granted; for example, {0, -1} (camera granted, audio
      // denied) fails this check and takes the no-audio path below.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.openVideoRecorder();
      } else {
        target.openVideoRecorderWithoutRecordAudioPermission();
      }
      break;
      default:
      break;
    }
  }

  private static final class OpenImagePickerPermissionRequest implements GrantableRequest {
    private final WeakReference<ComposeAnswerFragment> weakTarget;

    private final String mimeType;

    private OpenImagePickerPermissionRequest(ComposeAnswerFragment target, String mimeType) {
      // Held weakly so the pending request does not keep a destroyed fragment alive; grant() then
      // does nothing if the fragment has been collected.
      this.weakTarget = new WeakReference<ComposeAnswerFragment>(target);
      this.mimeType = mimeType;
    }

    @Override
    public void grant() {
      ComposeAnswerFragment target = weakTarget.get();
      if (target == null) return;
      target.openImagePicker(mimeType);
    }
  }
}
