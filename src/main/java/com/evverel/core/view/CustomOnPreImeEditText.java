/*
 * An EditText that offers key events to a pluggable listener before the input method receives
 * them. When no listener is set, it behaves like the base widget.
 */
package com.evverel.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomOnPreImeEditText extends AppCompatEditText {

    public CustomOnPreImeEditText(Context context) {
        super(context);
    }

    public CustomOnPreImeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomOnPreImeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private OnKeyPreImeListener onKeyPreImeListener;

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Parsed as (listener set && listener handled) || default, so the listener runs first. The
        // default handling runs only when the listener is absent or returns false.
        return onKeyPreImeListener != null && onKeyPreImeListener.onKeyPreIme(keyCode, event) ||super.onKeyPreIme(keyCode, event);
    }

    public void setOnKeyDPreImeListener(OnKeyPreImeListener onKeyPreImeListener) {
        this.onKeyPreImeListener = onKeyPreImeListener;
    }

    /**
     * Return true to consume the event and skip the default pre-IME handling.
     */
    public interface OnKeyPreImeListener {
        boolean onKeyPreIme(int keyCode, KeyEvent event);
    }

}
