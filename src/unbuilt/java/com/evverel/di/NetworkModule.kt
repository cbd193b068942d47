package com.evverel.di

import com.evverel.network.request.DefaultRequestExecutor
import com.evverel.network.request.RequestExecutor
import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
open class NetworkModule {
    @Provides
    @Singleton
    protected open fun provideRequestExecutor(): RequestExecutor {
        return DefaultRequestExecutor()
    }
}
