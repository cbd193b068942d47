/*
 * Runs four camera and gallery actions of ComposeAnswerActivity only once their runtime permission
 * is held. Each ...WithPermissionCheck method runs its action at once if the permission is
 * granted; otherwise it asks the system under its own request code. The activity is expected to
 * pass the system's answer to onRequestPermissionsResult. That method matches the code, reruns the
 * action on a grant, and for the camera requests calls openCameraNeverAskAgain when the system
 * will no longer prompt. Only the background-camera action takes an argument, so that request is
 * parked in a static field until the answer arrives.
 */
package com.evverel.answering;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class ComposeAnswerActivityPermissionsDispatcher {
    private static final String[] PERMISSION_OPENCAMERA = new String[]{"android.permission.CAMERA"};

    /**
     * Request codes 0 to 3 are distinct, and the switch in onRequestPermissionsResult uses them to
     * tell the four actions apart.
     */
    private static final int REQUEST_OPENCAMERA = 0;

    static void openCameraWithPermissionCheck(@NonNull ComposeAnswerActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENCAMERA)) {
            target.openCamera();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA);
        }
    }

    private static final String[] PERMISSION_OPENVIDEORECORDER = new String[]{"android.permission.CAMERA"};

    /**
     * This asks for the same CAMERA permission as openCamera but under its own code, so a grant
     * reopens the video recorder rather than the camera.
     */
    private static final int REQUEST_OPENVIDEORECORDER = 3;

    static void openVideoRecorderWithPermissionCheck(@NonNull ComposeAnswerActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENVIDEORECORDER)) {
            target.openVideoRecorder();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_OPENVIDEORECORDER, REQUEST_OPENVIDEORECORDER);
        }
    }

    private static final String[] PERMISSION_OPENCAMERAFORANSWERBACKGROUND = new String[]{"android.permission.CAMERA"};

    private static final int REQUEST_OPENCAMERAFORANSWERBACKGROUND = 1;

    /**
     * Holds the request's source argument across the asynchronous permission dialog; it is set
     * only when a prompt is shown and cleared when the answer arrives.
     */
    private static GrantableRequest PENDING_OPENCAMERAFORANSWERBACKGROUND;

    static void openCameraForAnswerBackgroundWithPermissionCheck(@NonNull ComposeAnswerActivity target, String source) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENCAMERAFORANSWERBACKGROUND)) {
            target.openCameraForAnswerBackground(source);
        } else {
            // Stored before the prompt because the answer comes back later. A second call before
            // that answer replaces the first, so only the latest source is used.
            PENDING_OPENCAMERAFORANSWERBACKGROUND = new ComposeAnswerActivityOpenCameraForAnswerBackgroundPermissionRequest(target, source);
            ActivityCompat.requestPermissions(target, PERMISSION_OPENCAMERAFORANSWERBACKGROUND, REQUEST_OPENCAMERAFORANSWERBACKGROUND);
        }
    }

    private static final String[] PERMISSION_OPENCUSTOMGALLERY = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};

    private static final int REQUEST_OPENCUSTOMGALLERY = 2;

    static void openCustomGalleryWithPermissionCheck(@NonNull ComposeAnswerActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENCUSTOMGALLERY)) {
            target.openCustomGallery();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_OPENCUSTOMGALLERY, REQUEST_OPENCUSTOMGALLERY);
        }
    }

    static void onRequestPermissionsResult(@NonNull ComposeAnswerActivity target, int requestCode,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_OPENCAMERA: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openCamera();
                } else {
                    // After a denial, a false rationale result means the system will not show the
                    // prompt again, so the activity is told it must handle that itself.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_OPENCAMERA)) {
                        target.openCameraNeverAskAgain();
                    }
                }
                break;
            }
            case REQUEST_OPENCAMERAFORANSWERBACKGROUND:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // If no pending request is stored, a grant has nothing to replay and does
                    // nothing.
                    if (PENDING_OPENCAMERAFORANSWERBACKGROUND != null) {
                        PENDING_OPENCAMERAFORANSWERBACKGROUND.grant();
                    }
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_OPENCAMERAFORANSWERBACKGROUND)) {
                        target.openCameraNeverAskAgain();
                    }
                }
                // Cleared after a grant and after a denial, so a later answer cannot replay this
                // request.
                PENDING_OPENCAMERAFORANSWERBACKGROUND = null;
                break;
            // A denied gallery request takes no further action, unlike the three camera requests.
            case REQUEST_OPENCUSTOMGALLERY: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openCustomGallery();
                }
                break;
            }
            case REQUEST_OPENVIDEORECORDER: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openVideoRecorder();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_OPENVIDEORECORDER)) {
                        target.openCameraNeverAskAgain();
                    }
                }
                break;
            }
        }
    }

    /**
     * Holds the activity only weakly, so the static pending field does not keep a finished
     * activity alive. grant() quietly returns if the activity has already been collected.
     */
    private static final class ComposeAnswerActivityOpenCameraForAnswerBackgroundPermissionRequest implements GrantableRequest {
        private final WeakReference<ComposeAnswerActivity> weakTarget;
        private final String source;

        private ComposeAnswerActivityOpenCameraForAnswerBackgroundPermissionRequest(@NonNull ComposeAnswerActivity target, String source) {
            this.weakTarget = new WeakReference<>(target);
            this.source = source;
        }

        @Override
        public void grant() {
            ComposeAnswerActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.openCameraForAnswerBackground(source);
        }
    }
}
