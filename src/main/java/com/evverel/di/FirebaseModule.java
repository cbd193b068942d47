/*
 * Dagger module for the remote-config pair. The manager combines the Firebase Remote Config
 * instance, a LocalStorage and the injected job manager. The configuration object wraps that
 * manager. Both bindings are singletons, so one manager backs the one configuration.
 */
package com.evverel.di;

import com.evverel.configuration.firebase.FirebaseConfiguration;
import com.evverel.configuration.firebase.FirebaseRemoteConfigManager;
import com.evverel.job.AskJobManager;
import com.evverel.storage.prefs.LocalStorage;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.Module;
import dagger.Provides;

import org.koin.java.KoinJavaComponent;

import javax.inject.Singleton;

@Module
public class FirebaseModule {

    @Provides
    @Singleton
    protected FirebaseRemoteConfigManager provideFirebaseRemoteConfigManager(AskJobManager jobManager) {
        // LocalStorage is looked up in Koin rather than injected by Dagger. Koin must be started
        // before this provider first runs, or the lookup fails.
        return new FirebaseRemoteConfigManager(FirebaseRemoteConfig.getInstance(), KoinJavaComponent.get(LocalStorage.class), jobManager);
    }

    @Provides
    @Singleton
    protected FirebaseConfiguration provideFirebaseConfiguration(FirebaseRemoteConfigManager fbRemoteConfigManager) {
        return new FirebaseConfiguration(fbRemoteConfigManager);
    }
}
