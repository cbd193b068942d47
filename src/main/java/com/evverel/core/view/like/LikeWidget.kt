/*
 * Shows a like icon, plus a counter text view held elsewhere, for one wall answer and passes taps
 * to a presenter, which redraws the widget through the contract methods. Callers must call init
 * with the question before taps work, because init seeds the presenter and only then installs the
 * click listener. Optional listeners hear about every counter change and about likes the server
 * accepted.
 */
package com.evverel.core.view.like

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.evverel.R
import com.evverel.core.view.like.LikeState.LIKED
import com.evverel.extensions.setVisible
import com.evverel.features.answer.receiver.WallItemBroadcastReceiver
import com.evverel.features.answering.secret.AnswerLockedDialog
import com.evverel.model.domain.wall.WallQuestion

class LikeWidget : FrameLayout, LikeWidgetContract.View {

    private val presenter: LikeWidgetContract.Presenter = LikeWidgetPresenter(this)

    /**
     * Nullable because the counter text view lives outside this layout and comes through
     * attachLikesCounter; without it only the icon updates.
     */
    private var likesCounter: AppCompatTextView? = null
    private lateinit var likesIcon: ImageView

    private var likesUpdateListener: LikeUpdateListener? = null
    private var successfulLikeListener: OnSuccessfulLikeListener? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleRes
    ) {
        initViews(context, attrs, defStyleRes)
    }

    private fun initViews(context: Context, attrs: AttributeSet, defStyleRes: Int) {
        LayoutInflater.from(context).inflate(R.layout.widget_like_layout, this)
        likesIcon = findViewById(R.id.likesIcon)
    }

    fun attachLikesCounter(likesCounter: AppCompatTextView?) {
        this.likesCounter = likesCounter
    }

    fun setLikeUpdateListener(likesUpdateListener: LikeUpdateListener?) {
        this.likesUpdateListener = likesUpdateListener
    }

    override fun applyState(likeState: LikeState) {
        likesIcon.setImageResource(likeState.likeResId)
    }

    override fun applyLikeCounter(count: Int) {
        updateLikeCounter(count)
    }

    override fun updateLikeCounter(count: Int) {
        // A count of zero or less hides the counter; for example, 3 shows the plural string
        // formatted with 3, while 0 hides it.
        if (count > 0) {
            likesCounter?.setVisible(true)
            likesCounter?.text = context.resources.getQuantityString(
                R.plurals.wall_answer_menu_likes_with_count,
                count,
                count
            )
        } else {
            likesCounter?.setVisible(false)
        }
        // Runs on every counter change, including the initial one from applyLikeCounter, so the
        // listener is told even when no counter view is attached.
        likesUpdateListener?.onLikeUpdate()
    }

    override fun updateToState(likeState: LikeState) {
        when(likeState) {
            LIKED -> {
                // Liking plays the frame animation instead of setting the static drawable; the
                // other states just swap to their resource.
                val animDrawable =
                    ContextCompat.getDrawable(context, R.drawable.like_sequence) as AnimationDrawable?
                likesIcon.setImageDrawable(animDrawable)
                animDrawable?.start()
            }
            else -> likesIcon.setImageResource(likeState.likeResId)
        }
    }

    override fun showAnswerLockedDialog(wallQuestion: WallQuestion) {
        val dialog: DialogFragment = AnswerLockedDialog.newInstance(wallQuestion)
        // Requires the widget's context to be a FragmentActivity; any other context makes this
        // cast throw.
        val fragmentManager = (context as FragmentActivity).supportFragmentManager
        dialog.show(fragmentManager, "AnswerLockedDialog")
    }

    fun init(wallQuestion: WallQuestion) {
        presenter.init(wallQuestion)
        setOnClickListener { presenter.onClick() }
    }

    fun setOnSuccessfulLikeListener(successfulLikeListener: OnSuccessfulLikeListener) {
        this.successfulLikeListener = successfulLikeListener
    }

    override fun onSuccessfulLike(wallQuestion: WallQuestion) {
        // The presenter has already written the new state into the answer, so the broadcast
        // carries the updated like data before the optional listener runs.
        WallItemBroadcastReceiver.notifyAnswerChanged(
            context,
            wallQuestion.qid,
            wallQuestion.answer
        )
        successfulLikeListener?.onSuccessfulLike(wallQuestion)
    }

    /**
     * Returns false only when the state is already LIKED; otherwise it runs the same path as a tap
     * and returns true, even if that tap is then ignored.
     */
    fun makeExternalLike(): Boolean {
        return presenter.onExternalLike()
    }

    fun setTrackingSource(trackingSource: String) {
        presenter.setTrackingSource(trackingSource)
    }

    interface OnSuccessfulLikeListener {
        fun onSuccessfulLike(wallQuestion: WallQuestion)
    }
}
