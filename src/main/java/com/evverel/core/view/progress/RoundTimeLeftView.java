/*
 * Draws a round countdown: a pie slice grows clockwise from the 3 o'clock position as the fraction
 * of durationTime that has passed rises, and the seconds left are centred on top.
 * progressBarRunnable is the timer; each run reads startTime, stores the elapsed fraction through
 * setPercentage, asks for a redraw and reposts itself every 100 ms until the duration has passed.
 * onDraw reads the same startTime and durationTime fields again to choose between the idle label
 * and the running slice, so both fields must be set before the runnable is posted.
 */
package com.evverel.core.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.evverel.util.DimenUtils;

public class RoundTimeLeftView extends View {

    /**
     * Elapsed fraction of durationTime, where 1.0 means a full circle; onDraw uses it only once
     * startTime is non-zero, so the 0.5 start value is never drawn before the timer runs.
     */
    private float percent = 0.5f;

    private Paint foregroundCirclePaint;
    private Paint backgroundCirclePaint;
    private RectF borderRect;
    private Paint percentPaint;
    private long startTime;
    /**
     * Countdown length in milliseconds; with the 30000 default the idle label reads "30s".
     */
    private long durationTime = 30000L;

    /* Runnables */
    private final Runnable progressBarRunnable = new Runnable() {
        @Override
        public void run() {
            // Worked example: startTime 10000, now 22500, durationTime 30000 gives deltaTime 12500
            // and percentage 0.4167, which onDraw turns into a 150 degree slice.
            final long deltaTime = System.currentTimeMillis() - startTime;
            final float percentage = deltaTime / (float) durationTime;
            setPercentage(percentage);
            invalidate();
            // The last run sets a percentage of at least 1, for example 30050 / 30000 ≈ 1.0017, so
            // the final frame is a full circle; after that the runnable stops reposting itself.
            if (deltaTime < durationTime) {
                postDelayed(this, 100L);
            }
        }
    };

    public RoundTimeLeftView(final Context context) {
        super(context);
        initialize();
    }

    public RoundTimeLeftView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public RoundTimeLeftView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * Every constructor calls this, so the paints and borderRect exist before the first onDraw.
     */
    private void initialize() {
        // Select the color for the circle
        foregroundCirclePaint = new Paint();
        foregroundCirclePaint.setColor(ContextCompat.getColor(getContext(), 2131755024));
        foregroundCirclePaint.setStyle(Paint.Style.FILL);
        foregroundCirclePaint.setAntiAlias(true);

        backgroundCirclePaint = new Paint();
        backgroundCirclePaint.setColor(ContextCompat.getColor(getContext(), 2131755038));
        backgroundCirclePaint.setStyle(Paint.Style.FILL);
        backgroundCirclePaint.setAlpha(70);
        backgroundCirclePaint.setAntiAlias(true);
        borderRect = new RectF();

        percentPaint = new Paint();
        percentPaint.setColor(ContextCompat.getColor(getContext(), 2131755275));
        percentPaint.setTextSize(DimenUtils.pixelToDp(14));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final String percent;
        borderRect.set(0, 0, getWidth(), getHeight());

        // A startTime of 0 means the countdown has not started; only then is the slice skipped and
        // the full duration shown.
        if (startTime != 0L) {
            canvas.drawArc(borderRect, 0, this.percent * 360, true, foregroundCirclePaint);
            // Continuing the example: 30000 - 12500 = 17500 ms left, and 17500 / 1000 truncates to
            // 17, giving "17s". A small overshoot such as -50 ms also truncates to "0s".
            final long leftTime = durationTime - (System.currentTimeMillis() - startTime);
            percent = String.valueOf((int) Math.floor((int)(leftTime / 1000L))) + "s";
        } else {
            percent = String.valueOf(durationTime / 1000L + "s");
        }

        // The translucent full circle is drawn after the slice, so it covers the slice rather than
        // sitting under it.
        canvas.drawArc(borderRect, 0, 360, true, backgroundCirclePaint);

        Rect textBounds = getTextBounds(percent);
        // The text is centred from its measured bounds with integer division: x = width/2 -
        // textWidth/2, and the baseline is height/2 + textHeight/2.
        canvas.drawText(percent, getWidth() / 2 - textBounds.width() / 2,
                getHeight() / 2 + textBounds.height() / 2, percentPaint);

        super.onDraw(canvas);
    }

    /**
     * Sets the percentage.
     */
    public void setPercentage(float percentage) {
        // The value is stored as given, with no clamping; it shows only after the next
        // invalidate(), which progressBarRunnable calls straight after this.
        this.percent = percentage;
    }

    /**
     * Allocates a new Rect and measures the text with percentPaint on every call, so the label
     * width always matches the current text.
     */
    private Rect getTextBounds(String text) {
        Rect bounds = new Rect();
        percentPaint.getTextBounds(text, 0, text.length(), bounds);

        return bounds;
    }
}
