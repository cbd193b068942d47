/*
 * A horizontal strip of answer background cards that builds its own presenter and repository and
 * ties loading to window attachment: attaching starts the fetch and detaching cancels it. The
 * presenter calls back through the private InnerView, which shows or hides the strip, creates the
 * adapter on the first result and then reports the list to the loaded listener. The click listener
 * reaches the adapter only when the adapter is created, so it must be set before the first result
 * arrives.
 */
package com.evverel.features.answering.background.list

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.extensions.setVisible
import com.evverel.features.answering.background.list.adapter.AnswerBackgroundAdapter
import com.evverel.features.answering.background.list.adapter.AnswerBackgroundBaseViewHolder
import com.evverel.features.answering.background.list.repository.AnswerBackgroundListRepositoryImpl
import com.evverel.model.domain.answer.BackgroundListItem

class AnswerBackgroundListView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val baseLayout: FrameLayout
    private val rvBackgrounds: RecyclerView
    private val layoutManager: LinearLayoutManager
    private val innerView: InnerView
    private val presenter: AnswerBackgroundListContract.Presenter

    private var adapter: AnswerBackgroundAdapter? = null
    private var listener: AnswerBackgroundBaseViewHolder.ClickListener? = null
    private var loadedListener: AnswerBackgroundCardListLoadedListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_answer_background_list, this, true)

        baseLayout = findViewById(R.id.baseLayout)
        rvBackgrounds = findViewById(R.id.rvBackgrounds)
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Change animations are turned off so that a card that is rebound, for example on
        // selection, does not cross-fade.
        rvBackgrounds.layoutManager = layoutManager
        (rvBackgrounds.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        innerView = InnerView()

        // Both feature flags are read once here, so later configuration changes do not affect this
        // view.
        presenter = AnswerBackgroundListPresenter(
                innerView,
                AnswerBackgroundListRepositoryImpl(),
                AppConfiguration.instance().isAnswerBackgroundEnabled,
                AppConfiguration.instance().isPhotoAddingButtonEnabled)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each new attachment fetches again, so a view that is detached and attached again reloads
        // its list.
        presenter.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.destroy()
    }

    /**
     * Only has an effect if called before the first list creates the adapter; later calls do not
     * reach it.
     */
    fun setAnswerBackgroundClickListener(listener: AnswerBackgroundBaseViewHolder.ClickListener) {
        this.listener = listener
    }

    fun setAnswerBackgroundCardListLoadedListener(listener: AnswerBackgroundCardListLoadedListener) {
        loadedListener = listener
    }

    /**
     * Marks the card through the adapter, then scrolls only when its index lies past the last
     * fully visible item: with items 0 to 3 fully visible, index 5 scrolls and index 2 does not.
     */
    fun selectCard(backgroundCard: BackgroundListItem) {
        innerView.selectCard(backgroundCard)
        // Before the first list arrives the adapter is null, so only the selection call runs and
        // nothing scrolls.
        adapter?.let {
            val scrollIndex = it.getBackgroundIndex(backgroundCard)
            if (scrollIndex > layoutManager.findLastCompletelyVisibleItemPosition()) {
                rvBackgrounds.scrollToPosition(scrollIndex)
            }
        }
    }

    fun removeSelection() {
        adapter?.removeSelection()
    }

    interface AnswerBackgroundCardListLoadedListener {
        fun onAnswerBackgroundListLoaded(backgroundCardList: List<BackgroundListItem>)
    }

    private inner class InnerView : AnswerBackgroundListContract.View {
        override fun hide() {
            this@AnswerBackgroundListView.setVisible(false)
        }

        override fun showBackgroundsList(list: List<BackgroundListItem>) {
            this@AnswerBackgroundListView.setVisible(true)
            // The adapter is created once and reused, so later results only replace its data.
            if (adapter == null) {
                adapter = AnswerBackgroundAdapter(listener = listener)
                rvBackgrounds.adapter = adapter
            }
            adapter?.changeDataSet(list)
            // The listener is told only after the adapter holds the new data, so it can select
            // cards right away.
            loadedListener?.onAnswerBackgroundListLoaded(list)
        }

        override fun selectCard(backgroundCard: BackgroundListItem) {
            adapter?.onBackgroundItemClick(backgroundCard)
        }
    }
}
