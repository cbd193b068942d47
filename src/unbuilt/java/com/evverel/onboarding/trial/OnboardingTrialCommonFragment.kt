/*
 * Shows one onboarding trial page, with image, title, description and button taken from the
 * OnboardingTrialSteps entry whose index is stored in the arguments. Tapping the button sends the
 * step's BI action and asks the host to advance. On resume the page reports itself to PageTracker,
 * named by the step's tracking screen.
 */
package com.evverel.onboarding.trial

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evverel.core.stats.PageTracker
import com.evverel.core.stats.PageViewInfo
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.databinding.FragmentOnboardingTrialCommonBinding
import com.evverel.util.OnSingleClickListener
import org.koin.android.ext.android.getKoin

class OnboardingTrialCommonFragment : Fragment(), PageViewInfo {

    private var _binding: FragmentOnboardingTrialCommonBinding? = null

    private val biTracker by lazy { getKoin().rootScope.get<ActionTrackerBI>() }

    /**
     * Throws NullPointerException while _binding is null, which is the case before onCreateView.
     */
    private val binding get() = _binding!!

    private lateinit var actionListener: OnboardingTrialActions

    private lateinit var step: OnboardingTrialSteps

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must implement OnboardingTrialActions, otherwise attaching throws
        // ClassCastException.
        actionListener = context as OnboardingTrialActions
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentOnboardingTrialCommonBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without the step key nothing is applied and step stays unset, so getPageName would then
        // throw UninitializedPropertyAccessException.
        arguments.takeIf { it?.containsKey(STEP)  == true }?.let {
            val stepIndex = it.getInt(STEP)
            // The argument is an enum ordinal; an index outside the values array throws
            // ArrayIndexOutOfBoundsException.
            step = OnboardingTrialSteps.values()[stepIndex]
            applyStepValues(step)
        }
    }

    private fun applyStepValues(step: OnboardingTrialSteps) {
        binding.backgroundImage.setImageResource(step.backgroundResId)
        binding.title.text = getString(step.titleResId)
        binding.description.text = getString(step.descriptionResId)
        // The emoji is passed as a format argument into the button string resource.
        binding.actionButton.text = getString(step.buttonResId, step.buttonEmoji)
        binding.actionButton.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                // The tracking values come from the step captured when the page was set up.
                biTracker.sendActionToBI(step.trackingScreen, step.trackingLabel)
                actionListener.onNext()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        PageTracker.getInstance().onFragmentVisibilityChanged(this)
    }

    override fun getPageName(): String {
        return step.trackingScreen
    }

    companion object {
        private const val STEP = "onboarding_trial_step"
    }
}
