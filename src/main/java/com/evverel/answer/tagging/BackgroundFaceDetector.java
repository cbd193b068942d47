/*
 * Runs Google Play Services face detection on one bitmap off the main thread and delivers the
 * faces back on the main thread. A caller builds it with a context and a listener, then calls
 * detect once, because an AsyncTask instance can execute only once. The context is held weakly, so
 * if it has been collected, detection is skipped and the listener is never called.
 */
package com.evverel.answer.tagging;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;

import java.lang.ref.WeakReference;

class BackgroundFaceDetector extends AsyncTask<Bitmap, Void, SparseArray<Face>> {
    private final WeakReference<Context> weakContext;
    private final OnFacesDetectedListener facesListener;

    public BackgroundFaceDetector(Context context, OnFacesDetectedListener facesListener) {
        weakContext = new WeakReference<>(context);
        this.facesListener = facesListener;
    }

    public void detect(Bitmap bitmap) {
        execute(bitmap);
    }

    @Override
    protected SparseArray<Face> doInBackground(Bitmap... bitmaps) {
        SparseArray<Face> detectedFaces = null;
        Bitmap bitmap = bitmaps[0];
        Frame frame = new Frame.Builder()
            .setBitmap(bitmap)
            .build();

        // A collected context leaves detectedFaces null, which onPostExecute treats as nothing to
        // report.
        if (weakContext.get() != null) {
            // A fresh detector is built for each run, with classification on, tracking off and
            // every face reported rather than only the most prominent one.
            com.google.android.gms.vision.face.FaceDetector gmsFaceDetector = new com.google.android.gms.vision.face.FaceDetector.Builder(weakContext.get())
                .setClassificationType(FaceDetector.ALL_CLASSIFICATIONS)
                .setTrackingEnabled(false)
                .setProminentFaceOnly(false)
                .build();
            try {
                detectedFaces = gmsFaceDetector.detect(frame);
            } finally {
                // Releasing in finally frees the detector's native resources even when detect
                // throws.
                gmsFaceDetector.release();
            }
        }

        return detectedFaces;
    }

    @Override
    protected void onPostExecute(SparseArray<Face> faces) {
        if (faces != null) {
            facesListener.onFacesDetected(faces);
        }
    }

    public interface OnFacesDetectedListener {

        void onFacesDetected(SparseArray<Face> faces);
    }
}
