/*
 * Implements every OptimizelyCallBack method as a no-op, for when no reaction is wanted.
 */
package com.evverel.optimizely;

public class EmptyOptimizelyCallBack implements OptimizelyCallBack {

    @Override
    public void onDefault() {

    }

    @Override
    public void onEnabled() {

    }

    @Override
    public void onDisabled() {

    }
}
