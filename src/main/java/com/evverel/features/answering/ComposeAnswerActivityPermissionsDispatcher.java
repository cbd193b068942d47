/*
 * Guards three ComposeAnswerActivity actions behind the camera permission. Each
 * WithPermissionCheck method runs its action at once if the permission is already held; otherwise
 * it asks for the permission under its own request code. The activity must forward its permission
 * results to onRequestPermissionsResult. That method matches the code, runs the action on a grant,
 * and calls openCameraNeverAskAgain on a denial when no rationale should be shown. Only the
 * background flow takes an argument, so it parks a pending request in a static field that the
 * result handler grants and then clears.
 */
package com.evverel.features.answering;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class ComposeAnswerActivityPermissionsDispatcher {
    private static final String[] PERMISSION_OPENCAMERA = {"android.permission.CAMERA"};
    /**
     * Request codes 0, 1 and 2 tell the three flows apart in onRequestPermissionsResult, so they
     * must stay distinct.
     */
    private static final int REQUEST_OPENCAMERA = 0;

    static void openCameraWithPermissionCheck(@NonNull ComposeAnswerActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENCAMERA)) {
            target.openCamera();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA);
        }
    }

    private static final String[] PERMISSION_OPENCAMERAFORANSWERBACKGROUND = {"android.permission.CAMERA"};
    private static final int REQUEST_OPENCAMERAFORANSWERBACKGROUND = 1;

    /**
     * Static and single, so at most one background request waits at a time. A second call before
     * the result arrives replaces the first, and only the latest background string is used.
     */
    private static GrantableRequest PENDING_OPENCAMERAFORANSWERBACKGROUND;

    static void openCameraForAnswerBackgroundWithPermissionCheck(@NonNull ComposeAnswerActivity target, String background) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENCAMERAFORANSWERBACKGROUND)) {
            target.openCameraForAnswerBackground(background);
        } else {
            // Saved before asking so that the background argument is still available when the
            // result callback fires.
            PENDING_OPENCAMERAFORANSWERBACKGROUND = new ComposeAnswerActivityOpenCameraForAnswerBackgroundPermissionRequest(target, background);
            ActivityCompat.requestPermissions(target, PERMISSION_OPENCAMERAFORANSWERBACKGROUND, REQUEST_OPENCAMERAFORANSWERBACKGROUND);
        }
    }

    private static final String[] PERMISSION_OPENVIDEORECORDER = {"android.permission.CAMERA"};
    private static final int REQUEST_OPENVIDEORECORDER = 2;

    static void openVideoRecorderWithPermissionCheck(@NonNull ComposeAnswerActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENVIDEORECORDER)) {
            target.openVideoRecorder();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_OPENVIDEORECORDER, REQUEST_OPENVIDEORECORDER);
        }
    }

    static void onRequestPermissionsResult(@NonNull ComposeAnswerActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_OPENCAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openCamera();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_OPENCAMERA)) {
                    target.openCameraNeverAskAgain();
                }
                break;
            case REQUEST_OPENCAMERAFORANSWERBACKGROUND:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_OPENCAMERAFORANSWERBACKGROUND != null) {
                        PENDING_OPENCAMERAFORANSWERBACKGROUND.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_OPENCAMERAFORANSWERBACKGROUND)) {
                    target.openCameraNeverAskAgain();
                }
                // Cleared after every result, granted or denied, so a later result cannot replay a
                // stale request.
                PENDING_OPENCAMERAFORANSWERBACKGROUND = null;
                break;
            case REQUEST_OPENVIDEORECORDER:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openVideoRecorder();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_OPENVIDEORECORDER)) {
                    // All three flows share openCameraNeverAskAgain for the permanent-refusal
                    // case.
                    target.openCameraNeverAskAgain();
                }
                break;
            default:
                break;
        }
    }

    private final static class ComposeAnswerActivityOpenCameraForAnswerBackgroundPermissionRequest implements GrantableRequest {
        /**
         * Held weakly so the static pending field does not keep the activity reachable; proceed
         * and grant do nothing once it has been collected.
         */
        private final WeakReference<ComposeAnswerActivity> weakTarget;
        private final String background;

        private ComposeAnswerActivityOpenCameraForAnswerBackgroundPermissionRequest(@NonNull ComposeAnswerActivity target,
                                                                                    String background) {
            this.weakTarget = new WeakReference<>(target);
            this.background = background;
        }

        @Override
        public void proceed() {
            // proceed asks for the permission again under the same request code, so its result
            // returns through the same switch case.
            ComposeAnswerActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_OPENCAMERAFORANSWERBACKGROUND, REQUEST_OPENCAMERAFORANSWERBACKGROUND);
        }

        @Override
        public void cancel() {
        }

        @Override
        public void grant() {
            ComposeAnswerActivity target = weakTarget.get();
            if (target == null) return;
            target.openCameraForAnswerBackground(background);
        }
    }
}
