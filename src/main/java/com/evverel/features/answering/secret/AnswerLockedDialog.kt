/*
 * Shows a dialog for a locked secret answer, offering to unlock it with coins or to cancel. The
 * question travels as JSON in the fragment arguments and is decoded in onCreate, which also builds
 * the SecretAnswersPresenter that handles the unlock. The presenter reports back through the View
 * methods here. These either show a toast and dismiss, or, on success, post an UnlockAnswerEvent
 * on the default EventBus and dismiss. The binding lives from onCreateDialog until onDestroyView.
 */
package com.evverel.features.answering.secret

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import com.evverel.R
import com.evverel.core.activity.EvveRelActivity
import com.evverel.core.eventbus.events.UnlockAnswerEvent
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.user.UserManager
import com.evverel.databinding.DialogAnswerLockedBinding
import com.evverel.model.domain.wall.WallQuestion
import com.evverel.network.error.APIError
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.koin.core.KoinComponent
import org.koin.core.inject

class AnswerLockedDialog : DialogFragment(), SecretAnswersContract.View, KoinComponent {

    companion object {
        const val TAG = "AnswerLockedDialog"
        private const val EXTRA_WALL_QUESTION = "wallQuestion"

        /**
         * Use this to create the dialog: the question goes in the arguments, which onCreate
         * reads, so a dialog the system recreates has it too.
         */
        @JvmStatic
        fun newInstance(wallQuestion: WallQuestion): AnswerLockedDialog {
            val dialog = AnswerLockedDialog()
            dialog.apply {
                arguments = Bundle().apply { putString(EXTRA_WALL_QUESTION, Gson().toJson(wallQuestion)) }
            }
            return dialog
        }
    }

    private val actionTrackerBI: ActionTrackerBI by inject()
    private val userManager: UserManager by inject()
    private lateinit var secretAnswersPresenter: SecretAnswersPresenter
    private var _viewBinding: DialogAnswerLockedBinding? = null
    /**
     * Throws IllegalStateException if read before onCreateDialog or after onDestroyView.
     */
    private val viewBinding get() = checkNotNull(_viewBinding)
    private lateinit var wallQuestion: WallQuestion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the dialog was created without arguments, so create it
        // through newInstance.
        wallQuestion = Gson().fromJson(requireArguments().getString(EXTRA_WALL_QUESTION), WallQuestion::class.java)
        secretAnswersPresenter = SecretAnswersPresenter(this, userManager)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _viewBinding = DialogAnswerLockedBinding.inflate(LayoutInflater.from(context))
        val builder = AlertDialog.Builder(activity)
        val root = viewBinding.root

        viewBinding.answerLockedTitle.text = getString(R.string.secret_locked, "\uD83D\uDD12")
        viewBinding.answerLockedUnlockBtn.text = getString(
            R.string.secret_unlock_with_coins_caps,
            "${wallQuestion.answer.price}",
            "\uD83D\uDD25"
        )
        viewBinding.answerLockedUnlockBtn.setOnClickListener {
            actionTrackerBI.sendActionToBI("locked_answer", "Unlock")
            // The presenter compares this price with the wallet total before it sends any request.
            secretAnswersPresenter.unlock(wallQuestion.getItemId(), wallQuestion.answer.price!!)
        }

        viewBinding.answerLockedCancelBtn.setOnClickListener {
            actionTrackerBI.sendActionToBI("locked_answer", "Cancel")
            dismiss()
        }

        builder.setView(root)
        return builder.create()
    }

    override fun showOutOfCoinsError() {
        // The result can arrive after the fragment is detached, when getString would throw, so it
        // returns early.
        if (!isAdded) {
            return
        }
        var message = getString(R.string.errors_out_of_coins, "\uD83D\uDD25")
            .replace(":(", "\uD83D\uDE1F")

        showToast(message)
        dismiss()
    }

    /**
     * Unlike the out-of-coins case, this leaves the dialog open.
     */
    override fun showAnswerAlreadyUnlockedError() {
        if (isAdded) {
            showToast(getString(R.string.errors_illegal_action))
        }
    }

    override fun showError(error: APIError) {
        // context is null once the fragment is detached, so nothing is shown then; this path does
        // not dismiss the dialog.
        context?.getString(error.getErrorMessageResource())?.let { showToast(it) }
    }

    private fun showToast(message: String) {
        // Messages appear only when the host is an EvveRelActivity. Other hosts show nothing.
        if (context is EvveRelActivity) {
            (context as EvveRelActivity).showToastOnTop(message, 1)
        }
    }

    override fun onUnlockSuccess(wallQuestion: WallQuestion) {
        // Listeners receive the question from the server response, not the copy decoded from the
        // arguments.
        EventBus.getDefault().post(UnlockAnswerEvent(wallQuestion))
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the view can be released; reading viewBinding after this throws.
        _viewBinding = null
    }
}
