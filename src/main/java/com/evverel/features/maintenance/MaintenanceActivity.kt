/*
 * Shows a maintenance screen with an animated image and a reload button, and blocks back presses
 * so the user cannot leave it that way. A reload tap asks ConfigUpdateManager to load
 * configuration with configCallback. When loading succeeds, the callback clears the application's
 * maintenance-shown flag and finishes the activity. ConfigUpdateManager is looked up in Koin
 * lazily, on its first use.
 */
package com.evverel.features.maintenance

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.evverel.R
import com.evverel.configuration.rlt.ConfigUpdateManager
import com.evverel.core.initialization.EvverelApplication
import com.evverel.databinding.ActivityMaintenanceBinding
import com.evverel.features.welcome.ConfigurationRepository
import com.evverel.network.response.ConfigurationResponse
import com.evverel.util.loadGif
import com.evverel.util.click.OnSingleClickListener
import org.koin.android.ext.android.getKoin

class MaintenanceActivity : Activity() {
    private lateinit var viewBinding: ActivityMaintenanceBinding
    /**
     * Not resolved in onCreate; the first reload tap triggers the Koin lookup.
     */
    private val configUpdateManager: ConfigUpdateManager by lazy {
        getKoin().get<ConfigUpdateManager>()
    }

    /**
     * Only onConfigurationLoaded is overridden; every other callback method keeps
     * DefaultConfigCallback's behaviour.
     */
    private val configCallback: ConfigurationRepository.Callback = object: ConfigUpdateManager.DefaultConfigCallback() {
        override fun onConfigurationLoaded(configurationResponse: ConfigurationResponse) {
            (application as EvverelApplication).setIsMaintenanceShown(false)
            finish()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityMaintenanceBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        initViews()
    }

    private fun initViews() {
        loadGif(viewBinding.gifImage, R.raw.maintenance)
        // The button label resource takes one format argument, filled with the fixed string here.
        viewBinding.reloadBtn.text = getString(R.string.misc_messages_maintenance_button, "\uD83D\uDD04")
        // Each reload tap starts a new configuration load through the shared configCallback.
        viewBinding.reloadBtn.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                fetchRLTConfiguration()
            }
        })
    }

    private fun fetchRLTConfiguration() {
        configUpdateManager.loadConfiguration(configCallback)
    }

    override fun onBackPressed() {
        //do nothing, just block the back action
    }
}
