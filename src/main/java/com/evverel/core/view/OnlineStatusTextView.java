/*
 * A text view that shows either an online or an invisible status label, with a matching drawable.
 * The drawable is placed on the right by default, or on the left when the caller asks for it.
 */
package com.evverel.core.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.evverel.R;

public class OnlineStatusTextView extends AppCompatTextView {

    public OnlineStatusTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnlineStatusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // After inflation the view starts in the invisible state, with the icon on the right.
        setIsOnline(false);
    }

    public void setIsOnline(boolean isOnline) {
        setIsOnline(isOnline, true);
    }

    public void setIsOnline(boolean isOnline, boolean isIconOnRightSide) {
        if (isOnline) {
            setText(R.string.settings_profile_s_status_online);
            applyDrawableAtCorrectSide(isIconOnRightSide, R.drawable.online_status_online);
        } else {
            setText(R.string.settings_profile_s_status_invisible);
            applyDrawableAtCorrectSide(isIconOnRightSide, R.drawable.online_status_invisible);
        }
    }

    /**
     * Intrinsic bounds size the drawable by its own dimensions; a resource id of 0 leaves that
     * side empty, so the other side is cleared whenever the icon moves.
     */
    private void applyDrawableAtCorrectSide(boolean isIconOnRightSide, int drawable) {
        if (isIconOnRightSide) {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
        }
    }
}
