/*
 * Dagger module that hands the component the one RefWatcher passed to its constructor, instead of
 * building a new one.
 */
package com.evverel.di;

import com.squareup.leakcanary.RefWatcher;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class LeakCanaryModule {

    private final RefWatcher refWatcher;

    public LeakCanaryModule(RefWatcher refWatcher) {
        this.refWatcher = refWatcher;
    }

    @Provides
    @Singleton
    protected RefWatcher provideRefWatcher() {
        return this.refWatcher;
    }
}
