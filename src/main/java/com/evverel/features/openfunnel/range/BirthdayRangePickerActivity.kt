/*
 * Asks whether the user is under or over eighteen. Both buttons share one single-click listener
 * that forwards the choice to a presenter and tracks the click with this page's name. onCreate
 * inflates the binding, builds the presenter over a UserManager-backed repository and local
 * storage, then wires the buttons. The presenter drives loading, errors and completion through the
 * View contract. On finish, the screen re-enables in-app messages and routes either to the
 * onboarding trial or to the main screen.
 */
package com.evverel.features.openfunnel.range

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.evverel.R
import com.evverel.core.activity.EvveRelActivity
import com.evverel.core.maincontainer.MainActivity
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.stats.page.PageViewInfo
import com.evverel.core.user.UserManager
import com.evverel.databinding.ActivityBirthdayRangePickerBinding
import com.evverel.features.firebase.inapp.FirebaseInAppManager
import com.evverel.features.onboarding.trial.OnboardingTrialActivity
import com.evverel.features.onboarding.trial.isOnboardingTrialAvailable
import com.evverel.features.purchases.PaymentManager
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.click.OnSingleClickListener
import org.koin.android.ext.android.inject

class BirthdayRangePickerActivity : EvveRelActivity(), BirthdayRangePickerContract.View, PageViewInfo {

    private val userManager by inject<UserManager>()
    private val localStorage by inject<LocalStorage>()
    private val paymentManager by inject<PaymentManager>()
    private val firebaseInAppManager by inject<FirebaseInAppManager>()
    private val biTracker by inject<ActionTrackerBI>()

    private lateinit var presenter: BirthdayRangePickerContract.Presenter
    private lateinit var viewBinding: ActivityBirthdayRangePickerBinding

    /**
     * Built at construction but touches presenter only on click, after onCreate has assigned it.
     */
    private val singleClickListener = object : OnSingleClickListener() {
        override fun onSingleClick(view: View) {
            when (view.id) {
                // true means the under-eighteen choice.
                R.id.btnUnderEighteen -> presenter.onRangeSelected(true)
                R.id.btnOverEighteen -> presenter.onRangeSelected(false)
            }
            // Tracking runs after the presenter call for every click that reaches this listener.
            biTracker.trackInstallToRegButtonClick(pageName, view.id)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityBirthdayRangePickerBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // The presenter is created before loadLayout registers the listeners that call it.
        initPresenter()
        loadLayout()
    }

    private fun initPresenter() {
        val repository = BirthdayRangePickerRepositoryImpl(userManager)
        presenter = BirthdayRangePickerPresenter(
            this,
            repository,
            localStorage,
        )
    }

    private fun loadLayout() {
        makeStatusBarBlack()
        viewBinding.btnUnderEighteen.setOnClickListener(singleClickListener)
        viewBinding.btnOverEighteen.setOnClickListener(singleClickListener)
    }

    override fun showLoading() {
        viewBinding.loadingView.show()
    }

    override fun hideLoading() {
        viewBinding.loadingView.hide()
    }

    override fun onRangePickerFinish() {
        // Re-enables in-app messages on leaving the funnel.
        firebaseInAppManager.setMessagesSuppressed(false)
        val intent: Intent
        if (isOnboardingTrialAvailable(paymentManager)) {
            intent = Intent(this, OnboardingTrialActivity::class.java)
        } else {
            intent = Intent(this, MainActivity::class.java)
            // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task is brought to
            // the top and receives the openWall flag instead of a new instance being stacked.
            intent.putExtra("openWall", true)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        startActivity(intent)
        // Finishes this activity and those below it with the same affinity, so Back cannot return
        // into the funnel.
        finishAffinity()
    }

    override fun showErrorMessage(messageRes: Int) {
        showToast(messageRes)
    }

    /**
     * Also used as the page name for the button-click tracking.
     */
    override fun getPageName() = "1 Open Funnel Birthday"
}
