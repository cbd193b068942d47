/*
 * Lists three hooks, one for each branch an Optimizely code block can run.
 */
package com.evverel.optimizely;

public interface OptimizelyCallBack {

    void onDefault();

    void onEnabled();

    void onDisabled();
}
