/*
 * Base fragment that passes itself to an injected LeakCanary RefWatcher when destroyed.
 */
package com.evverel.core.fragment

import androidx.fragment.app.Fragment
import com.squareup.leakcanary.RefWatcher
import org.koin.android.ext.android.inject

abstract class BaseFragment : Fragment() {

    private val refWatcher: RefWatcher by inject()

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, so the fragment is watched only once its teardown is done.
        refWatcher.watch(this)
    }
}
