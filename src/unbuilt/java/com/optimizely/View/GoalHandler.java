/*
 * Records goals when tracked views are shown or tapped, and routes each goal to the live editor or
 * to the events manager depending on whether editor mode is on. View goals go straight through
 * handleViewGoal. Tap goals are caught by replacing a view's touch listener with a wrapper that
 * still calls the original listener, which is read out of the view by reflection. In normal mode,
 * goal data is stored first and events are flushed once storage resolves; in editor mode, a map
 * describing the event is passed to sendMap.
 */
package com.optimizely.View;

import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;

import com.optimizely.Core.OptimizelyUtils;
import com.optimizely.LogAndEvent.Result;
import com.optimizely.Optimizely;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoalHandler {

    /**
     * The string of each goal is what the editor receives as the details type; for example,
     * MOBILE_TAP sends "tap".
     */
    public enum Goal {
        MOBILE_TAP("tap"),
        MOBILE_VIEW("view"),
        CUSTOM_EVENT("custom");

        private String value;

        Goal(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }

    public GoalHandler(@NonNull Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    /**
     * Handles view event for given optimizely id
     * @param optimizelyId unique id assigned to the view
     */
    public void handleViewGoal(String optimizelyId) {
        // Editor mode reports the goal live and stores nothing.
        if (this.optimizely.isEditorEnabled()) {
            sendEventToEditor(Goal.MOBILE_VIEW, optimizelyId);
        } else {
            // Storage is asynchronous, and the handler runs whether or not it succeeded. It
            // flushes queued events unless OptimizelyUtils.isAppStoreApp is true for the current
            // context.
            this.optimizely.getOptimizelyEventsManager().storeGoalDataForViewEvent(optimizelyId).then(new Result.Handler<Long>() {
                @Override
                public void onResolve(boolean success, Long payload) {
                    if(!OptimizelyUtils.isAppStoreApp(GoalHandler.this.optimizely.getCurrentContext())) {
                        Optimizely.sendEvents();
                    }
                }
            });
        }
    }

    /**
     * This method wraps the existing touch listener of a view with a custom listener that collects metrics.
     * @param view
     * @param optimizelyId
     */
    public void setUpTouchGoal(View view, String optimizelyId) {
        // The mode is chosen when the wrapper is installed, so a view keeps the wrapper of that
        // mode until setUpTouchGoal runs for it again.
        if (this.optimizely.isEditorEnabled()) {
            wrapWithEditorListener(view, optimizelyId);
        } else {
            wrapOnTouchListener(view, optimizelyId);
        }
    }


    /**
     * Wrap existing onTouchListener with a NormalModeTouchHandler
     * @param view {@link View} View that gets wrapped
     * @param optimizelyId {@link String} Optimizely id for the event
     */
    private void wrapOnTouchListener(View view, String optimizelyId) {
        View.OnTouchListener existingListener = getOnTouchListener(view, this.optimizely);
        // Skipping views whose listener is already this wrapper stops repeated setup calls from
        // nesting wrappers and recording each tap more than once.
        if (!(existingListener instanceof NormalModeTouchHandler)) {
            view.setOnTouchListener(new NormalModeTouchHandler(existingListener, optimizelyId));
        }
    }

    /**
     * This function wraps existing onTouchListener with a EditModeTouchHandler
     * @param view {@link View}
     * @param optimizelyId {@link String}
     */
    private void wrapWithEditorListener(View view, String optimizelyId) {
        View.OnTouchListener existingListener = getOnTouchListener(view, this.optimizely);

        if (!(existingListener instanceof EditModeTouchHandler)) {
            EditModeTouchHandler journaledEntry = new EditModeTouchHandler(existingListener, optimizelyId);
            view.setOnTouchListener(journaledEntry);
        }
    }

    /**
     * Returns the touch listener currently set on the view, or null when none is set or the
     * reflection fails; a failure is only logged.
     */
    static View.OnTouchListener getOnTouchListener(View view, Optimizely optimizely) {
        View.OnTouchListener currentListener = null;
        try {
            Class<? extends View> viewClass = view.getClass();

            //traversing the upper hierarchies of the current class until we stumble upon View.class or null
            while (viewClass != View.class && viewClass != null) {
                viewClass = (Class<? extends View>) viewClass.getSuperclass();
            }

            // mListenerInfo is looked up on View.class because getDeclaredField does not search
            // superclasses, so it would not find the field from a subclass.
            Field listenerInfoField = viewClass.getDeclaredField("mListenerInfo");

            listenerInfoField.setAccessible(true);
            Object listenerInfo = listenerInfoField.get(view);

            // A null listener info leaves no existing touch listener to preserve.
            if (listenerInfo == null) {
                return null;
            }

            Field onTouchField = listenerInfo.getClass().getDeclaredField("mOnTouchListener");

            onTouchField.setAccessible(true);
            currentListener = (View.OnTouchListener) onTouchField.get(listenerInfo);
        } catch (Exception e) {
            optimizely.verboseLog(true, "OptimizelyGoalHandler", "Failure in finding on touch listener for view {%s} ", view);
        }
        return currentListener;
    }

    /**
     * Wraps the original listener in normal mode: it passes every event on and stores a tap goal
     * on each ACTION_DOWN.
     */
    class NormalModeTouchHandler implements View.OnTouchListener {

        private View.OnTouchListener onTouchListener;
        private int lastMotionHash;
        private String optimizelyId;

        NormalModeTouchHandler(View.OnTouchListener listener, String optimizelyId) {
            this.onTouchListener = listener;
            this.optimizelyId = optimizelyId;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The hash is set only while the wrapped listener runs and is cleared afterwards. This
            // catches the same event re-entering this handler from inside that call, and the
            // handler then returns false.
            if (event.hashCode() == lastMotionHash) {
                return false;
            }

            lastMotionHash = event.hashCode();
            // With no wrapped listener, the result stays false, so the view's own touch handling
            // still runs.
            boolean result = false;

            try {
                if (onTouchListener != null) {
                    result = onTouchListener.onTouch(v, event);
                }
            } finally {
                //we are interested in ACTION_DOWN and any other Actions we ignore
                int action = event.getActionMasked();
                // This sits in finally so the goal is recorded even when the wrapped listener
                // throws; each tap starts with a single ACTION_DOWN, giving one goal per tap.
                if (action == MotionEvent.ACTION_DOWN) {
                    GoalHandler.this.optimizely.getOptimizelyEventsManager().storeGoalDataForTouchEvent(optimizelyId).then(new Result.Handler<Long>() {
                        @Override
                        public void onResolve(boolean success, Long payload) {
                            if(!OptimizelyUtils.isAppStoreApp(GoalHandler.this.optimizely.getCurrentContext())) {
                                Optimizely.sendEvents();
                            }
                        }
                    });
                }
            }
            //resetting the lastMotionHash
            lastMotionHash = 0;
            return result;
        }
    }

    /**
     * Editor-mode counterpart of NormalModeTouchHandler: it uses the same delegation and re-entry
     * check, but ACTION_DOWN sends a MOBILE_TAP event to the editor instead of storing goal data.
     */
    class EditModeTouchHandler implements View.OnTouchListener {

        private View.OnTouchListener onTouchListener;
        private int lastMotionHash;
        private String optimizelyId;

        EditModeTouchHandler(View.OnTouchListener listener, String optimizelyId) {
            this.onTouchListener = listener;
            this.optimizelyId = optimizelyId;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            //this is similar to GestureDetector's check. To prevent handling of a single touch event multiple times.
            if (event.hashCode() == lastMotionHash) {
                return false;
            }

            lastMotionHash = event.hashCode();

            boolean result = false;

            try {
                if (onTouchListener != null) {
                    result = onTouchListener.onTouch(v, event);
                }
            } finally {
                int action = event.getActionMasked();

                if (action == MotionEvent.ACTION_DOWN) {
                    sendEventToEditor(Goal.MOBILE_TAP, optimizelyId);
                }
            }
            //resetting motion hash
            lastMotionHash = 0;
            return result;
        }
    }

    /**
     * Sends a goal event to the editor
     * @param type Type of event
     * @param idMatcher Optimizely Id of layout view
     */
    public void sendEventToEditor(Goal type, String idMatcher) {
        // Nothing is sent while Optimizely is inactive. For MOBILE_TAP and id "btn", the map is
        // {action: event, details: {type: tap, optimizelyId: btn}, additionalInfo: [btn]}.
        if (this.optimizely.isActive()) {
            Map<String, Object> obj = new HashMap<>();
            obj.put("action", "event");

            Map<String, Object> details = new HashMap<>();
            details.put("type", type.value());
            details.put("optimizelyId", idMatcher);
            obj.put("details", details);

            List<String> queryList = new ArrayList<>();
            queryList.add(idMatcher);
            obj.put("additionalInfo", queryList);

            this.optimizely.sendMap(obj);
        }
    }

    /**
     * Set by the constructor and read by both touch wrappers through GoalHandler.this.
     */
    private Optimizely optimizely;
}
