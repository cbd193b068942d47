/*
 * Shows a dialog that offers to spend coins to unlock the answer of one WallQuestion, which
 * arrives as JSON in the fragment arguments. onCreate must run before onCreateDialog, because the
 * question and the presenter are lateinit and both are set there. A tap on the unlock button goes
 * to SecretAnswersPresenter, which answers through the View methods below. On success an
 * UnlockAnswerEvent is posted on the default EventBus and the dialog closes, while errors show a
 * toast.
 */
package com.evverel.answering.secret

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import com.evverel.R
import com.evverel.core.activity.EvveRelActivity
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.databinding.DialogAnswerLockedBinding
import com.evverel.eventbus.events.UnlockAnswerEvent
import com.evverel.model.domain.wall.WallQuestion
import com.evverel.network.error.APIError
import com.evverel.user.UserManager
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.koin.core.KoinComponent
import org.koin.core.inject

class AnswerLockedDialog : DialogFragment(), SecretAnswersContract.View, KoinComponent {
    private val actionTrackerBI: ActionTrackerBI by inject()
    private val userManager: UserManager by inject()
    private var _viewBinding: DialogAnswerLockedBinding? = null
    /**
     * Throws if read before onCreateDialog inflates the binding or after onDestroyView clears it.
     */
    private val viewBinding get() = _viewBinding!!

    /**
     * Read in onCreate from the arguments that newInstance fills, so a dialog recreated by the
     * system has it too.
     */
    private lateinit var wallQuestion: WallQuestion
    /**
     * Built with this fragment as its view, so every unlock result comes back to the overrides
     * below.
     */
    private lateinit var secretAnswersPresenter: SecretAnswersPresenter

    companion object {
        private const val EXTRA_WALL_QUESTION = "wallQuestion"

        fun newInstance(wallQuestion: WallQuestion): AnswerLockedDialog {
            val dialog = AnswerLockedDialog()
            // Stored as a Gson JSON string, so WallQuestion does not need to be Parcelable to go
            // into the Bundle.
            dialog.arguments = Bundle().apply { putString(EXTRA_WALL_QUESTION, Gson().toJson(wallQuestion)) }
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws when the dialog was created without newInstance.
        wallQuestion = Gson().fromJson(requireArguments().getString(EXTRA_WALL_QUESTION), WallQuestion::class.java)
        secretAnswersPresenter = SecretAnswersPresenter(this, userManager)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated here instead of in onCreateView because the layout becomes the content of the
        // AlertDialog built below.
        _viewBinding = DialogAnswerLockedBinding.inflate(LayoutInflater.from(context))
        val builder = AlertDialog.Builder(lifecycleActivity)
        val view = viewBinding.root

        viewBinding.answerLockedTitle.text =
            getString(R.string.secret_locked, "\uD83D\uDD12")

        // The price is a format argument together with a second escaped string, and it must be
        // non-null for the click handler below.
        viewBinding.answerLockedUnlockBtn.text = getString(
            R.string.secret_unlock_with_coins_caps,
            wallQuestion.answer.price.toString(), "\uD83D\uDD25"
        )

        // The BI event is sent before the unlock call, so it is recorded whatever the outcome.
        viewBinding.answerLockedUnlockBtn.setOnClickListener {
            actionTrackerBI.sendActionToBI("locked_answer", "Unlock")
            // itemId is passed as the presenter's questionId.
            secretAnswersPresenter.unlock(wallQuestion.itemId, wallQuestion.answer.price!!)
        }

        viewBinding.answerLockedCancelBtn.setOnClickListener {
            actionTrackerBI.sendActionToBI("locked_answer", "Cancel")
            dismiss()
        }

        builder.setView(view)
        return builder.create()
    }

    override fun showOutOfCoinsError() {
        // A result can arrive after the fragment is detached, and getString would then throw, so
        // the call returns early.
        if (!isAdded) return
        // Any ":(" in the resource text is swapped for the escaped string.
        val errorMessage = getString(R.string.errors_out_of_coins, "\uD83D\uDD25")
            .replace(":(", "\uD83D\uDE1F")
        showToast(errorMessage)
        // Unlike the already-unlocked case, running out of coins also closes the dialog.
        dismiss()
    }

    override fun showAnswerAlreadyUnlockedError() {
        if (isAdded) {
            val errorMessage = getString(R.string.errors_illegal_action)
            showToast(errorMessage)
        }
    }

    override fun showError(error: APIError) {
        // context is null once detached, in which case nothing is shown.
        context?.let { context ->
            val errorMessage = context.getString(error.errorMessageResource)
            showToast(errorMessage)
        }
    }

    /**
     * Shows nothing when the host is not an EvveRelActivity.
     */
    private fun showToast(message: String) {
        (context as? EvveRelActivity)?.showToastOnTop(message, 1)
    }

    /**
     * The parameter is the question from the server response and shadows the property. It is
     * posted before dismiss so that subscribers receive it.
     */
    override fun onUnlockSuccess(wallQuestion: WallQuestion) {
        val unlockAnswerEvent = UnlockAnswerEvent(wallQuestion)
        EventBus.getDefault().post(unlockAnswerEvent)
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not kept alive by the fragment.
        _viewBinding = null
    }
}
