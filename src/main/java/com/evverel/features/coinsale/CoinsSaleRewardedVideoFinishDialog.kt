/*
 * Dialog shown after a coin sale that offers one more rewarded video. It fills the title with the
 * configured coins per video, builds a presenter once its view exists and forwards the watch
 * button to that presenter. As the contract view, it turns each presenter error into a short toast
 * and then closes itself; the cancel button just dismisses. The view binding is valid only between
 * onCreateView and onDestroyView.
 */
package com.evverel.features.coinsale

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.dialog.DialogFragmentWithProgress
import com.evverel.core.user.UserManager
import com.evverel.databinding.DialogCoinsSaleRewardedVideoFinishBinding
import com.evverel.extensions.isActive
import com.evverel.storage.prefs.LocalStorage
import org.koin.android.ext.android.inject

class CoinsSaleRewardedVideoFinishDialog : DialogFragmentWithProgress(), CoinsSaleRewardedVideoContract.View {
    private var _viewBinding: DialogCoinsSaleRewardedVideoFinishBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when the backing field is null.
     */
    private val viewBinding get() = _viewBinding!!
    /**
     * Read from the arguments that newInstance fills, so a dialog the system recreates has it too.
     */
    private val trackingScreenName get() = requireArguments().getString(EXTRA_TRACKING_SCREEN_NAME)!!

    private val userManager: UserManager by inject()
    private val localStorage: LocalStorage by inject()

    /**
     * Assigned in initUI, so a new presenter is built each time the view is created.
     */
    private lateinit var rewardedManager: CoinsSaleRewardedVideoPresenter

    companion object {
        private const val EXTRA_TRACKING_SCREEN_NAME = "trackingScreenName"

        @JvmStatic
        fun newInstance(trackingScreenName: String) = CoinsSaleRewardedVideoFinishDialog().apply {
            arguments = Bundle().apply { putString(EXTRA_TRACKING_SCREEN_NAME, trackingScreenName) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _viewBinding = DialogCoinsSaleRewardedVideoFinishBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUI()
    }

    private fun initUI() {
        // Formats the title with the configured coins-per-video count, converted to a string, and
        // a fixed second argument.
        viewBinding.coinsSaleRewardedVideoTitle.text = getString(R.string.profile_mood_reward_video_earned_title, AppConfiguration.instance().coinsCountPerRewardVideo.toString(), "\uD83D\uDD25")

        rewardedManager = CoinsSaleRewardedVideoPresenter(this, trackingScreenName, userManager, localStorage = localStorage)
        // Must run before the click listener can fire, because the presenter's click handler
        // dereferences the ad created here.
        rewardedManager.tryInitRewardedVideo(requireActivity())

        viewBinding.coinsSaleRewardedVideoWatchAdBtn.setOnClickListener { rewardedManager.onWatchVideoAdItemClick() }
        viewBinding.coinsSaleRewardedVideoCancelBtn.setOnClickListener({ dismiss() })
    }

    override fun onCoinsRewarded() {}

    override fun onNoVideoError() {
        // Presenter callbacks arrive asynchronously, so the toast and dismissal happen only while
        // isActive() holds. dismissAllowingStateLoss lets the close go through even after the host
        // has saved its state.
        if (isActive()) {
            Toast.makeText(context, R.string.profile_wallet_no_video_error, Toast.LENGTH_SHORT).show()
            dismissAllowingStateLoss()
        }
    }

    override fun showError(resourceId: Int) {
        if (isActive()) {
            Toast.makeText(context, resourceId, Toast.LENGTH_SHORT).show()
            dismissAllowingStateLoss()
        }
    }

    override fun showDailyLimitReachedError() {
        if (isActive()) {
            Toast.makeText(context, getString(R.string.errors_daily_coin_limit_reached, "\uD83D\uDD25"), Toast.LENGTH_SHORT).show()
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _viewBinding = null
    }
}
