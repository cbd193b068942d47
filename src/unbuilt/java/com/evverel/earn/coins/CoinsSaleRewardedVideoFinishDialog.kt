/*
 * Shows a dialog that offers the user a rewarded video in exchange for coins. The title is filled
 * from AppConfiguration. onViewCreated then builds a CoinsSaleRewardedVideoPresenter with this
 * dialog as its view, gives it the ad sources and wires the two buttons. The presenter reports
 * back through the contract methods below, and each failure method shows a toast and closes the
 * dialog. The view binding exists only between onCreateView and onDestroyView.
 */
package com.evverel.earn.coins

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.core.dialog.DialogFragmentWithProgress
import com.evverel.core.storage.LocalStorage
import com.evverel.databinding.DialogCoinsSaleRewardedVideoFinishBinding
import com.evverel.extensions.isActive
import com.evverel.user.UserManager
import org.koin.android.ext.android.inject

class CoinsSaleRewardedVideoFinishDialog : DialogFragmentWithProgress(), CoinsSaleRewardedVideoContract.View {
    private val userManager by inject<UserManager>()
    private val localStorage by inject<LocalStorage>()
    /**
     * Assigned in initUI, which runs from onViewCreated, so the watch button's listener can only
     * reach it after it has been set.
     */
    private lateinit var rewardedManager: CoinsSaleRewardedVideoPresenter
    /**
     * Read from the arguments that newInstance fills, so a dialog the system recreates has it too.
     */
    private val trackingScreenName get() = requireArguments().getString(EXTRA_TRACKING_SCREEN_NAME)!!

    /**
     * Nulled in onDestroyView; viewBinding's checkNotNull throws IllegalStateException if the
     * binding is used outside the view's lifetime.
     */
    private var _viewBinding: DialogCoinsSaleRewardedVideoFinishBinding? = null
    private val viewBinding get() = checkNotNull(_viewBinding)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _viewBinding = DialogCoinsSaleRewardedVideoFinishBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
    }

    private fun initUI() {
        // The coin count comes from the per-reward-video setting in AppConfiguration and is passed
        // as text, followed by a fixed second format argument.
        viewBinding.coinsSaleRewardedVideoTitle.text = getString(
            R.string.profile_mood_reward_video_earned_title,
            AppConfiguration.instance().getCoinsCountPerRewardVideo().toString(),
            "\ud83d\udd25"
        )
        // A new presenter is made each time the view is created, so flags from an earlier view are
        // not carried over.
        rewardedManager = CoinsSaleRewardedVideoPresenter(this, trackingScreenName, userManager, localStorage = localStorage)
        // This must come before any click, because it sets the presenter's lateinit ad
        // configuration.
        rewardedManager.tryInitRewardedVideo(resources.getStringArray(R.array.rewardedVideoSources))
        viewBinding.coinsSaleRewardedVideoWatchAdBtn.setOnClickListener {
            rewardedManager.onWatchVideoAdItemClick()
        }
        viewBinding.coinsSaleRewardedVideoCancelBtn.setOnClickListener { dismiss() }
    }

    /**
     * Each failure callback is guarded by isActive. dismissAllowingStateLoss lets the dialog close
     * even after its state has been saved.
     */
    override fun onNoVideoError() {
        if (isActive(this)) {
            Toast.makeText(context, R.string.profile_wallet_no_video_error, Toast.LENGTH_SHORT).show()
            dismissAllowingStateLoss()
        }
    }

    override fun onCoinsRewarded() {}

    override fun showError(errorRes: Int) {
        if (isActive(this)) {
            Toast.makeText(context, errorRes, Toast.LENGTH_SHORT).show()
            dismissAllowingStateLoss()
        }
    }

    override fun showDailyLimitReachedError() {
        if (isActive(this)) {
            Toast.makeText(context, getString(R.string.errors_daily_coin_limit_reached, "\ud83d\udd25"), Toast.LENGTH_SHORT).show()
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _viewBinding = null
    }

    companion object {
        private const val EXTRA_TRACKING_SCREEN_NAME = "trackingScreenName"

        /**
         * The screen name goes into the arguments bundle, where trackingScreenName reads it back,
         * so this is the way to create the dialog.
         */
        fun newInstance(trackingScreenName: String): CoinsSaleRewardedVideoFinishDialog {
            return CoinsSaleRewardedVideoFinishDialog().also {
                it.arguments = Bundle().apply { putString(EXTRA_TRACKING_SCREEN_NAME, trackingScreenName) }
            }
        }
    }
}
