/*
 * Feeds a RecyclerView with a flat list of mixed answer-detail rows. getItemViewType maps each
 * item's runtime class to an enum ordinal, onCreateViewHolder turns that ordinal back into the
 * matching holder, and onBindViewHolder hands the item over. changeDataSet replaces every row,
 * while changeItems keeps row 0 and swaps the rows after it. The reward-amount flag is stored here
 * and pushed into each rewarder holder just before it binds.
 */
package com.evverel.answer.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.answer.adapter.holder.AnswerAnonLikesViewHolder
import com.evverel.answer.adapter.holder.AnswerEmptyViewHolder
import com.evverel.answer.adapter.holder.AnswerHeaderViewHolder
import com.evverel.answer.adapter.holder.AnswerLikedByViewHolder
import com.evverel.answer.adapter.holder.AnswerLikersViewHolder
import com.evverel.answer.adapter.holder.AnswerRewardersViewHolder
import com.evverel.answer.adapter.holder.AnswerTabsViewHolder
import com.evverel.answer.data.AnswerAnonLikeData
import com.evverel.answer.data.AnswerDetailsListData
import com.evverel.answer.data.AnswerEmptyData
import com.evverel.answer.data.AnswerHeader
import com.evverel.answer.data.AnswerLikedByData
import com.evverel.answer.data.AnswerTabsData
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.core.view.mediaholders.MultiMediaHolder
import com.evverel.extensions.inflate
import com.evverel.model.domain.answer.AnswerRewarder
import com.evverel.model.domain.user.User
import com.evverel.profile.mood.MoodsManager
import com.evverel.wall.QuestionListItemConfigFactory

class AnswerDetailsAdapter(
    private val answerDetailsTabListener: AnswerTabsViewHolder.OnAnswerDetailsTabClickListener,
    private val moodsManager: MoodsManager,
    private val shareContainer: View
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = ArrayList<AnswerDetailsListData>()
    private var canShowRewardAmount = false

    /**
     * The flag is stored before notifyDataSetChanged so the rebinds it triggers read the new
     * value.
     */
    fun changeDataSet(values: List<AnswerDetailsListData>, canShowRewardAmount: Boolean) {
        this.canShowRewardAmount = canShowRewardAmount
        items.clear()
        items.addAll(values)
        notifyDataSetChanged()
    }

    fun changeItems(values: List<AnswerDetailsListData>, canShowRewardAmount: Boolean) {
        this.canShowRewardAmount = canShowRewardAmount
        // Row 0 is kept, so the list must already hold at least one row for subList(1, size).
        // Example: 5 rows and 6 values give oldRows 4, rows 1 to 4 reported changed and 2 rows
        // inserted at position 5, 7 rows in all.
        val oldRows = items.size - 1
        items.subList(1, items.size).clear()
        items.addAll(values)
        // Rows present before and after are changes; the rest are inserted or removed at the end.
        notifyItemRangeChanged(1, minOf(oldRows, values.size))
        // With fewer values the tail is removed instead: 4 old rows and 2 values change rows 1 to
        // 2 and remove 2 rows from position 3.
        if (values.size > oldRows) notifyItemRangeInserted(1 + oldRows, values.size - oldRows)
        else notifyItemRangeRemoved(1 + values.size, oldRows - values.size)
    }

    /**
     * viewType is the ordinal from getItemViewType, so values()[viewType] recovers the same
     * constant.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (ViewType.values()[viewType]) {
        ViewType.ANSWER_HEADER -> buildAnswerHeaderViewHolder(parent)
        ViewType.ANSWER_TAB -> AnswerTabsViewHolder(parent.inflate(R.layout.item_answer_tabs), answerDetailsTabListener)
        ViewType.ANSWER_EMPTY -> AnswerEmptyViewHolder(parent.inflate(R.layout.item_answer_empty_view_holder))
        ViewType.ANSWER_LIKED_BY -> AnswerLikedByViewHolder(parent.inflate(R.layout.item_answer_liked_by))
        ViewType.ANSWER_LIKERS -> AnswerLikersViewHolder(parent.inflate(R.layout.friends_list_item_layout))
        ViewType.ANSWER_ANON_LIKE -> AnswerAnonLikesViewHolder(parent.inflate(R.layout.item_anonymous_likes_count))
        ViewType.ANSWER_REWARDERS -> AnswerRewardersViewHolder(parent.inflate(R.layout.item_answer_reward), moodsManager)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Liker and rewarder rows bind through their own methods; every other holder gets the item
        // through BaseViewHolder.applyData.
        when (holder) {
            is AnswerLikersViewHolder -> holder.applyUser(getItem(position) as User)
            is AnswerRewardersViewHolder -> {
                // Set before applyData, which reads it to decide whether the amount shows.
                holder.setCanShowRewardAmount(canShowRewardAmount)
                holder.applyData(getItem(position) as AnswerRewarder)
            }
            else -> (holder as BaseViewHolder<AnswerDetailsListData>).applyData(getItem(position))
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // The runtime class decides the row type, and any other class throws, so every item added
        // must be one of these seven. Example: an AnswerRewarder gives ANSWER_REWARDERS, ordinal
        // 6.
        val viewType: ViewType = if (item is AnswerHeader) {
            ViewType.ANSWER_HEADER
        } else if (item is AnswerTabsData) {
            ViewType.ANSWER_TAB
        } else if (item is AnswerEmptyData) {
            ViewType.ANSWER_EMPTY
        } else if (item is AnswerLikedByData) {
            ViewType.ANSWER_LIKED_BY
        } else if (item is User) {
            ViewType.ANSWER_LIKERS
        } else if (item is AnswerAnonLikeData) {
            ViewType.ANSWER_ANON_LIKE
        } else if (item is AnswerRewarder) {
            ViewType.ANSWER_REWARDERS
        } else {
            throw IllegalArgumentException("This data type is not supported by AnswerDetailsAdapter")
        }

        return viewType.ordinal
    }

    override fun getItemCount(): Int = items.size

    fun getItem(position: Int): AnswerDetailsListData = items[position]

    /**
     * Each header holder gets its own MultiMediaHolder, the single-view question config and the
     * adapter's share container.
     */
    private fun buildAnswerHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val parentView = parent.inflate(R.layout.item_answer_card_full)
        val multiMediaHolder = MultiMediaHolder(parent.context)
        val itemConfig = QuestionListItemConfigFactory.createSingleViewQuestionConfig()
        return AnswerHeaderViewHolder(parentView, multiMediaHolder, itemConfig, shareContainer)
    }

    /**
     * Constant order defines the view type numbers; both mapping directions use this enum, so they
     * stay in step.
     */
    private enum class ViewType {
        ANSWER_HEADER, ANSWER_TAB, ANSWER_EMPTY, ANSWER_LIKED_BY, ANSWER_LIKERS,
        ANSWER_ANON_LIKE, ANSWER_REWARDERS
    }
}
