/*
 * Detects the soft keyboard opening and closing for an activity by watching layout passes on a
 * view and comparing the visible window frame with the root view's height. It also has static
 * helpers that ask the input method service to show or hide the keyboard. The constructor
 * registers the layout listener at once, and the owner calls removeGlobalLayoutListener when done.
 * The default listener does nothing until one is set.
 */
package com.evverel.util.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class KeyboardHelper {

    /**
     * Reused on every layout pass instead of allocating a new frame.
     */
    private final Rect rectangle = new Rect();

    /**
     * Starts closed, so only a change of state notifies the listener and a layout with the
     * keyboard hidden fires nothing.
     */
    private boolean wasOpened = false;

    private KeyboardAppearanceListener listener = new EmptyListener();

    private final View view;

    private final Activity activity;

    public KeyboardHelper(@NonNull final View view) {
        this.view = view;
        // The view's context must be an Activity or this cast throws.
        activity = (Activity) view.getContext();
        view.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    public void setOnKeyboardAppearanceListener(@NonNull KeyboardAppearanceListener listener) {
        this.listener = listener;
    }

    public void removeGlobalLayoutListener() {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
    }

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener
            = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            view.getWindowVisibleDisplayFrame(rectangle);

            int screenHeight = activity.getWindow().getDecorView().getRootView().getHeight();

            // Open means more than 15% of the root height is hidden below the visible frame.
            // Example: root 2000 with bottom 1200 hides 800, more than 300, so the keyboard counts
            // as open; bottom 1950 hides 50, so it counts as closed.
            boolean currentlyOpen = (screenHeight - rectangle.bottom) > (screenHeight * 0.15);

            if (currentlyOpen != wasOpened) {
                wasOpened = currentlyOpen;
                if (currentlyOpen) {
                    listener.onKeyboardOpen();
                } else {
                    listener.onKeyboardClose();
                }
            }
        }
    };

    public static void showKeyboard(View inputView) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) inputView
                        .getContext()
                        .getSystemService(Activity.INPUT_METHOD_SERVICE
                        );
        if (inputMethodManager != null) {
            // SHOW_IMPLICIT is a request the input method may decline.
            inputMethodManager.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(@Nullable View inputView) {
        if (inputView != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) inputView
                            .getContext()
                            .getSystemService(Activity.INPUT_METHOD_SERVICE
                            );
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
            }
        }
    }

    public interface KeyboardAppearanceListener {

        void onKeyboardOpen();

        void onKeyboardClose();

    }

    private class EmptyListener implements KeyboardAppearanceListener {
        @Override
        public void onKeyboardOpen() {
            // NO-OP
        }

        @Override
        public void onKeyboardClose() {
            // NO-OP
        }
    }
}
