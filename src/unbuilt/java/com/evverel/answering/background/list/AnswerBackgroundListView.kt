/*
 * A horizontal strip of backgrounds that builds its own presenter and drives it from window
 * attachment: attaching starts loading and detaching cancels it. The presenter answers through the
 * private InnerView. InnerView shows the strip, creates the adapter on first use, swaps in the
 * list and notifies the loaded listener. selectCard and removeSelection act through the adapter,
 * so they do nothing before the first list arrives. The click listener should be set before
 * loading, because the adapter takes it only once.
 */
package com.evverel.answering.background.list

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.evverel.R
import com.evverel.answering.background.list.adapter.AnswerBackgroundAdapter
import com.evverel.answering.background.list.adapter.AnswerBackgroundBaseViewHolder
import com.evverel.answering.background.list.repository.AnswerBackgroundListRepositoryImpl
import com.evverel.configuration.AppConfiguration
import com.evverel.extensions.setVisible
import com.evverel.model.domain.answer.BackgroundListItem

class AnswerBackgroundListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val baseLayout: FrameLayout
    private val rvBackgrounds: RecyclerView
    private val layoutManager: LinearLayoutManager
    private val innerView: InnerView = InnerView()
    private val presenter: AnswerBackgroundListContract.Presenter

    private var listener: AnswerBackgroundBaseViewHolder.ClickListener? = null
    private var loadedListener: AnswerBackgroundCardListLoadedListener? = null
    private var adapter: AnswerBackgroundAdapter? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_answer_background_list, this, true)
        baseLayout = findViewById(R.id.baseLayout)
        rvBackgrounds = findViewById(R.id.rvBackgrounds)
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvBackgrounds.layoutManager = layoutManager
        (rvBackgrounds.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Both feature flags are read once, here, for the life of this view.
        val configuration = AppConfiguration.instance()
        presenter = AnswerBackgroundListPresenter(
            innerView, AnswerBackgroundListRepositoryImpl(),
            configuration.isAnswerBackgroundEnabled,
            configuration.isPhotoAddingButtonEnabled
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.destroy()
    }

    fun setAnswerBackgroundClickListener(listener: AnswerBackgroundBaseViewHolder.ClickListener) {
        this.listener = listener
    }

    fun setAnswerBackgroundCardListLoadedListener(listener: AnswerBackgroundCardListLoadedListener) {
        loadedListener = listener
    }

    fun selectCard(backgroundCard: BackgroundListItem) {
        // Selection goes through the adapter's click path, so the outer click listener is also
        // told about a card selected in code.
        innerView.selectCard(backgroundCard)
        adapter?.let {
            // indexOf gives -1 for a card not in the list, which is never past the last visible
            // position, so nothing scrolls. For example, with the last fully visible row at 3, a
            // card at 5 scrolls into view and a card at 2 does not.
            val backgroundIndex = it.getBackgroundIndex(backgroundCard)
            // Scroll only when the selected card lies beyond the visible part of the list
            if (backgroundIndex > layoutManager.findLastCompletelyVisibleItemPosition()) {
                rvBackgrounds.scrollToPosition(backgroundIndex)
            }
        }
    }

    fun removeSelection() {
        adapter?.removeSelection()
    }

    /**
     * Keeps the contract's hide and show methods off the public API of the view.
     */
    private inner class InnerView : AnswerBackgroundListContract.View {
        override fun hide() {
            setVisible(this@AnswerBackgroundListView, false)
        }

        override fun showBackgroundsList(backgrounds: List<BackgroundListItem>) {
            setVisible(this@AnswerBackgroundListView, true)
            // The adapter is created only once, so a click listener set after the first load never
            // reaches it.
            if (adapter == null) {
                adapter = AnswerBackgroundAdapter(listener)
                rvBackgrounds.adapter = adapter
            }
            adapter?.changeDataSet(backgrounds)
            // The list given here can start with the photo-adding button item when the presenter
            // added one.
            loadedListener?.onAnswerBackgroundListLoaded(backgrounds)
        }

        fun selectCard(backgroundCard: BackgroundListItem) {
            adapter?.onBackgroundItemClick(backgroundCard)
        }
    }

    interface AnswerBackgroundCardListLoadedListener {
        fun onAnswerBackgroundListLoaded(backgroundCards: List<BackgroundListItem>)
    }
}
