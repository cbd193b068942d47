/*
 * Shows a maintenance screen with an animated image and a reload button that retries loading the
 * configuration. A click goes through the single-click listener to
 * configUpdateManager.loadConfiguration. Only a successful load clears the application's
 * maintenance-shown flag and finishes the activity; other outcomes fall to the default callback
 * behaviour. Back presses are swallowed, so the screen is left only through a successful reload.
 */
package com.evverel.core.maintenance

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.evverel.R
import com.evverel.configuration.ConfigUpdateManager
import com.evverel.core.initialization.EvverelApplication
import com.evverel.databinding.ActivityMaintenanceBinding
import com.evverel.network.response.ConfigurationResponse
import com.evverel.util.ImageLoader
import com.evverel.util.OnSingleClickListener
import com.evverel.welcome.ConfigurationRepository
import org.koin.android.ext.android.inject

class MaintenanceActivity : Activity() {

    private val configUpdateManager: ConfigUpdateManager by inject()
    private lateinit var viewBinding: ActivityMaintenanceBinding

    /**
     * Overrides only the success path of the default callback and resets the application flag
     * before closing the screen.
     */
    private val configCallback: ConfigurationRepository.Callback = object : ConfigUpdateManager.DefaultConfigCallback() {

        override fun onConfigurationLoaded(configurationResponse: ConfigurationResponse) {
            (application as EvverelApplication).setIsMaintenanceShown(false)
            finish()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be assigned before initViews, which reads its views.
        viewBinding = ActivityMaintenanceBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        initViews()
    }

    private fun initViews() {
        ImageLoader.loadGif(viewBinding.gifImage, R.raw.maintenance)
        // A surrogate-pair character is passed as the format argument of the button text.
        viewBinding.reloadBtn.text = getString(R.string.misc_messages_maintenance_button, "\ud83d\udd04")
        viewBinding.reloadBtn.setOnClickListener(object: OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                fetchRLTConfiguration()
            }
        })
    }

    private fun fetchRLTConfiguration() {
        configUpdateManager.loadConfiguration(configCallback)
    }

    public override fun onBackPressed() {}
}
