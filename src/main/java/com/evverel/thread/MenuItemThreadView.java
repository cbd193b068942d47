/*
 * Renders a touchable menu row with an icon, a count label and an indicator dot. Setup inflates
 * the children into this view, caches references to them, and applies an optional icon from the
 * styled attributes. Callers then drive it with setCount, which hides the row when the count is
 * zero, and setIndicatorState. Touch handling turns a down-then-up gesture into a click.
 */
package com.evverel.thread;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.evverel.R;

public class MenuItemThreadView extends RelativeLayout {

    private ImageView icon;
    private View indicator;
    private AppCompatTextView text;

    public MenuItemThreadView(final Context context, final AttributeSet attrs){
        super(context, attrs);
        setUp(context, attrs, 0);
    }

    public MenuItemThreadView(final Context context, final AttributeSet attrs, final int defStyle){
        super(context, attrs, defStyle);
        setUp(context, attrs, defStyle);
    }

    public ImageView getIcon(){
        return icon;
    }

    private void setUp(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(getContext(), 2131558762, this);

        icon = (ImageView) findViewById(R.id.icon);
        indicator = findViewById(R.id.indicator);
        text = (AppCompatTextView) findViewById(R.id.text);

        // defStyleAttr is passed through so the two-argument constructor (which passes 0) and the
        // three-argument one both resolve the same styleable.
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MenuItemThreadView, defStyleAttr, 0);

        // first attribute of the styleable is the menu icon
        final Drawable iconDrawable = ta.getDrawable(0);
        // With no icon attribute, the icon from the inflated layout stays as it is.
        if (iconDrawable != null) {
            icon.setImageDrawable(iconDrawable);
        }

        // The TypedArray has to be recycled once read, or its storage is never returned to the
        // pool.
        ta.recycle();
    }

    public void setCount(final long count) {
        text.setVisibility(count == 0 ? GONE : VISIBLE);
        text.setText(String.valueOf(count));
        // A count of zero hides the whole row, not only the label, so the row takes no space until
        // there is something to count.
        setVisibility(count == 0 ? GONE : VISIBLE);
    }

    public void setIndicatorState(final boolean show){
        indicator.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Consuming ACTION_DOWN (returning true) is what makes the later UP and CANCEL events arrive
     * here; a click fires only if the view is still pressed on UP, and MOVE and other actions fall
     * through to false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                return true;
            case MotionEvent.ACTION_UP:
                if (isPressed()) {
                    setPressed(false);
                    performClick();
                    return true;
                } else {
                    return false;
                }
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                return true;
        }

        return false;
    }
}
