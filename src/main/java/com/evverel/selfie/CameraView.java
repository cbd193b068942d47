/*
 * Shows a camera preview on a SurfaceView. setCamera stores the camera, its id and the window
 * rotation, and restart stops the preview, sets orientation and surface size, attaches the holder
 * and starts it again. restart runs from setCamera when a surface is present, and from
 * surfaceCreated and surfaceChanged once a camera is set. Failures inside restart are logged, not
 * thrown.
 */
package com.evverel.selfie;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.evverel.util.log.Logger;

/** A basic Camera preview class */
class CameraView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = SurfaceView.class.getSimpleName();

    private Camera camera = null;
    private View photoView;
    private int cameraId;
    private int windowRotation;

    public CameraView(Context context, View photoRelativeLayout) {
        super(context);
        this.photoView = photoRelativeLayout;

        getHolder().addCallback(this);
    }

    public void setCamera(Camera camera, int cameraId, int windowRotation) {
        this.camera = camera;
        this.cameraId = cameraId;
        this.windowRotation = windowRotation;

        // Restart now only if a surface exists; otherwise surfaceCreated does it once one does.
        if(getHolder().getSurface() != null) {
            restart();
        }
    }
    
    public void restart() {
        // restart assumes a camera has been set; with none, the call below throws and the catch
        // only logs it.
        try {
            camera.stopPreview();
            setCameraDisplayOrientationAndSize();

            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (Exception e) {
            Logger.d(TAG, "Error starting previewLayout: " +  e.getMessage());
        }
    }

    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            restart();
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // empty
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        if (getHolder().getSurface() == null || camera == null) {
            // preview surface does not exist
            return;
        }

        restart();
    }
    
    private void normalizeSize(Camera.Size cameraSize) {
        // Scales the size so its shorter side equals the photo view's width. Example: 1280x720
        // with a 1080 px wide view gives coef 1.5, so 1920x1080. The size is changed in place, and
        // each int field is truncated after multiplying.
        float coef = (float) photoView.getWidth() / (float) (cameraSize.width > cameraSize.height ? cameraSize.height : cameraSize.width);
        cameraSize.width *= coef;
        cameraSize.height *= coef;
    }

    int rotation(int windowRotation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = getRotationAngle(windowRotation);
        // Example: sensor orientation 90 with the window at 0 gives 90, then (360 - 90) % 360 =
        // 270; sensor 270 with the window at 90 gives 0, then 0.
        int result = (info.orientation + degrees) % 360;
        result = (360 - result) % 360;  // compensate the mirror
        return result;
    }

    private void setCameraDisplayOrientationAndSize() {
        int result = rotation(windowRotation);
        camera.setDisplayOrientation(result);

        Camera.Size previewSize = camera.getParameters().getPreviewSize();
        normalizeSize(previewSize);
        // At 90 or 270 the preview is shown turned, so width and height swap before the surface
        // size is fixed.
        boolean isWidthHeightSwap = (result == 90 || result == 270);
        int width = isWidthHeightSwap ? previewSize.height : previewSize.width;
        int height = isWidthHeightSwap ? previewSize.width : previewSize.height;
        getHolder().setFixedSize(width, height);
    }

    private int getRotationAngle(int rotation) {
        // Any value other than the four Surface constants maps to 0 degrees.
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
        return degrees;
    }
}
