/*
 * Feeds the wall list by mapping each WallItem to one of eight card view types, creating the
 * matching holder and binding items in position order. Non-gift item ids come from question-id
 * hashes, so RecyclerView can match views to items across full refreshes. lastBindPosition tracks
 * the highest position bound since the last setItems and shifts down when earlier items are
 * removed. The removal and notify methods scan the shared items list while holding a lock on it. A
 * list that holds only Leaders and likes-toggle widgets reports zero items.
 */
package com.evverel.wall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evverel.R;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.adapter.DeprecatedPaginatedAdapter;
import com.evverel.core.storage.LocalStorage;
import com.evverel.core.view.mediaholders.ImageHolder;
import com.evverel.core.view.mediaholders.SingleMediaHolder;
import com.evverel.core.view.mediaholders.VideoHolder;
import com.evverel.model.domain.wall.AnswerThread;
import com.evverel.model.domain.wall.WallDataItem;
import com.evverel.model.domain.wall.WallQuestion;
import com.evverel.util.log.Logger;
import com.evverel.wall.leaderswidget.LeadersWallViewHolder;

import java.util.Iterator;
import java.util.List;

class WallAdapter extends DeprecatedPaginatedAdapter<WallItem, BaseViewHolder<WallItem>> {

    private final LayoutInflater layoutInflater;
    private LocalStorage localStorage;
    /**
     * Highest position bound so far; setItems resets it to 0, updateUnseenPosition raises it, and
     * each removal at or before it lowers it by one.
     */
    private int lastBindPosition = 0;

    public WallAdapter(final Context context, LocalStorage localStorage) {
        this.localStorage = localStorage;
        layoutInflater = LayoutInflater.from(context);
        // Stable ids let RecyclerView keep views paired with items across notifyDataSetChanged;
        // getItemId supplies them.
        setHasStableIds(true);
    }

    @Override
    public BaseViewHolder<WallItem> onCreateViewHolder(ViewGroup parent, int viewTypePosition) {
        // The int is an enum ordinal produced by getItemViewType, so indexing values() maps it
        // straight back to the same constant.
        WallItemViewType type = WallItemViewType.values()[viewTypePosition];

        switch (type) {
            case QUESTION_IMAGE:
            case QUESTION_VIDEO:
                // Image and video cards share WallQuestionViewHolder and the same config and
                // differ only in the media holder; plain QUESTION cards pass null instead.
                SingleMediaHolder mediaHolder = type == WallItemViewType.QUESTION_VIDEO ?
                        new VideoHolder(parent.getContext()) : new ImageHolder(parent.getContext());
                QuestionListItemConfig mediaHolderConfig = QuestionListItemConfigFactory.createWallQuestionConfig();
                return new WallQuestionViewHolder(inflateView(R.layout.item_answer_card, parent), mediaHolder, mediaHolderConfig);

            case QUESTION:
                QuestionListItemConfig config = QuestionListItemConfigFactory.createWallQuestionConfig();
                return new WallQuestionViewHolder(inflateView(R.layout.item_answer_card, parent), null, config);

            case GIFT:
                return new WallGiftHolder(inflateView(R.layout.timeline_gift_view, parent));

            case PHOTO_POLL:
                // The poll holder gets the logged-in user's id, read from LocalStorage when the
                // holder is created.
                return new WallPhotoPollViewHolder(inflateView(R.layout.photo_poll_card, parent), localStorage.getLoggedInUserId());

            case LEADERS:
                return new LeadersWallViewHolder(inflateView(R.layout.leaders_widget_view_holder_layout, parent));

            case LIKES_TOGGLE:
                return new LikesToggleWallViewHolder(inflateView(R.layout.likes_toggle_widget_view_holder_layout, parent), localStorage);

            case ANSWER_CHAT_PREVIEW:
                return new AnswerChatPreviewViewHolder(inflateView(R.layout.item_answer_chat_preview_card, parent));

            default:
                throw new IllegalArgumentException("Not supported yet");
        }
    }

    private View inflateView(int layoutResourceId, ViewGroup parentViewGroup) {
        // attachToRoot is false because RecyclerView attaches the holder's view itself; passing
        // the parent still lets the XML layout params apply.
        return layoutInflater.inflate(layoutResourceId, parentViewGroup, false);
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in order and the first match wins, so an item that is both a gift and a poll
        // shows as a gift, and hasVideo is tested before isMediaAnswer so such answers get the
        // video holder.
        final WallDataItem wallDataItem = items.get(position).getWallDataItem();
        if (wallDataItem.isGift()) {
            return WallItemViewType.GIFT.ordinal();
        } else if (wallDataItem.isPoll()) {
            return WallItemViewType.PHOTO_POLL.ordinal();
        } else if (wallDataItem.isLeaders()) {
            return WallItemViewType.LEADERS.ordinal();
        } else if (wallDataItem.isLikesToggle()) {
            return WallItemViewType.LIKES_TOGGLE.ordinal();
        } else if (wallDataItem.isAnswerChat()) {
            return WallItemViewType.ANSWER_CHAT_PREVIEW.ordinal();
        } else if (wallDataItem.hasVideo()) {
            return WallItemViewType.QUESTION_VIDEO.ordinal();
        } else if (wallDataItem.isMediaAnswer()) {
            return WallItemViewType.QUESTION_IMAGE.ordinal();
        } else {
            return WallItemViewType.QUESTION.ordinal();
        }
    }

    @Override
    public long getItemId(int position) {
        final WallDataItem wallDataItem = items.get(position).getWallDataItem();
        // Gifts hash the data item itself; every other item hashes its question id, so two items
        // with the same qid share an id.
        if (wallDataItem.isGift()) {
            return wallDataItem.hashCode();
        }
        return wallDataItem.getQid().hashCode();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<WallItem> holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Records the position before binding; binding 0 to 5 and then scrolling back to 2 leaves
        // lastBindPosition at 5.
        updateUnseenPosition(position);
        holder.applyData(items.get(position));
    }

    public void appendItems(final List<WallItem> wallItems) {
        // Adds to the end and redraws the whole list instead of notifying a range.
        getItems().addAll(wallItems);
        notifyDataSetChanged();
    }

    @Override
    public void setItems(List<WallItem> items) {
        super.setItems(items);
        // A new list starts the bound-position tracking over from zero.
        lastBindPosition = 0;
    }

    private void updateUnseenPosition(final int currentPosition) {
        if (lastBindPosition < currentPosition) {
            lastBindPosition = currentPosition;
        }
    }

    public void removeItemByThreadId(String threadId) {
        synchronized (items) {
            final Iterator<WallItem> iterator = items.iterator();
            while (iterator.hasNext()) {
                final WallCardItem cardItem = iterator.next().getQuestionItem();
                // The position is looked up before iterator.remove, so it is the item's index in
                // the list as it currently stands.
                if (cardItem.isInThread(threadId)) {
                    decreaseUnseenPositionIfNeed(findItemLocation(cardItem.getItemId()));
                    iterator.remove();
                }
            }
            // Notifies once after the loop, even when nothing matched.
            notifyDataSetChanged();
        }
    }

    public void removeItemById(String itemId) {
        synchronized (items) {
            final int position = findItemLocation(itemId);
            // A result of -1 means no item has this qid, so nothing is removed and no notification
            // is sent.
            if (position >= 0) {
                decreaseUnseenPositionIfNeed(position);
                items.remove(position);
                notifyDataSetChanged();
            }
        }
    }

    public void notifyItemById(String itemId) {
        synchronized (items) {
            final int position = findItemLocation(itemId);
            if (position >= 0) {
                // Redraws only this one position, not the whole list.
                notifyItemChanged(position);
            }
        }
    }

    public void removeThreadItems(final String threadId) {
        Logger.d("AnsThread", "Clear thread: id = " +  threadId);
        synchronized (items) {
            final Iterator<WallItem> iterator = items.iterator();
            while (iterator.hasNext()) {
                final WallItem item = iterator.next();
                // Removes the item whose qid equals the thread id as well as every item whose
                // answer thread carries that id.
                if (isMatchingWallItemId(threadId, item) || isItemInThread(item, threadId)) {
                    Logger.d("AnsThread", "Removing item: id = " + item.getWallDataItem().getQid()
                            + ", data = " + ((WallQuestion) item.getQuestionItem()).getSingleLineBody());
                    decreaseUnseenPositionIfNeed(findItemLocation(item.getQuestionItem().getItemId()));
                    iterator.remove();
                }
            }
            notifyDataSetChanged();
        }
    }

    public int findPositionByType(final String type) {
        synchronized (items) {
            for (int i = 0; i < items.size(); i++) {
                // Returns the first index whose data item type equals type, or -1 when there is
                // none.
                if (isMatchingWallItemType(type, items.get(i))) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void decreaseUnseenPositionIfNeed(int itemRemovedPosition) {
        // Only removals at or before the tracked position shift it: with lastBindPosition 5,
        // removing index 3 gives 4, while removing index 7 leaves it at 5.
        if (itemRemovedPosition <= lastBindPosition) {
            lastBindPosition--;
        }
    }

    private boolean isItemInThread(WallItem item, String threadId) {
        AnswerThread thread = item.getWallDataItem().getWallCardItem().getAnswerThread();
        // Items without an answer thread never match.
        return thread != null && thread.getThreadId().equals(threadId);
    }

    private int findItemLocation(String itemId) {
        // Linear scan for the first index whose qid equals itemId; every caller shown calls it
        // while holding the items lock.
        for (int i = 0; i < items.size(); i++) {
            if (isMatchingWallItemId(itemId, items.get(i))) {
                return i;
            }
        }
        return -1;
    }

    private boolean isMatchingWallItemId(String itemId, WallItem currentItem) {
        return getQuestionIdFromWallItem(currentItem).equals(itemId);
    }

    private boolean isMatchingWallItemType(final String type, WallItem currentItem) {
        return currentItem.getWallDataItem().getType().equals(type);
    }

    private String getQuestionIdFromWallItem(WallItem item) {
        return item.getWallDataItem().getQid();
    }

    @Override
    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    @Override
    public int getItemCount() {
        // Widget-only lists count as empty, so the list shows nothing and isEmpty is true; an
        // empty list also gives 0, because isOnlyWidgets returns true when there are no items.
        return isOnlyWidgets() ? 0 : items.size();
    }

    /**
     * get whether all items are widgets (Leaders, like toggle)
     *
     * @return true if all items are widgets
     */
    public boolean isOnlyWidgets() {
        for (WallItem item : items) {
            if (!item.isLeadersWidget() && !item.isLikeToggleWidget()) {
                return false;
            }
        }
        return true;
    }

    long getLastItemTimeStamp() {
        // Takes the timestamp of the last item within getItemCount and subtracts one, so a ts of
        // 1000 gives 999.
        return items.get(getItemCount() - 1).getWallDataItem().getTs() - 1;
    }

    int getOffsetItemCount() {
        // Unlike getItemCount, this counts widget items too, giving the raw list size.
        return items.size();
    }

    WallItem getItemById(final String questionId) {
        // Returns the first item whose qid equals questionId, or null when none does; this scan
        // takes no lock.
        for (WallItem item : items) {
            if (questionId.equals(getQuestionIdFromWallItem(item))) {
                return item;
            }
        }
        return null;
    }

    /**
     * Each ordinal is the view type int, so a constant's place in this list decides which holder
     * onCreateViewHolder builds.
     */
    enum WallItemViewType {
        QUESTION,
        QUESTION_IMAGE,
        QUESTION_VIDEO,
        GIFT,
        PHOTO_POLL,
        LEADERS,
        LIKES_TOGGLE,
        ANSWER_CHAT_PREVIEW
    }
}
