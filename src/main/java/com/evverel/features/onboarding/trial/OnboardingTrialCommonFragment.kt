/*
 * Renders one onboarding trial step, chosen by an index in the arguments. It fills the image,
 * texts and button from the matching OnboardingTrialSteps entry. A button click sends a BI action,
 * then asks the host activity, which must implement OnboardingTrialActions, to move on. The step's
 * tracking screen also serves as the page name reported to the page tracker on resume.
 */
package com.evverel.features.onboarding.trial

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.stats.page.PageTracker
import com.evverel.core.stats.page.PageViewInfo
import com.evverel.databinding.FragmentOnboardingTrialCommonBinding
import com.evverel.util.click.OnSingleClickListener
import org.koin.android.ext.android.getKoin

class OnboardingTrialCommonFragment : Fragment(), PageViewInfo {

    private var _binding: FragmentOnboardingTrialCommonBinding? = null
    /**
     * Throws if read before onCreateView has assigned _binding.
     */
    private val binding get() = _binding!!

    private lateinit var actionListener: OnboardingTrialActions
    private lateinit var step: OnboardingTrialSteps

    private val biTracker: ActionTrackerBI by lazy { getKoin().get() }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host doesn't implement OnboardingTrialActions.
        actionListener = context as OnboardingTrialActions
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentOnboardingTrialCommonBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without the argument, step stays uninitialised and the views keep their layout defaults.
        arguments?.takeIf { it.containsKey(ARG_ONBOARDING_TRIAL_STEP) }?.let {
            // The index follows enum declaration order, so 0 selects the first declared step. An
            // index outside values() throws.
            step = OnboardingTrialSteps.values()[it.getInt(ARG_ONBOARDING_TRIAL_STEP)]
            applyStepValues(step)
        }
    }

    private fun applyStepValues(step: OnboardingTrialSteps) {
        binding.backgroundImage.setImageResource(step.backgroundResId)
        binding.title.text = getString(step.titleResId)
        binding.description.text = getString(step.descriptionResId)
        // The button text resource is formatted with the step's emoji as its argument.
        binding.actionButton.text = getString(step.buttonResId, step.buttonEmoji)
        binding.actionButton.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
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
        // Throws UninitializedPropertyAccessException if step was never set, for example when the
        // argument was absent.
        return step.trackingScreen
    }

    companion object {
        const val ARG_ONBOARDING_TRIAL_STEP = "onboarding_trial_step"
    }
}
