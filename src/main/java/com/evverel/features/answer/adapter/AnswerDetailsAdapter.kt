/*
 * Backs the answer details list: one mixed list of AnswerDetailsListData rows, where each row's
 * runtime class picks a ViewType, that ViewType's ordinal becomes the RecyclerView view type, and
 * onCreateViewHolder turns the ordinal back into a holder. Callers fill the list with
 * changeDataSet for a full reload, or with changeItems to replace every row after the first. The
 * canShowRewardAmount flag is stored next to the rows and pushed into each rewarder holder at bind
 * time, so it reaches rows rebound after either update call.
 */
package com.evverel.features.answer.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evverel.R
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.core.view.mediaholders.MultiMediaHolder
import com.evverel.extensions.inflate
import com.evverel.features.answer.adapter.holder.AnswerAnonLikesViewHolder
import com.evverel.features.answer.adapter.holder.AnswerEmptyViewHolder
import com.evverel.features.answer.adapter.holder.AnswerHeaderViewHolder
import com.evverel.features.answer.adapter.holder.AnswerLikedByViewHolder
import com.evverel.features.answer.adapter.holder.AnswerLikersViewHolder
import com.evverel.features.answer.adapter.holder.AnswerRewardersViewHolder
import com.evverel.features.answer.adapter.holder.AnswerTabsViewHolder
import com.evverel.features.answer.data.AnswerAnonLikeData
import com.evverel.features.answer.data.AnswerDetailsListData
import com.evverel.features.answer.data.AnswerEmptyData
import com.evverel.features.answer.data.AnswerHeader
import com.evverel.features.answer.data.AnswerLikedByData
import com.evverel.features.answer.data.AnswerTabsData
import com.evverel.features.profile.mood.MoodsManager
import com.evverel.features.wall.QuestionListItemConfigFactory
import com.evverel.model.domain.answer.AnswerRewarder
import com.evverel.model.domain.user.User

class AnswerDetailsAdapter(
    private val answerDetailsTabListener: AnswerTabsViewHolder.OnAnswerDetailsTabClickListener,
    private val moodsManager: MoodsManager,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items: MutableList<AnswerDetailsListData> = mutableListOf()
    private var canShowRewardAmount = false

    /**
     * Full reload; the flag is stored before notifyDataSetChanged so every rebound rewarder row
     * reads the new value.
     */
    fun changeDataSet(values: List<AnswerDetailsListData>, canShowRewardAmount: Boolean) {
        this.canShowRewardAmount = canShowRewardAmount
        items.clear()
        items.addAll(values)
        notifyDataSetChanged()
    }

    /**
     * Keeps the first row and replaces everything after it; the list must already hold at least
     * one row, since subList(1, size) needs size >= 1.
     */
    fun changeItems(values: List<AnswerDetailsListData>, canShowRewardAmount: Boolean) {
        this.canShowRewardAmount = canShowRewardAmount
        // Rows after the first, before replacement. Example: 5 rows and 6 values give oldRows 4,
        // so 4 rows change from position 1 and 2 are inserted at 5; with 2 values, 2 change and 2
        // are removed from position 3.
        val oldRows = items.size - 1
        this.items.subList(1, this.items.size).clear()
        items.addAll(values)
        // Rows present before and after are changes; the rest are inserted or removed at the end.
        notifyItemRangeChanged(1, minOf(oldRows, values.size))
        if (values.size > oldRows) notifyItemRangeInserted(1 + oldRows, values.size - oldRows)
        else notifyItemRangeRemoved(1 + values.size, oldRows - values.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is always an ordinal from getItemViewType, so indexing values() inverts that
        // mapping.
        return when (ViewType.values()[viewType]) {
            ViewType.ANSWER_HEADER -> buildAnswerHeaderViewHolder(parent)
            ViewType.ANSWER_TAB -> AnswerTabsViewHolder(parent.inflate(R.layout.item_answer_tabs), answerDetailsTabListener)
            ViewType.ANSWER_EMPTY -> AnswerEmptyViewHolder(
                parent.inflate(R.layout.item_answer_empty_view_holder),
            )
            ViewType.ANSWER_LIKED_BY -> AnswerLikedByViewHolder(parent.inflate(R.layout.item_answer_liked_by))
            ViewType.ANSWER_LIKERS -> AnswerLikersViewHolder(parent.inflate(R.layout.friends_list_item_layout))
            ViewType.ANSWER_ANON_LIKE -> AnswerAnonLikesViewHolder(parent.inflate(R.layout.item_anonymous_likes_count))
            ViewType.ANSWER_REWARDERS -> AnswerRewardersViewHolder(parent.inflate(R.layout.item_answer_reward), moodsManager)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Rewarders get the flag before applyData reads it; any holder not matched above is cast
        // unchecked to BaseViewHolder, so a new holder type must extend it.
        when (holder) {
            is AnswerLikersViewHolder -> holder.applyUser(getItem(position) as User)
            is AnswerRewardersViewHolder -> {
                holder.canShowRewardAmount = canShowRewardAmount
                holder.applyData(getItem(position) as AnswerRewarder)
            }
            else -> (holder as BaseViewHolder<AnswerDetailsListData>).applyData(getItem(position))
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Chosen by runtime class; an unlisted subtype throws, so a new row kind needs a branch
        // here and a ViewType entry.
        val item = getItem(position)
        return when (item) {
            is AnswerHeader -> ViewType.ANSWER_HEADER.ordinal
            is AnswerTabsData -> ViewType.ANSWER_TAB.ordinal
            is AnswerEmptyData -> ViewType.ANSWER_EMPTY.ordinal
            is AnswerLikedByData -> ViewType.ANSWER_LIKED_BY.ordinal
            is User -> ViewType.ANSWER_LIKERS.ordinal
            is AnswerAnonLikeData -> ViewType.ANSWER_ANON_LIKE.ordinal
            is AnswerRewarder -> ViewType.ANSWER_REWARDERS.ordinal
            else -> throw IllegalArgumentException("This data type is not supported by AnswerDetailsAdapter")
        }
    }

    override fun getItemCount() = items.size

    fun getItem(position: Int) = items[position]

    /**
     * Each header holder gets its own MultiMediaHolder from the parent's context and the
     * single-view question config.
     */
    private fun buildAnswerHeaderViewHolder(group: ViewGroup): RecyclerView.ViewHolder {
        val view = group.inflate(R.layout.item_answer_card_full)
        val holder = MultiMediaHolder(group.context)
        val config = QuestionListItemConfigFactory.createSingleViewQuestionConfig()
        return AnswerHeaderViewHolder(view, holder, config)
    }

    /**
     * Ordinals serve as view types, so this order is the shared key between getItemViewType and
     * onCreateViewHolder.
     */
    private enum class ViewType {
        ANSWER_HEADER,
        ANSWER_TAB,
        ANSWER_EMPTY,
        ANSWER_LIKED_BY,
        ANSWER_LIKERS,
        ANSWER_ANON_LIKE,
        ANSWER_REWARDERS,
    }
}
