package com.optimizely.integration;

import java.util.List;

/**
 * Callbacks for SDK lifecycle and experiment events. The events manager holds listeners only
 * weakly, so an implementation must be strongly referenced elsewhere or it stops receiving
 * callbacks once collected.
 */
public interface OptimizelyEventListener {

    /**
     * Fired when a goal is triggered.
     * @param description the description of the event
     * @param experiments the experiments affected by the goal
     */
    void onGoalTriggered(String description, List<OptimizelyExperimentData> experiments);

    /**
     * Fired when the data file is loaded.
     */
    void onOptimizelyDataFileLoaded();

    /**
     * Fired when the visual editor is activated.
     */
    void onOptimizelyEditorEnabled();

    /**
     * Fired when an experiment is viewed.
     * @param experimentData contains information about the experiment that was viewed.
     */
    void onOptimizelyExperimentViewed(OptimizelyExperimentData experimentData);

    /**
     * Fired when Optimizely fails to start.
     * @param errorMessage the reason Optimizely failed to start
     */
    void onOptimizelyFailedToStart(String errorMessage);

    /**
     * Fired when Optimizely starts up.
     */
    void onOptimizelyStarted();

}
