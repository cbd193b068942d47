/*
 * Delivers SDK lifecycle, goal and experiment-view events to registered listeners, and turns an
 * OptimizelyExperiment into the flat OptimizelyExperimentData that listeners receive. Listeners
 * sit in one list of weak references, and every access to that list synchronizes on the list
 * itself. Each send method first takes a snapshot through getListeners, then calls the listeners
 * outside the lock. A listener added while an event is being dispatched is not called for that
 * event.
 */
package com.optimizely.integration;

import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.JSON.OptimizelyVariation;
import com.optimizely.Optimizely;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OptimizelyIntegrationEventsManager {

    /**
     * Held weakly, so this manager does not keep a listener alive: the caller must keep its own
     * strong reference, or the listener silently stops getting events once it is collected. Adding
     * the same listener twice stores two entries, and it then gets each event twice.
     */
    private final List<WeakReference<OptimizelyEventListener>> listeners = new ArrayList<>();
    private Optimizely optimizely;

    public OptimizelyIntegrationEventsManager(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    /**
     * Registers a listener for integration events; it is held weakly.
     * @param listener the listener to add
     */
    public void addListener(OptimizelyEventListener listener) {
        // A null listener is dropped here, so getListeners only ever sees references that were
        // non-null when stored.
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            listeners.add(new WeakReference<>(listener));
        }
    }

    public void sendExperimentVisitedEvent(OptimizelyExperiment experiment) {
        // The state is built once, and that one object is passed to every listener. A listener
        // that changes it changes what later listeners see.
        OptimizelyExperimentData state = getStateForExperiment(experiment);
        for (OptimizelyEventListener listener : getListeners()) {
            listener.onOptimizelyExperimentViewed(state);
        }
    }

    public void sendOptimizelyStarted() {
        for (OptimizelyEventListener listener : getListeners()) {
            listener.onOptimizelyStarted();
        }
    }

    public void sendOptimizelyFailedToStart(String reason) {
        for (OptimizelyEventListener listener : getListeners()) {
            listener.onOptimizelyFailedToStart(reason);
        }
    }

    public void sendOptimizelyEditorEnabled() {
        for (OptimizelyEventListener listener : getListeners()) {
            listener.onOptimizelyEditorEnabled();
        }
    }

    public void sendDataFileLoadedEvent() {
        for (OptimizelyEventListener listener : getListeners()) {
            listener.onOptimizelyDataFileLoaded();
        }
    }

    public void sendGoalTriggeredEvent(String description, List<OptimizelyExperimentData> affectedExperiments) {
        for (OptimizelyEventListener listener : getListeners()) {
            listener.onGoalTriggered(description, affectedExperiments);
        }
    }

    /**
     * Get the listeners that are still alive, dropping collected references
     * @return the listeners
     */
    private List<OptimizelyEventListener> getListeners() {
        List<OptimizelyEventListener> toReturn = new ArrayList<>();
        synchronized (listeners) {
            // An explicit iterator is used so that cleared references can be removed during the
            // walk; removing from the list inside a for-each loop would throw
            // ConcurrentModificationException.
            Iterator<WeakReference<OptimizelyEventListener>> listenerRefIter = listeners.iterator();
            while (listenerRefIter.hasNext()) {
                WeakReference<OptimizelyEventListener> listenerRef = listenerRefIter.next();
                OptimizelyEventListener optimizelyEventListener = listenerRef.get();
                if (optimizelyEventListener == null) {
                    listenerRefIter.remove();
                } else {
                    toReturn.add(optimizelyEventListener);
                }
            }
        }
        // Returns a new list, so the send methods loop without holding the lock.
        return toReturn;
    }

    /**
     * Creates the state for an experiment
     *
     * @param experiment the experiment to create
     * @return the experiment state data
     */
    public static OptimizelyExperimentData getStateForExperiment(OptimizelyExperiment experiment) {
        OptimizelyExperimentData state = new OptimizelyExperimentData();

        state.experimentId = experiment.getExperimentId();
        state.experimentName = experiment.getDescription();
        state.enabled = experiment.getActive();

        // if there's an active variation, set it
        OptimizelyVariation activeVariation = experiment.getActiveVariation();
        if (activeVariation != null) {
            state.variationId = activeVariation.getVariationId();
            state.variationName = activeVariation.getDescription();
        }

        state.visitedCount = experiment.getVisitedCount();
        // Derived from the count, e.g. a visited count of 0 gives false and 3 gives true.
        state.visitedEver = (experiment.getVisitedCount() > 0);
        state.visitedThisSession = experiment.getState() == OptimizelyExperiment.State.EXPERIMENT_STATE_RUNNING_AND_VIEWED;
        state.targetingMet = experiment.passesTargeting;
        state.locked = experiment.locked;
        state.targetingConditions = conditionsToString(experiment.getConditions());

        // do some setups based on state
        switch (experiment.getState()) {
            // Pending, running and running-and-viewed all map to Running and force targetingMet to
            // true, which overwrites the passesTargeting value copied above.
            case EXPERIMENT_STATE_PENDING:
            case EXPERIMENT_STATE_RUNNING:
            case EXPERIMENT_STATE_RUNNING_AND_VIEWED:
                state.state = OptimizelyExperimentData.OptimizelyExperimentDataState.OptimizelyExperimentDataStateRunning;
                state.targetingMet = true;
                break;

            // A deactivated experiment splits on getActive: true gives Deactivated, false gives
            // Disabled.
            case EXPERIMENT_STATE_DEACTIVATED:
                if (experiment.getActive()) {
                    state.state = OptimizelyExperimentData.OptimizelyExperimentDataState.OptimizelyExperimentDataStateDeactivated;
                } else {
                    state.state = OptimizelyExperimentData.OptimizelyExperimentDataState.OptimizelyExperimentDataStateDisabled;
                }
                break;

            // Any other state leaves state.state as the newly built object has it.
            default:

        }


        return state;
    }

    /**
     * Converts a list of conditions to a string
     *
     * @param conditions the conditions to convert
     * @return a string describing the conditions
     */
    private static String conditionsToString(List<Object> conditions) {
        StringBuilder sb = new StringBuilder();

        // return an empty string if there are no conditions
        if (conditions == null || conditions.size() <= 1) {
            // A list with zero or one element gives an empty string, so a nested list of one item
            // is rendered as "[]".
            return sb.toString();
        }

        // Elements that are not a String, List or Map are skipped and add nothing to the output.
        for (Object condition : conditions) {
            if (condition instanceof String) {
                // Traced: ["and", {key:a, match:exact, value:1}] gives "and: " and then "a exact
                // 1,\n".
                sb.append((String) condition).append(": ");
                continue;
            }

            if (condition instanceof List) {
                sb.append("[");
                sb.append(conditionsToString((List<Object>) condition));
                sb.append("]");
                continue;
            }

            if (condition instanceof Map) {
                Map<String, Object> simpleCondition = (Map<String, Object>) condition;
                // A missing key, match or value is appended as the text "null" by
                // StringBuilder.append(Object).
                sb.append(simpleCondition.get("key"));
                sb.append(" ").append(simpleCondition.get("match")).append(" ");
                sb.append(simpleCondition.get("value"));
                sb.append(",\n");
                continue;
            }
        }

        return sb.toString();
    }

}
