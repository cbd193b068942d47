/*
 * Lets the user tag friends on faces in a photo passed in the intent. The image is decoded at
 * reduced size, shown in a zoomable view, and handed to a background detector; each detected face
 * becomes a FaceHolder overlay on facesView. Whenever the image matrix changes, every overlay is
 * repositioned from the stored matrix values. Tapping a face, or an empty spot (which creates a
 * face box there), zooms to that face and shows the friend picker; picking or unpicking a friend
 * updates the active FaceHolder. activeFaceHolder is shared state that the picker callbacks read.
 */
package com.evverel.answer.tagging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evverel.R;
import com.evverel.asking.SelectFriendsFragment;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.view.networkImage.GestureImageView;
import com.evverel.model.domain.user.User;
import com.evverel.util.DimenUtils;
import com.evverel.util.log.Logger;
import com.google.android.gms.vision.face.Contour;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.Landmark;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class TagFriendInPhotoActivity extends EvveRelActivity {

    private BitmapImageInfo bitmapImageInfo;
    private GestureImageView gestureImageView;
    /**
     * Scratch buffer filled from lastMatrix; index 0 is the matrix's X scale, which is reused as
     * the zoom for every overlay and for tap mapping.
     */
    private float[] values = new float[9];
    private ArrayList<FaceHolder> faces = new ArrayList<FaceHolder>();
    private Matrix lastMatrix;
    private RelativeLayout facesView;
    private SelectFriendsFragment selectFriendsFragment;
    private ViewGroup friendsSelectorContainer;
    private FaceHolder activeFaceHolder;

    @Override
    protected void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);
        loadLayout();
        loadFriendsFragment();
    }

    private void loadLayout() {
        setContentView(R.layout.activity_tag_friends_in_photo);
        facesView = (RelativeLayout) findViewById(R.id.facesView);
        gestureImageView = (GestureImageView) findViewById(R.id.imageView);
        gestureImageView.setOnMatrixChangedListener(new MatrixChangedCallback());
        gestureImageView.setListener(new GestureViewTapListener());
        friendsSelectorContainer = (ViewGroup) findViewById(R.id.friendsSelectorContainer);

        loadImage();
    }

    private void loadFriendsFragment() {
        Bundle arguments = new Bundle();
        arguments.putBoolean("allowAnonymousExtra", false);
        selectFriendsFragment = SelectFriendsFragment.newInstance(arguments);
        selectFriendsFragment.setOnUserSelectedListener(new UserSelectedCallback());
        getSupportFragmentManager().beginTransaction().add(R.id.friendsSelectorContainer, selectFriendsFragment).commit();
        // The picker stays hidden until zoomToFace shows it, and zoomToFace always sets
        // activeFaceHolder first, so the picker callbacks can use it.
        friendsSelectorContainer.setVisibility(View.GONE);
    }

    public void loadImage() {
        Uri imageUri = getIntent().getParcelableExtra("file");
        Bitmap bitmap = decodeBitmap(imageUri);
        if (bitmap != null) {
            bitmapImageInfo = new BitmapImageInfo(bitmap);
            gestureImageView.setImageInfo(bitmapImageInfo);
            gestureImageView.setImageBitmap(bitmap);
            new BackgroundFaceDetector(this, new FacesListener()).detect(bitmap);
        } else {
            // A missing or undecodable image closes the screen, because decodeBitmap returns null
            // on any of its failures.
            finish();
        }
    }

    private Bitmap decodeBitmap(Uri imageUri) {
        Bitmap bitmap = null;
        try {
            InputStream inputStream = getContentResolver().openInputStream(imageUri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // First pass reads only the image size so the sample factor can be chosen before any
            // pixels are decoded.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            float outputSize = 1000.0f / 2.0f;
            if (options.outWidth > outputSize) {
                // The divisor is a float, so this rounds the true ratio; for example, a 1600 px
                // wide image gives 1600 / 500 = 3.2, so inSampleSize is 3.
                options.inSampleSize = Math.round(options.outWidth / outputSize);
            }
            if (inputStream != null) inputStream.close();
            // The bounds pass consumed the stream, so it is reopened for the real decode.
            inputStream = getContentResolver().openInputStream(imageUri);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            if (inputStream != null) inputStream.close();
        } catch (FileNotFoundException ex) {
            Logger.e("TagFriendInPhoto", "File not found!");
        } catch (IOException ex) {
            Logger.e("TagFriendInPhoto", "Could not close image stream");
        }
        return bitmap;
    }

    private void drawDetectedFaces(SparseArray<Face> faces) {
        for (int i = 0; i < faces.size(); i++) {
            // Iterates by position and looks each face up by its key.
            int key = faces.keyAt(i);
            Face face = faces.get(key);
            this.faces.add(FaceHolder.create(facesView, face, new FaceClickCallback()));
        }
        updateFaces();
    }

    private void updateFaces() {
        // Overlays can't be placed until both the bitmap and the first matrix are known; faces
        // detected earlier are positioned on the first matrix callback.
        if (bitmapImageInfo != null && lastMatrix != null) {
            lastMatrix.getValues(values);
            for (FaceHolder faceHolder : faces) {
                Face face = faceHolder.getFace();
                FaceDimensions faceDimensions = FaceDimensions.calculate(facesView, bitmapImageInfo, face, values[0], values);
                faceHolder.update(faceDimensions.getDimensions().x, faceDimensions.getDimensions().y, faceDimensions.getPosition().x,
                        faceDimensions.getPosition().y);
            }
        }
    }

    private void zoomToFace(FaceHolder faceHolder) {
        final Face face = faceHolder.getFace();
        final int balloonHeightInDp = DimenUtils.pixelToDp(45);
        float zoom = getZoomForFace(face, balloonHeightInDp);
        // Takes the face's position at the target zoom and then subtracts half the space left
        // around the face. This centres it horizontally and places it vertically with room for the
        // balloon above it.
        Point currentPosition = FaceDimensions.calculate(facesView, bitmapImageInfo, face, zoom, null).getPosition();
        currentPosition.x = (int) (currentPosition.x - (facesView.getWidth() - (face.getWidth() * zoom)) / 2.0f);
        currentPosition.y = (int) (currentPosition.y - ((facesView.getHeight() - (face.getHeight() * zoom)) / 2.0f - balloonHeightInDp));
        gestureImageView.zoomIn(currentPosition.x, currentPosition.y, zoom);
        activeFaceHolder = faceHolder;
        showActiveFaceBalloon();
        friendsSelectorContainer.setVisibility(View.VISIBLE);
    }

    private float getZoomForFace(Face face, int balloonHeightInDp) {
        // Starts at the smaller of 2 and the zoom that makes the face fill the image height, then
        // lowers it in steps of 0.01 until at least balloonHeightInDp is left. For example, with
        // an image height of 500, a face height of 240 and a balloon of 45, it starts at 2,
        // leaving 20, then falls to about 1.89, where 500 - 240 × 1.89 ≥ 45.
        float zoom = Math.min(2.0f, bitmapImageInfo.getHeight() / face.getHeight());
        while ((bitmapImageInfo.getHeight() - (face.getHeight() * zoom)) < balloonHeightInDp) {
            zoom -= 0.01;
        }
        return zoom;
    }

    /**
     * Only one balloon is shown at a time, and the picker is synced to the active face's user, or
     * cleared if it has none.
     */
    private void showActiveFaceBalloon() {
        for (FaceHolder faceHolder : faces) {
            faceHolder.hideBalloon();
        }
        activeFaceHolder.showBalloon();
        if (activeFaceHolder.haveUser()) {
            selectFriendsFragment.selectOne(activeFaceHolder.getUser());
        } else {
            selectFriendsFragment.unselectAll();
        }
    }

    private void createNewFace(PointF point) {
        int width = DimenUtils.pixelToDp(35);
        int height = DimenUtils.pixelToDp(45);
        // A manual face box of fixed size, anchored at the tapped bitmap point, with id -2 and no
        // landmarks or contours.
        Face face = new Face(-2, point, width, height, 0.0f, 0, 0.0f, new Landmark[]{}, new Contour[]{}, 0.0f, 0.0f, 0.0f, 0.0f);
        boolean hackyFlag = false;
        // Reuses the first holder that reports isEmptyAndCreated instead of adding another
        // overlay; otherwise it adds a new one.
        for (FaceHolder faceHolder : faces) {
            if (faceHolder.isEmptyAndCreated()) {
                faceHolder.setFace(face);
                activeFaceHolder = faceHolder;
                hackyFlag = true;
                break;
            }
        }
        if (!hackyFlag) {
            activeFaceHolder = FaceHolder.create(facesView, face, new FaceClickCallback());
            faces.add(activeFaceHolder);
        }
        showActiveFaceBalloon();
        updateFaces();
        zoomToFace(activeFaceHolder);
    }

    private final class FacesListener implements BackgroundFaceDetector.OnFacesDetectedListener {

        @Override
        public void onFacesDetected(SparseArray<Face> faces) {
            if (faces != null) {
                drawDetectedFaces(faces);
            }
        }
    }

    private final class MatrixChangedCallback implements GestureImageView.OnMatrixChangedListener {

        @Override
        public void onMatrixChanged(Matrix matrix) {
            // Only the reference is stored; updateFaces reads its values again each time.
            lastMatrix = matrix;
            updateFaces();
        }
    }

    private final class FaceClickCallback implements FaceHolder.OnFaceClickListener {

        @Override
        public void onFaceClick(FaceHolder faceHolder) {
            zoomToFace(faceHolder);
        }

    }

    private final class GestureViewTapListener implements GestureImageView.GestureImageViewListener {

        @Override
        public void onViewTapped(boolean isFaceTapped, MotionEvent e) {
            // Converts the touch from view pixels to bitmap pixels by removing the image offset
            // and dividing by the scale. For example, an offset of 20 and a scale of 2 turn a tap
            // at x = 220 into x = 100.
            FaceProperties faceProperties = FaceProperties.calculate(facesView, bitmapImageInfo, values[0], values);
            float x = (e.getX() - faceProperties.getOffset().x) / faceProperties.getScale();
            float y = (e.getY() - faceProperties.getOffset().y) / faceProperties.getScale();
            PointF point = new PointF(x, y);
            createNewFace(point);
        }
    }

    private final class UserSelectedCallback implements SelectFriendsFragment.OnUserSelectedListener {

        @Override
        public void onUserSelected(User user) {
            // Updates the face first, then refreshes the picker and zooms again so the balloon
            // shows the new tag.
            activeFaceHolder.setUser(user);
            selectFriendsFragment.selectOne(user);
            zoomToFace(activeFaceHolder);
        }

        @Override
        public void onUserUnselected(User user) {
            activeFaceHolder.unsetUser();
            selectFriendsFragment.unselectAll();
            zoomToFace(activeFaceHolder);
        }
    }

}
