/*
 * Ties a coroutine scope to a lifecycle: onCreate makes a fresh Job and onDestroy cancels it, so
 * coroutines launched here run on the main dispatcher under that job.
 */
package com.evverel.core.coroutine

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class UiLifecycleScope : CoroutineScope, DefaultLifecycleObserver {
    private lateinit var job: Job

    /**
     * Reading this before onCreate throws, because the lateinit job is not yet set.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun onCreate(owner: LifecycleOwner) {
        job = Job()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        job.cancel()
    }
}
