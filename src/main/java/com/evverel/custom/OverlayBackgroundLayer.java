/*
 * Draws a translucent overlay and cuts clear holes in it over registered views, each stored under
 * a string key as a circle or rectangle shape. On every draw it fills the canvas, recomputes each
 * shape's bounds from its view's current screen position shifted into canvas space, then lets each
 * shape cut itself with a clearing paint.
 */
package com.evverel.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.evverel.R;
import com.evverel.custom.onboarding.HighlightedObject;
import com.evverel.util.ScreenScalingUtils;

import java.util.HashMap;
import java.util.Map;

public class OverlayBackgroundLayer extends View {

    /**
     * Keyed shapes: adding under an existing key replaces the old shape, and iteration order is
     * unspecified.
     */
    private final HashMap<String, HighlightedObject> mViewsToCut = new HashMap<>();
    private final Context mContext;
    private Paint mCutHolesPaint;
    private Paint mBackgroundPaint;
    /**
     * Height between the screen top and this canvas, refreshed at the start of each draw and zero
     * until the first draw.
     */
    private int mNotificationAreaGap;

    public OverlayBackgroundLayer(Context context) {
        super(context);
        // A software layer gives the view its own bitmap, so the CLEAR paint erases overlay pixels
        // to transparent.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mContext = context;
        initGraphics();
    }

    public OverlayBackgroundLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mContext = context;
        initGraphics();
    }

    private void initGraphics() {
        prepareOverlayPaint();
        prepareHoleCuttingPaint();
    }

    private void prepareHoleCuttingPaint() {
        mCutHolesPaint = new Paint();
        mCutHolesPaint.setColor(mContext.getResources().getColor(android.R.color.transparent));
        mCutHolesPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mCutHolesPaint.setAntiAlias(true);
    }

    private void prepareOverlayPaint() {
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setColor(mContext.getResources().getColor(R.color.overlayBackground));
        // Alpha 200 of 255 is set after the colour, so it overrides the colour's own alpha and
        // leaves the content underneath partly visible.
        mBackgroundPaint.setAlpha(200);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This must run before updateAllCoordinates, which subtracts this gap, and the cast
        // requires the context to be an Activity.
        mNotificationAreaGap = ScreenScalingUtils.getNonCoveredAreaHeight((Activity) mContext, canvas.getHeight());
        canvas.drawPaint(mBackgroundPaint);
        updateAllCoordinates();
        for (Map.Entry<String, HighlightedObject> entry : mViewsToCut.entrySet()) {
            entry.getValue().cutHole(canvas, mCutHolesPaint);
        }
    }

    public void updateAllCoordinates() {
        for (Map.Entry<String, HighlightedObject> entry : mViewsToCut.entrySet()) {
            updateCoordinate(entry.getValue());
        }
    }

    private void updateCoordinate(HighlightedObject highlightedObject) {
        View view = highlightedObject.view;
        int[] screenCoordinates = new int[2];
        view.getLocationOnScreen(screenCoordinates);
        // Screen coordinates include the area above this view, so shift them into canvas space
        screenCoordinates[1] -= mNotificationAreaGap;
        // Example: a view at screen y 300 with a gap of 75 and a height of 40 gets top 225 and
        // bottom 265.
        highlightedObject.setTopLeft(screenCoordinates[0], screenCoordinates[1]);
        highlightedObject.setBottomRight(screenCoordinates[0] + view.getWidth(), screenCoordinates[1] + view.getHeight());
    }

    public void clearShapes() {
        mViewsToCut.clear();
    }

    public HighlightedObject getCurrentObject(String key) {
        return mViewsToCut.get(key);
    }

    public boolean hasObject(String key) {
        return mViewsToCut.containsKey(key);
    }

    public void addCircle(String key, View objectToHighlight) {
        mViewsToCut.put(key, new HighlightedObject.Circle(objectToHighlight));
    }

    public void addRectangle(String key, View objectToHighlight) {
        mViewsToCut.put(key, new HighlightedObject.Rectangle(objectToHighlight));
    }

    public void setInvisible(String key) {
        if (mViewsToCut.containsKey(key)) {
            mViewsToCut.get(key).setVisible(false);
        }
    }
}
