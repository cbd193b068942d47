/*
 * Shows a live front-camera preview, takes a selfie, crops it to a centred square, rotates and
 * mirrors it, and uploads it as the user's avatar before opening the main screen. onResume opens
 * the camera, sizes its preview, sets the container's proportions and hands the camera to the
 * embedded CameraView, which restarts the preview whenever its surface appears or changes. onPause
 * releases the camera. setPhoto switches the screen between two states: capturing, with a coloured
 * background, the Capture and Skip buttons and a running preview; and reviewing, with a white
 * background, the photo, Undo and Continue. Both Continue and Skip end in proceedToHome, which
 * records which path was taken.
 */
package com.evverel.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.core.maincontainer.MainActivity;
import com.evverel.core.upload.AvatarUpload;
import com.evverel.custom.ImageSelectionHelper;
import com.evverel.dialog.PromptDialog;
import com.evverel.statistics.gtm.GtmPushHelper;
import com.evverel.statistics.gtm.events.InteractionEvent;
import com.evverel.upload.ImageUploadCallback;
import com.evverel.util.log.Logger;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The mCamera field is shared between the capture button, startCameraPreview and releaseCamera,
 * and is null whenever the activity is paused or the camera failed to open.
 */
public class SelfieActivity extends AppCompatActivity {

    private View mAbove;
    private View mBelow;

    private View mMessageWrapper;
    private TextView mMessageText;

    private Button mContinueButton;
    private Button mSkipButton;

    private View mButtonWrapper;
    private ImageButton mCaptureButton;
    private ImageButton mUndoButton;

    private RelativeLayout mPhotoWrapper;
    private PhotoView mPhotoView;

    private View mOverlay;

    private FrameLayout mPreviewLayout;
    private CameraView mCameraPreview;

    private ContainerLayout mContainer;

    private boolean mLayoutComplete;
    private int mCameraId;
    private Camera mCamera;

    private Bitmap mPhoto;

    private ProgressDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selfie);

        mPhotoView = (PhotoView) findViewById(R.id.selfiePhotoView);
        // CameraView reads the PhotoView's width to scale its preview, so the photo view must be
        // found before the preview is built.
        mCameraPreview = new CameraView(this, mPhotoView);
        mPreviewLayout = (FrameLayout) findViewById(R.id.selfiePreview);
        mPreviewLayout.addView(mCameraPreview);

        mMessageText = (TextView) findViewById(R.id.selfieMessageText);
        mMessageText.setTextColor(Color.WHITE);

        mAbove = findViewById(R.id.above);
        mBelow = findViewById(R.id.below);

        mMessageWrapper = findViewById(R.id.messageWrapper);

        mButtonWrapper = findViewById(R.id.buttonWrapper);
        mPhotoWrapper = (RelativeLayout) findViewById(R.id.photoWrapper);

        mOverlay = findViewById(R.id.overlay);
        mContainer = (ContainerLayout) findViewById(R.id.container);

        // Stays -1 when no front camera exists; canTakeSelfie uses the same lookup, so callers can
        // check it before starting this screen.
        mCameraId = findFirstFrontFacingCamera();

        mCaptureButton = (ImageButton) findViewById(R.id.capture);
        mCaptureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps while the camera is released are ignored; a failing takePicture is logged
                // and turned into the error dialog.
                if (mCamera != null) {
                    try {
                        mCamera.takePicture(null, null, getPictureCallback());
                    } catch (Throwable t) {
                        Logger.e(SelfieActivity.class.getSimpleName(), "Could not take selfie", t);
                        showCouldNotTakeSelfieDialog();
                    }
                }
            }
        });

        mUndoButton = (ImageButton) findViewById(R.id.undo);
        mUndoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning to the capture state also restarts the preview, which the camera stops
                // after taking a picture.
                setPhoto(null);
            }
        });

        mContinueButton = (Button) findViewById(R.id.continueButton);
        mContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                // Registers an avatar upload with the shared helper and a listener; the upload
                // itself starts only on the next call, with the currently shown photo.
                ImageSelectionHelper.INSTANCE.attachInstance(SelfieActivity.this, new AvatarUpload(), null)
                        .attachListener(new ImageUploadCallback() {
                            @Override
                            public void onUploadSuccess(String uploadRequestId) {
                                dismissProgressDialog();
                                proceedToHome(false);
                            }

                            @Override
                            public void onUploadError(int errorMessage) {
                                dismissProgressDialog();
                                // errorMessage is a string resource id, so Toast shows the text
                                // that resource names.
                                Toast.makeText(SelfieActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                            }
                        });
                ImageSelectionHelper.INSTANCE.uploadImage(mPhoto);
            }
        });

        mSkipButton = (Button) findViewById(R.id.skipButton);
        mSkipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceedToHome(true);
            }
        });

        mLayoutComplete = false;
        // Global layout fires on every layout pass, and changing layout params below causes
        // another one, so the flag limits the work to the first pass.
        findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!mLayoutComplete) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mPhotoWrapper.getLayoutParams();
                    params.weight = 0;
                    // Drops the weight and fixes the wrapper to a square as wide as the measured
                    // PhotoView, e.g. 1080 by 1080.
                    params.width = params.height = mPhotoView.getWidth();
                    mPhotoWrapper.setLayoutParams(params);

                    LinearLayout.LayoutParams overlayParams = (LinearLayout.LayoutParams) mOverlay.getLayoutParams();
                    overlayParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mOverlay.setLayoutParams(overlayParams);

                    mLayoutComplete = true;
                    // Puts the UI into the initial capture state only once sizes are known.
                    setPhoto(null);
                }
            }
        });
    }

    /**
     * Non-cancellable error prompt with only an OK action; accepting it leaves the screen as if
     * the selfie had been skipped.
     */
    private void showCouldNotTakeSelfieDialog() {
        Bundle bundle = new Bundle();
        bundle.putString("dialogTitle", getString(R.string.search_s_contacts_no_permission_heading));
        bundle.putString("dialogMessage", getString(R.string.errors_something_went_wrong));
        bundle.putBoolean("isCancellable", false);
        bundle.putInt("dialogPositiveAction", R.string.ok);

        PromptDialog.newInstance(bundle).withoutCancelButton()
                .attachListener(new PromptDialog.OnPromptResponseListener() {
                    @Override
                    public void onPromptAccepted() {
                        proceedToHome(true);
                    }
                }).show(getSupportFragmentManager(), SelfieActivity.class.getSimpleName());
    }

    private Camera.PictureCallback getPictureCallback() {
        return new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 1 decodes at full resolution.
                options.inSampleSize = 1;
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                int x = bitmap.getWidth();
                int y = bitmap.getHeight();
                // Crops to the centred square whose side is the shorter edge, e.g. 1920x1080 gives
                // left offset 960 - 540 = 420 and a 1080x1080 square.
                if (x > y) {
                    bitmap = Bitmap.createBitmap(bitmap, (x / 2 - y / 2), 0, y, y);
                } else {
                    bitmap = Bitmap.createBitmap(bitmap, 0, (y / 2 - x / 2), x, x);
                }

                // Uses the same angle as the preview so the saved photo matches what was shown,
                // then flips vertically to mirror it.
                final int rotation = mCameraPreview.rotation();
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                matrix.postScale(1, -1);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                setPhoto(bitmap);
            }
        };
    }

    /**
     * The analytics event label is the only difference between the skip and take paths; the
     * incoming intent data is passed on and the activity finishes, so Back does not return here.
     */
    private void proceedToHome(boolean selfieSkipped) {
        if (selfieSkipped) {
            new GtmPushHelper(this).pushEvent(new InteractionEvent("skip-selfie", getClass().getSimpleName()));
        } else {
            new GtmPushHelper(this).pushEvent(new InteractionEvent("take-selfie", getClass().getSimpleName()));
        }

        Intent intent = new Intent(SelfieActivity.this, MainActivity.class);
        intent.setData(getIntent().getData());
        intent.putExtra("newUser", true);
        startActivity(intent);
        finish();
    }

    /**
     * SurfaceView that draws the camera preview; it gets the camera only through setCamera and
     * never releases it.
     */
    private class CameraView extends SurfaceView implements SurfaceHolder.Callback {

        private View mPhotoView;
        private Camera mCamera = null;

        public CameraView(Context context, View photoView) {
            super(context);
            mPhotoView = photoView;
            getHolder().addCallback(this);
        }

        /**
         * If the surface already exists, starts the preview now; otherwise surfaceCreated will.
         */
        void setCamera(Camera camera) {
            mCamera = camera;

            if (getHolder().getSurface() != null) {
                restart();
            }
        }

        /**
         * Stops, reorients, resizes and reattaches the preview in that order; any failure,
         * including a camera that is not set, is only logged, so the screen stays without a
         * preview.
         */
        void restart() {
            try {
                mCamera.stopPreview();

                setCameraDisplayOrientationAndSize();

                mCamera.setPreviewDisplay(getHolder());
                mCamera.startPreview();
            } catch (Exception e) {
                Logger.d("SelfieActivity", "Error starting mPreviewLayout: " + e.getMessage());
            }
        }

        public void surfaceCreated(SurfaceHolder holder) {
            if (mCamera != null) {
                restart();
            }
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            // empty. Take care of releasing the Camera preview in your activity.
        }

        /**
         * Each change of surface size or format restarts the preview so orientation and size are
         * applied again.
         */
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            if (getHolder().getSurface() == null || mCamera == null) {
                return;
            }
            restart();
        }

        /**
         * Scales the size in place so its shorter side equals the PhotoView width, e.g. 1280x720
         * with a 1080 wide view gives ratio 1.5 and 1920x1080.
         */
        private void normalizeSize(Camera.Size size) {
            int referenceSize = mPhotoView.getWidth();
            float ratio;
            if (size.width > size.height) {
                ratio = (float) referenceSize / (float) size.height;
            } else {
                ratio = (float) referenceSize / (float) size.width;
            }
            size.width = (int) ((float) size.width * ratio);
            size.height = (int) ((float) size.height * ratio);
        }

        /**
         * Converts the display rotation to degrees and compensates for the front camera's mounting
         * angle, e.g. sensor orientation 270 with display at 0 gives (270 + 0) % 360 = 270, then
         * (360 - 270) % 360 = 90.
         */
        private int rotation() {
            android.hardware.Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(mCameraId, info);
            int rotation = SelfieActivity.this.getWindowManager().getDefaultDisplay().getRotation();
            int degrees = 0;
            switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }

            int result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
            return result;
        }

        private void setCameraDisplayOrientationAndSize() {
            final int rotation = rotation();
            mCamera.setDisplayOrientation(rotation);

            final Camera.Size previewSize = mCamera.getParameters().getPreviewSize();
            normalizeSize(previewSize);

            // When the preview is turned a quarter turn, width and height are swapped so the
            // surface buffer matches the rotated image.
            if (rotation == 90 || rotation == 270) {
                getHolder().setFixedSize(previewSize.height, previewSize.width);
            } else {
                getHolder().setFixedSize(previewSize.width, previewSize.height);
            }
        }
    }

    public static boolean canTakeSelfie(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA) && findFirstFrontFacingCamera() >= 0;
    }

    /**
     * Returns the id of the lowest numbered front-facing camera, or -1 if there is none.
     */
    private static int findFirstFrontFacingCamera() {
        int foundId = -1;
        int numCams = Camera.getNumberOfCameras();
        for (int camId = 0; camId < numCams; camId++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(camId, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                foundId = camId;
                break;
            }
        }

        return foundId;
    }

    /**
     * Square ImageView that paints its stored colour over the photo everywhere except an oval,
     * through an offscreen bitmap whose oval pixels are cleared on each draw.
     */
    private static class PhotoView extends ImageView {

        private Canvas mOffscreen;
        private Bitmap mOffscreenBitmap;

        public PhotoView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public PhotoView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int measureSpec;
            // Measures as a square whose side is the smaller available dimension, e.g. 1080 wide
            // and 1500 tall gives 1080 by 1080.
            if (height > width) {
                measureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            } else {
                measureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
            super.onMeasure(measureSpec, measureSpec);
        }

        private int mBackgroundColor;

        /**
         * Only stores the colour used for the area outside the oval and redraws; it does not call
         * the ImageView version.
         */
        public void setBackgroundColor(final int backgroundColor) {
            mBackgroundColor = backgroundColor;
            invalidate();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The offscreen bitmap is rebuilt at each size change, so onDraw always has one of the
            // view's current size.
            mOffscreenBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            mOffscreenBitmap.eraseColor(Color.TRANSPARENT);
            mOffscreen = new Canvas(mOffscreenBitmap);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            final Rect backgroundRect = new Rect(0, 0, getWidth(), getHeight());
            final RectF photoRect = new RectF(getLeft(), getTop(), getRight(), getBottom());

            final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            backgroundPaint.setStyle(Paint.Style.FILL);
            backgroundPaint.setColor(mBackgroundColor);

            // The colour fill is repainted before each clear, so the oval is cut anew from a full
            // background on every draw.
            mOffscreen.drawRect(backgroundRect, backgroundPaint);
            final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            maskPaint.setStyle(Paint.Style.FILL);
            // CLEAR mode sets the oval's pixels fully transparent, so the image drawn by
            // super.onDraw shows through that area.
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            maskPaint.setColor(Color.TRANSPARENT);
            mOffscreen.drawOval(photoRect, maskPaint);

            canvas.drawBitmap(mOffscreenBitmap, 0, 0, null);
        }
    }

    /**
     * RelativeLayout whose width is narrowed to an aspect ratio derived from the camera preview,
     * never widened beyond what the parent offers.
     */
    private static class ContainerLayout extends RelativeLayout {

        private int mAspectRatioWidth;
        private int mAspectRatioHeight;

        public ContainerLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public ContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        /**
         * The first argument is stored as the divisor, so with 1280 and 720 the width becomes 720
         * times the height divided by 1280.
         */
        public void setAspectRatio(final int aspectRatioWidth, final int aspectRatioHeight) {
            mAspectRatioHeight = aspectRatioWidth;
            mAspectRatioWidth = aspectRatioHeight;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int originalWidth = MeasureSpec.getSize(widthMeasureSpec);
            int originalHeight = MeasureSpec.getSize(heightMeasureSpec);
            // Both aspect values are 0 until setAspectRatio is called, so a measure before that
            // keeps the original width.
            int calculatedWidth = mAspectRatioHeight == 0 ? originalWidth
                    : (mAspectRatioWidth * originalHeight / mAspectRatioHeight);
            final int finalWidth;
            // Uses the ratio width only when it is narrower, e.g. height 1600 gives 720 * 1600 /
            // 1280 = 900, kept if the parent offers more than 900.
            if (calculatedWidth < originalWidth) {
                finalWidth = calculatedWidth;
            } else {
                finalWidth = originalWidth;
            }
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(originalHeight, MeasureSpec.EXACTLY)
            );
        }
    }

    /**
     * Stores the photo that Continue uploads; null means the capture state, and visibility is
     * toggled so each state shows exactly one of Capture or Undo and one of Skip or Continue.
     */
    private void setPhoto(Bitmap bitmap) {
        mPhoto = bitmap;
        if (bitmap == null) {
            setBackgroundColor(getResources().getColor(R.color.pinkishOrange));
            mPhotoView.setImageResource(android.R.color.transparent);
            mMessageText.setText(R.string.onboarding_avatar_photo_how_you_look);
            mMessageText.setTextColor(Color.WHITE);
            mUndoButton.setVisibility(View.INVISIBLE);
            mCaptureButton.setVisibility(View.VISIBLE);
            mContinueButton.setVisibility(View.INVISIBLE);
            mSkipButton.setVisibility(View.VISIBLE);
            mCameraPreview.restart();
        } else {
            setBackgroundColor(Color.WHITE);
            mPhotoView.setImageBitmap(bitmap);
            mMessageText.setText(R.string.onboarding_avatar_photo_looking_good);
            mMessageText.setTextColor(Color.BLACK);
            mUndoButton.setVisibility(View.VISIBLE);
            mCaptureButton.setVisibility(View.INVISIBLE);
            mContinueButton.setVisibility(View.VISIBLE);
            mSkipButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Applies the colour to each area around the photo so the screen reads as one surface; for the
     * PhotoView it sets the colour outside the oval.
     */
    private void setBackgroundColor(int color) {
        findViewById(android.R.id.content).setBackgroundColor(color);
        mAbove.setBackgroundColor(color);
        mBelow.setBackgroundColor(color);
        mMessageWrapper.setBackgroundColor(color);
        mButtonWrapper.setBackgroundColor(color);
        mPhotoView.setBackgroundColor(color);
    }

    /**
     * Width to height ratio times 100, truncated, e.g. 1920x1080 gives 177, so sizes with nearly
     * equal ratios compare as equal.
     */
    private static int approximateAspectRatio(Camera.Size size) {
        return (int) ((100.0f * (float) size.width) / (float) size.height);
    }

    private static void setOptimalCameraPreviewSize(Camera camera) {
        Camera.Parameters cameraParameters = camera.getParameters();
        final Camera.Size pictureSize = cameraParameters.getPictureSize();

        List<Camera.Size> supportedPreviewSizes = cameraParameters.getSupportedPreviewSizes();
        // Sorts the supported sizes by height, tallest first.
        Collections.sort(supportedPreviewSizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size s1, Camera.Size s2) {
                return s2.height - s1.height;
            }
        });

        Camera.Size previewSize = supportedPreviewSizes.get(0);
        // Every match overwrites the choice, so the last match wins, i.e. the shortest size with
        // the picture's ratio; with none, the tallest size stays. E.g. a 4:3 picture ratio of 133
        // with 1440x1080, 1280x720 and 640x480 picks 640x480.
        for (Camera.Size size : supportedPreviewSizes) {
            if (approximateAspectRatio(size) == approximateAspectRatio(pictureSize)) {
                previewSize = size;
            }
        }

        cameraParameters.setPreviewSize(previewSize.width, previewSize.height);
        camera.setParameters(cameraParameters);
    }

    private void setContainerAspectRatioFromCameraPreview() {
        final Camera.Size previewSize = mCamera.getParameters().getPreviewSize();
        // Always passes the longer side first, whatever the preview's orientation.
        if (previewSize.width > previewSize.height) {
            mContainer.setAspectRatio(previewSize.width, previewSize.height);
        } else {
            mContainer.setAspectRatio(previewSize.height, previewSize.width);
        }
    }

    private void showProgressDialog() {
        // Dismisses any dialog still showing, so repeated taps leave only one on screen.
        dismissProgressDialog();

        mProgressDialog = ProgressDialog.show(this, "", getString(R.string.misc_messages_loading), true);
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * The camera must be opened and its preview size set before the container ratio and CameraView
     * read that size; any failure here is logged and shows the error dialog.
     */
    private void startCameraPreview() {
        try {
            mCamera = Camera.open(mCameraId);

            if (mCamera != null) {
                setOptimalCameraPreviewSize(mCamera);
                setContainerAspectRatioFromCameraPreview();
                mCameraPreview.setCamera(mCamera);
            }
        } catch (Throwable t) {
            Logger.e(SelfieActivity.class.getSimpleName(), "Could not start camera preview", t);
            showCouldNotTakeSelfieDialog();
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startCameraPreview();
    }

    /**
     * Releases the camera before the superclass pause so it is freed on each pause, and onResume
     * reopens it.
     */
    @Override
    protected void onPause() {
        releaseCamera();
        super.onPause();
    }
}
