/*
 * Dagger module that supplies one application-wide RequestExecutor, a DefaultRequestExecutor built
 * around the TimeDiff instance fetched from Koin at provision time.
 */
package com.evverel.di

import com.evverel.network.utils.executor.DefaultRequestExecutor
import com.evverel.network.utils.executor.RequestExecutor
import com.evverel.util.datetime.TimeDiff
import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
open class NetworkModule {
    @Provides
    @Singleton
    protected open fun provideRequestExecutor(): RequestExecutor {
        return DefaultRequestExecutor(org.koin.java.KoinJavaComponent.get(TimeDiff::class.java))
    }
}
