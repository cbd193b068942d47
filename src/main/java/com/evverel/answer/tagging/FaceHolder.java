/*
 * Owns the three views drawn for one face on an overlay: a clickable rectangle, an arrow, and a
 * balloon showing the tagged user's name or a hint. create builds all three, adds them to the
 * parent and wraps them in a holder. The holder stores itself as the plain tag of the rectangle
 * and balloon, so the shared click listeners can find it, while the face sits under a keyed tag on
 * the rectangle. update positions the views with RelativeLayout margins from on-screen
 * coordinates, and showBalloon and hideBalloon toggle the arrow and balloon together.
 */
package com.evverel.answer.tagging;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.core.view.DetectedFaceView;
import com.evverel.model.domain.user.User;
import com.google.android.gms.vision.face.Face;

import static com.evverel.util.DimenUtils.pixelToDp;

class FaceHolder {
    private final View faceRectangle;
    private final View arrow;
    private final TextView balloon;
    /**
     * Null means no user is tagged; setUser and unsetUser keep the balloon text in step with this
     * field.
     */
    private User user;

    private FaceHolder(View faceRectangle, View arrow, View balloon) {
        this.faceRectangle = faceRectangle;
        this.arrow = arrow;
        this.balloon = (TextView) balloon;

        //arrow and balloon stay hidden until the balloon is shown
        arrow.setVisibility(View.GONE);
        balloon.setVisibility(View.GONE);

        //used to transfer the faceHolder to the click listeners
        balloon.setTag(this);
        faceRectangle.setTag(this);
    }

    public static FaceHolder create(ViewGroup parentView, Face face, OnFaceClickListener faceClickListener) {
        View faceRectangle = setupFaceView(parentView.getContext(), face, faceClickListener);
        parentView.addView(faceRectangle);

        View arrow = setupTagArrow(parentView.getContext(), face);
        parentView.addView(arrow);

        View balloon = setupTagBalloon(parentView.getContext(), faceClickListener);
        parentView.addView(balloon);

        return new FaceHolder(faceRectangle, arrow, balloon);
    }

    public void setUser(User user) {
        this.user = user;
        balloon.setText(user.getFullName());
    }

    public void unsetUser() {
        user = null;
        balloon.setText(R.string.tag_user_hint);
    }

    public boolean haveUser() {
        return user != null;
    }

    public User getUser() {
        return user;
    }

    public Face getFace() {
        // The face is kept under a keyed tag so the plain tag stays free for the holder itself.
        return (Face) faceRectangle.getTag(R.id.detectedFace_face);
    }

    public void setFace(Face face) {
        faceRectangle.setTag(R.id.detectedFace_face, face);
    }

    public boolean isEmptyAndCreated() {
        // Requires the face tag to be present, as create and setFace set it.
        Face face = (Face) faceRectangle.getTag(R.id.detectedFace_face);
        // -2 marks a face that was created manually rather than detected
        return user == null && face.getId() == -2;
    }

    public void update(int width, int height, int offsetLeft, int offsetTop) {
        //Position the faceRectangle
        RelativeLayout.LayoutParams faceLayoutParams = new RelativeLayout.LayoutParams(width, height);
        // The margins act as absolute x and y positions from the parent's top-left corner.
        faceLayoutParams.leftMargin = offsetLeft;
        faceLayoutParams.topMargin = offsetTop;
        faceRectangle.setLayoutParams(faceLayoutParams);

        //Position arrow below face box and in its center
        RelativeLayout.LayoutParams arrowLayoutParams = new RelativeLayout.LayoutParams(pixelToDp(20), pixelToDp(11));
        // Subtracting half the arrow's width, pixelToDp(10) of pixelToDp(20), lines the arrow's
        // centre up with the face's horizontal centre.
        arrowLayoutParams.leftMargin = width / 2 + offsetLeft - pixelToDp(10);
        arrowLayoutParams.topMargin = offsetTop + height;
        arrow.setLayoutParams(arrowLayoutParams);

        //Position balloon below arrow and centered with it
        RelativeLayout.LayoutParams balloonLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Measuring with unspecified specs gives the balloon's natural width before layout has
        // run, which the centring below needs; the text may have changed since the last call.
        balloon.measure(0, 0);
        int balloonWidth = balloon.getMeasuredWidth();
        // Example: width 100, offsetLeft 50 and a measured balloon width of 60 give leftMargin 50
        // + 50 - 30 = 70.
        balloonLayoutParams.leftMargin = width / 2 + offsetLeft - balloonWidth / 2;
        balloonLayoutParams.topMargin = offsetTop + height + pixelToDp(11); // + 11 is arrow height
        balloon.setLayoutParams(balloonLayoutParams);
    }

    public void showBalloon() {
        arrow.setVisibility(View.VISIBLE);
        balloon.setVisibility(View.VISIBLE);
    }

    public void hideBalloon() {
        arrow.setVisibility(View.GONE);
        balloon.setVisibility(View.GONE);
    }

    private static View setupFaceView(Context context, Face face, OnFaceClickListener faceClickListener) {
        DetectedFaceView faceRectangle = new DetectedFaceView(context);
        // The rectangle and the balloon each get their own FaceClickListener wrapping the same
        // callback.
        faceRectangle.setOnClickListener(new FaceClickListener(faceClickListener));
        faceRectangle.setTag(R.id.detectedFace_face, face);
        return faceRectangle;
    }

    private static ImageView setupTagArrow(Context context, Face face) {
        ImageView arrow = new ImageView(context);
        arrow.setImageResource(R.drawable.bg_tag_arrow);
        return arrow;
    }

    private static TextView setupTagBalloon(Context context, OnFaceClickListener faceClickListener) {
        TextView balloon = new TextView(context);
        balloon.setText(R.string.tag_user_hint);
        balloon.setTextColor(ContextCompat.getColor(context, R.color.tagBalloonText));
        int padding = pixelToDp(10);
        balloon.setPadding(padding, padding, padding, padding);
        balloon.setTextSize(14);
        balloon.setGravity(Gravity.CENTER);
        // A single line and a maximum width keep the balloon's measured width bounded when it is
        // centred in update.
        balloon.setMaxLines(1);
        balloon.setBackgroundResource(R.drawable.bg_tag_balloon);
        balloon.setMaxWidth(pixelToDp(300));
        balloon.setOnClickListener(new FaceClickListener(faceClickListener));
        return balloon;
    }

    private static final class FaceClickListener implements View.OnClickListener {
        private final OnFaceClickListener faceClickListener;

        public FaceClickListener(OnFaceClickListener onFaceClickListener) {
            this.faceClickListener = onFaceClickListener;
        }

        @Override
        public void onClick(View view) {
            // Uses the plain tag set in the constructor, so a click on either the rectangle or the
            // balloon reaches the callback with the same holder.
            FaceHolder faceHolder = (FaceHolder) view.getTag();
            faceClickListener.onFaceClick(faceHolder);
        }
    }

    public interface OnFaceClickListener {
        void onFaceClick(FaceHolder faceHolder);
    }
}
