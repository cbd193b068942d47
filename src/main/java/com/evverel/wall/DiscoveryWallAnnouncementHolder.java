/*
 * Binds a wall announcement card that plays a staggered drop-in animation and makes an eyes image
 * follow device tilt. When the card is more than 70 percent visible, one listener is registered
 * for both the accelerometer and the magnetic sensor; at 70 or less it is unregistered and
 * dropped, so sensors run only while the card is mostly on screen. The listener turns the two
 * readings into pitch and roll, maps them to a small offset, averages the last ten offsets and
 * moves the eyes. The first applyData starts the sensors and the animations, and the binocle
 * animation's end fades in the eyes and text. Tapping close notifies the CloseListener and stops
 * the sensors.
 */
package com.evverel.wall;

import android.animation.Animator;
import android.content.Context;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.animator.SimpleAnimatorListener;
import com.evverel.core.view.videorecyclerview.ItemPercentageReporter;
import com.evverel.util.DimenUtils;
import com.evverel.util.theme.ThemeUtils;
import com.evverel.R;

import java.util.ArrayList;
import com.evverel.features.wall.WallItem;

class DiscoveryWallAnnouncementHolder extends BaseViewHolder<WallItem> implements ItemPercentageReporter {

    private final ImageView background;
    private final ImageView background1;
    private final ImageView background2;
    private final ImageView background3;
    private final ImageView binocle;
    private final ImageView eyes;
    private final ImageView close;
    private final TextView title;
    private final TextView subtitle;
    private final SensorManager sensorManager;
    @Nullable
    private EyesPitchRollListener eyesPitchRollListener;
    private final CloseListener closeListener;
    /**
     * Set on the first applyData so the intro animation and forced sensor start happen once per
     * holder, even when the holder is bound again.
     */
    private boolean animated = false;

    DiscoveryWallAnnouncementHolder(@NonNull View itemView, @NonNull CloseListener closeListener) {
        super(itemView);
        this.closeListener = closeListener;
        sensorManager = (SensorManager) itemView.getContext().getSystemService(Context.SENSOR_SERVICE);

        background = (ImageView) itemView.findViewById(2131886465);
        background1 = (ImageView) itemView.findViewById(2131886466);
        background2 = (ImageView) itemView.findViewById(2131886467);
        background3 = (ImageView) itemView.findViewById(2131886468);
        binocle = (ImageView) itemView.findViewById(2131886469);
        eyes = (ImageView) itemView.findViewById(2131886470);
        close = (ImageView) itemView.findViewById(2131886471);
        title = (TextView) itemView.findViewById(R.id.title);
        subtitle = (TextView) itemView.findViewById(2131886472);

        close.setOnClickListener(new CloseClickListener());
    }

    @Override
    public void onItemPercentChanged(int percent, int dx, int dy) {
        // Strictly above 70 starts tracking: 71 registers, 70 unregisters. Repeated calls above 70
        // do nothing once the listener exists.
        if (percent > 70) {
            if (eyesPitchRollListener == null) {
                eyesPitchRollListener = new EyesPitchRollListener();
                sensorManager.registerListener(eyesPitchRollListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
                sensorManager.registerListener(eyesPitchRollListener, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
            }
        } else if (eyesPitchRollListener != null) {
            sensorManager.unregisterListener(eyesPitchRollListener);
            eyesPitchRollListener = null;
        }
    }

    @Override
    public void applyData(WallItem item) {
        ThemeUtils.applyThemeColorFilter(getContext(), close.getDrawable());
        if (!animated) {
            // Passing 100 starts the eye tracking right away, without waiting for a visibility
            // report.
            onItemPercentChanged(100, 0, 0);
            animated = true;
            // Views are first hidden or shifted upward by negative offsets, then animated back to
            // 0, so they appear to drop into place.
            title.setAlpha(0f);
            subtitle.setAlpha(0f);
            background.setTranslationY(-DimenUtils.pixelToDp(199));
            background1.setTranslationY(-DimenUtils.pixelToDp(102));
            background2.setTranslationY(-DimenUtils.pixelToDp(113));
            background3.setTranslationY(-DimenUtils.pixelToDp(103));
            binocle.setTranslationY(-DimenUtils.pixelToDp(112));
            eyes.setAlpha(0f);
            background.animate().translationY(0).setDuration(1000).setStartDelay(100).setInterpolator(new DecelerateInterpolator());
            background1.animate().translationY(0).setDuration(1000).setStartDelay(200).setInterpolator(new BounceInterpolator());
            background2.animate().translationY(0).setDuration(1000).setStartDelay(300).setInterpolator(new BounceInterpolator());
            background3.animate().translationY(0).setDuration(1000).setStartDelay(400).setInterpolator(new BounceInterpolator());
            // Only the binocle carries the end listener; it finishes at 300 + 1000 = 1300 ms,
            // before background3, which ends at 400 + 1000 = 1400 ms.
            binocle.animate().translationY(0).setDuration(1000).setStartDelay(300).setInterpolator(new BounceInterpolator()).setListener(new AnimatorEndListener());
        }
    }

    private final class CloseClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            closeListener.onClose();
            // Reporting 0 percent goes through the normal unregister path, so a closed card stops
            // listening to sensors.
            DiscoveryWallAnnouncementHolder.this.onItemPercentChanged(0, 0, 0);
        }
    }

    interface CloseListener {
        void onClose();
    }

    private final class EyesPitchRollListener implements SensorEventListener {
        float[] gravityValues;
        float[] geomagneticValues;
        /**
         * Capacity 11 because the list briefly holds an eleventh point before the oldest is
         * removed.
         */
        ArrayList<PointF> samplings = new ArrayList<>(11);

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // Each sensor type only updates its own latest reading; orientation is computed
                // only after both readings have arrived at least once.
                gravityValues = event.values;
            }
            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                geomagneticValues = event.values;
            }
            if (gravityValues != null && geomagneticValues != null) {
                float[] R = new float[9];
                float[] I = new float[9];
                // getRotationMatrix returns false when it cannot build a matrix from the readings;
                // that event is then skipped and the eyes keep their last offset.
                boolean success = SensorManager.getRotationMatrix(R, I, gravityValues, geomagneticValues);
                if (success) {
                    float[] orientation = new float[3];
                    SensorManager.getOrientation(R, orientation);
                    float pitch = orientation[1];
                    float roll = orientation[2];

                    // Roll drives the horizontal offset and pitch the vertical one, scaled by
                    // pixelToDp(12) and pixelToDp(10). For example, roll 0.5 gives sin(0.5π) = 1,
                    // so x is the full pixelToDp(12); pitch 0 gives cos(0) = 1, so y is the full
                    // pixelToDp(10).
                    float x = (float) (DimenUtils.pixelToDp(12) * Math.sin(roll * Math.PI));
                    float y = (float) (DimenUtils.pixelToDp(10) * Math.cos(-pitch * Math.PI));

                    samplings.add(new PointF(x, y));
                    // Keeps only the ten most recent points, dropping the oldest first.
                    if (samplings.size() > 10) {
                        samplings.remove(0);
                    }

                    PointF pf = caluclateSilencedPoint();

                    eyes.setTranslationX(pf.x);
                    eyes.setTranslationY(pf.y);
                }
            }
        }

        // Averages the recent samples to smooth the eye movement.
        @NonNull
        private PointF caluclateSilencedPoint() {
            float x = 0;
            float y = 0;
            for(PointF pf: samplings) {
                x += pf.x;
                y += pf.y;
            }
            // The list is never empty here, because a point is added just before each call. For
            // example, x values 2, 4 and 6 average to 4.
            x = x/samplings.size();
            y = y/samplings.size();
            return new PointF(x,y);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }

    private final class AnimatorEndListener extends SimpleAnimatorListener {
        @Override
        public void onAnimationEnd(Animator animation) {
            // The fades use the default animation duration, and all three start together once the
            // binocle lands.
            eyes.animate().alpha(1f);
            title.animate().alpha(1f);
            subtitle.animate().alpha(1f);
        }
    }
}
