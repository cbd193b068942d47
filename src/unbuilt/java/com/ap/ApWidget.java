/*
 * Allows one widget ad at a time across all instances, gated by the static alreadyShowed flag.
 * load sets the flag and starts a WidgetAdLoader with a WidgetLoadCallback holding this widget.
 * dismiss clears the flag and, once a controller exists, queues a dismiss action on its executor.
 * The activity is held weakly.
 */
package com.ap;

import android.app.Activity;
import android.graphics.Point;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class ApWidget {
    WidgetController controller;
    WeakReference<Activity> activityRef = new WeakReference<>(null);
    Point showPosition;
    int size = 80;
    ApEventsListener listener;

    /**
     * Static, so a widget still showing from any instance blocks load on every other instance
     * until dismiss is called.
     */
    static AtomicBoolean alreadyShowed = new AtomicBoolean();


    public ApWidget(Activity activity) {
        activityRef = new WeakReference<>(activity);
        AdSdkInitializer.init(activity.getApplicationContext());
        // The default position is (250, 250) and the default size is 80, the unit setSize calls
        // dp.
        showPosition = new Point(250, 250);
    }

    public static AtomicBoolean isAlreadyShowed() {
        return alreadyShowed;
    }

    public void dismiss() {
        alreadyShowed.set(false);
        if (controller != null) {
            controller.executor.execute(new WidgetDismissAction(controller));
        }
    }

    public void load() {
        if (alreadyShowed.get()) {
            if (listener != null) {
                listener.onFailed("Widget already showed");
            }
            return;
        }
        alreadyShowed.set(true);

        // The weakly held activity must still be alive here, since its application context is read
        // from it.
        new WidgetAdLoader(activityRef.get().getApplicationContext()).load(new WidgetLoadCallback(this));
    }

    public void setEventsListener(ApEventsListener apEventsListener) {
        this.listener = apEventsListener;
    }

    public void setShowPosition(Point actionPosition) {
        // A null position is ignored and the current one is kept.
        if (actionPosition != null) {
            this.showPosition = actionPosition;
        }
    }

    public void setSize(int sizeInDp) {
        this.size = sizeInDp;
    }
}
