/*
 * Feeds a RecyclerView with wall cards, choosing a view type for each item from its data flags and
 * building the matching holder for that type. getItemViewType returns an enum ordinal and
 * onCreateViewHolder turns it back into a constant through values(), so the enum order ties the
 * two together. Alongside the list it keeps lastBindPosition, the furthest position bound so far,
 * and each removal, reset and trim adjusts it so it keeps pointing at the same item. Lookups and
 * removals match items by qid or by thread id, and several of them lock on the items list while
 * changing it.
 */
package com.evverel.features.wall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evverel.R;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.adapter.DeprecatedPaginatedAdapter;
import com.evverel.core.view.mediaholders.ImageHolder;
import com.evverel.core.view.mediaholders.SingleMediaHolder;
import com.evverel.core.view.mediaholders.VideoHolder;
import com.evverel.model.domain.wall.AnswerThread;
import com.evverel.model.domain.wall.WallDataItem;
import com.evverel.storage.prefs.LocalStorage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WallAdapter extends DeprecatedPaginatedAdapter<WallItem, BaseViewHolder<WallItem>> {

    /**
     * Number of items that leaveOnlyFirstPage keeps; with 40 items, positions 25 to 39 are
     * dropped.
     */
    private static final int FIRST_PAGE_SIZE = 25;

    private final LayoutInflater layoutInflater;
    /**
     * Highest position bound since the last setItems; binding only raises it, and removals at or
     * before it lower it by one.
     */
    private int lastBindPosition = 0;
    private LocalStorage localStorage;

    public WallAdapter(@NonNull final Context context, LocalStorage localStorage) {
        this.localStorage = localStorage;
        layoutInflater = LayoutInflater.from(context);
        // With stable ids, RecyclerView matches existing views through getItemId across the many
        // notifyDataSetChanged calls below.
        setHasStableIds(true);
    }

    @Override
    public BaseViewHolder<WallItem> onCreateViewHolder(final ViewGroup parent, final int viewTypePosition) {
        // viewTypePosition is the ordinal from getItemViewType; a value outside the enum throws
        // ArrayIndexOutOfBoundsException here.
        final WallItemViewType type = WallItemViewType.values()[viewTypePosition];
        final BaseViewHolder<WallItem> holder;

        switch (type) {
            case QUESTION_IMAGE:
            case QUESTION_VIDEO:
                // The video and image variants share one layout and config and differ only in the
                // media holder passed in.
                final SingleMediaHolder questionMediaHolder = type == WallItemViewType.QUESTION_VIDEO ?
                    new VideoHolder(parent.getContext()) :
                    new ImageHolder(parent.getContext());
                QuestionListItemConfig wallQuestionWithMediaItemConfig = QuestionListItemConfigFactory.createWallQuestionConfig();
                holder = new WallQuestionViewHolder(inflateView(R.layout.item_answer_card, parent), questionMediaHolder, wallQuestionWithMediaItemConfig);
                break;
            case QUESTION:
                QuestionListItemConfig wallQuestionItemConfig = QuestionListItemConfigFactory.createWallQuestionConfig();
                // A null media holder gives a text-only card from the same layout as the media
                // variants.
                holder = new WallQuestionViewHolder(inflateView(R.layout.item_answer_card, parent), null, wallQuestionItemConfig);
                break;
            case GIFT:
                holder = new WallGiftHolder(inflateView(R.layout.timeline_gift_view, parent));
                break;
            case PHOTO_POLL:
                holder = new WallPhotoPollViewHolder(inflateView(R.layout.photo_poll_card, parent), localStorage.getLoggedInUserId());
                break;
            case LIKES_TOGGLE:
                holder = new LikesToggleWallViewHolder(inflateView(R.layout.likes_toggle_widget_view_holder_layout, parent), localStorage);
                break;
            case ANSWER_CHAT_PREVIEW:
                holder = new AnswerChatPreviewViewHolder(inflateView(R.layout.item_answer_chat_preview_card, parent));
                break;
            case SHOUTOUT_IMAGE:
            case SHOUTOUT_VIDEO:
                final SingleMediaHolder shoutoutMediaHolder = type == WallItemViewType.SHOUTOUT_VIDEO ?
                    new VideoHolder(parent.getContext()) :
                    new ImageHolder(parent.getContext());
                QuestionListItemConfig shoutoutWithMediaItemConfig = QuestionListItemConfigFactory.createShoutoutConfig();
                holder = new ShoutoutAnswerViewHolder(inflateView(R.layout.item_shoutout_answer_card, parent), shoutoutMediaHolder, shoutoutWithMediaItemConfig);
                break;
            case SHOUTOUT:
                QuestionListItemConfig shoutoutItemConfig = QuestionListItemConfigFactory.createShoutoutConfig();
                holder = new ShoutoutAnswerViewHolder(inflateView(R.layout.item_shoutout_answer_card, parent), null, shoutoutItemConfig);
                break;
            default:
                // Each of the ten enum constants has a case, so this is reached only by a constant
                // that has no branch above.
                throw new IllegalArgumentException("Not supported yet");
        }

        return holder;
    }

    private View inflateView(final int layoutResourceId, final ViewGroup parentViewGroup) {
        return layoutInflater.inflate(layoutResourceId, parentViewGroup, false);
    }

    @Override
    public int getItemViewType(final int position) {
        // Checks run in order and the first match wins: gift, then shoutout (video before image),
        // poll, likes toggle, answer chat, then question video, image and plain. For example, a
        // shoutout that both has video and is a media answer gets SHOUTOUT_VIDEO.
        final WallDataItem wallDataItem = items.get(position).getWallDataItem();
        if (wallDataItem.isGift()) {
            return WallItemViewType.GIFT.ordinal();
        } else if (wallDataItem.isShoutout()) {
            if (wallDataItem.hasVideo()) {
                return WallItemViewType.SHOUTOUT_VIDEO.ordinal();
            } else if (wallDataItem.isMediaAnswer()) {
                return WallItemViewType.SHOUTOUT_IMAGE.ordinal();
            } else {
                return WallItemViewType.SHOUTOUT.ordinal();
            }
        } else if (wallDataItem.isPoll()) {
            return WallItemViewType.PHOTO_POLL.ordinal();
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
    public long getItemId(final int position) {
        // Gifts use the data item's hashCode and all other items use their qid's hashCode, so two
        // items with the same qid share one id; a negative position returns -1 without touching
        // the list.
        long itemId = -1;
        if (position > -1) {
            final WallDataItem wallDataItem = items.get(position).getWallDataItem();
            itemId = wallDataItem.isGift() ? wallDataItem.hashCode() : wallDataItem.getQid().hashCode();
        }
        return itemId;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder<WallItem> holder, final int position) {
        // The base class binds first, then the position is recorded, then the holder receives its
        // item.
        super.onBindViewHolder(holder, position);
        updateUnseenPosition(position);
        holder.applyData(items.get(position));
    }

    public void appendItems(final List<WallItem> items) {
        // Adds to the list from getItems() and redraws every row; lastBindPosition stays as it is
        // because the new items go after it.
        getItems().addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void setItems(@NonNull final List<WallItem> items) {
        super.setItems(items);
        // Old positions no longer describe the new list, so the seen mark starts again at 0.
        lastBindPosition = 0;
    }

    @Override
    public void clear() {
        // Goes through setItems so the seen mark is reset as well.
        setItems(new ArrayList<>());
    }

    private void updateUnseenPosition(final int currentPosition) {
        // The mark only moves forward, so scrolling back up leaves it where it is.
        if (lastBindPosition < currentPosition) {
            lastBindPosition = currentPosition;
        }
    }

    public void removeItemByThreadId(@NonNull final String threadId) {
        synchronized (items) {
            Iterator<WallItem> iterator = items.iterator();
            while (iterator.hasNext()) {
                // Items are matched through their card's isInThread; the position is looked up
                // before iterator.remove so the seen mark shifts while the item is still in the
                // list, and the list is redrawn even when nothing matched.
                final WallCardItem questionItem = iterator.next().getQuestionItem();
                if (questionItem.isInThread(threadId)) {
                    decreaseUnseenPositionIfNeed(findItemLocation(questionItem.getItemId()));
                    iterator.remove();
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the removed position, or -1 when no item has that qid, in which case nothing changes
     * and no redraw happens.
     */
    public Integer removeItemById(String itemId) {
        int position;
        synchronized (items) {
            position = findItemLocation(itemId);
            if (position >= 0) {
                // For example, with the mark at 10, removing position 4 moves it to 9, so it still
                // points at the same item; removing position 12 leaves it at 10.
                decreaseUnseenPositionIfNeed(position);
                items.remove(position);
                notifyDataSetChanged();
            }
        }
        return position;
    }

    public void notifyItemById(String itemId) {
        synchronized (items) {
            int position = findItemLocation(itemId);
            if (position >= 0) {
                // Only that row is rebound; an unknown id does nothing.
                notifyItemChanged(position);
            }
        }
    }

    public void removeThreadItems(String threadId) {
        synchronized (items) {
            Iterator<WallItem> iterator = items.iterator();
            while (iterator.hasNext()) {
                WallItem item  = iterator.next();
                // An item is removed when its qid equals the thread id or when its card's answer
                // thread carries that id.
                if (isMatchingWallItemId(threadId, item) || isItemInThread(item, threadId)) {
                    decreaseUnseenPositionIfNeed(findItemLocation(item.getQuestionItem().getItemId()));
                    iterator.remove();
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the first index whose data type string equals type, or -1 when none does.
     */
    public int findPositionByType(@NonNull String type) {
        synchronized (items) {
            for (int i = 0; i < items.size(); i++) {
                if (isMatchingWallItemType(type, items.get(i))) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void decreaseUnseenPositionIfNeed(final int itemRemovedPosition) {
        // The comparison includes equality, so removing the furthest bound item itself also moves
        // the mark back by one.
        if (itemRemovedPosition <= lastBindPosition) {
            lastBindPosition--;
        }
    }

    private boolean isItemInThread(@NonNull final WallItem item, @NonNull final String threadId) {
        final AnswerThread answerThread = item.getWallDataItem().getWallCardItem().getAnswerThread();
        // Items that have no answer thread never match.
        return answerThread != null && answerThread.getThreadId().equals(threadId);
    }

    private int findItemLocation(@NonNull String itemId) {
        // Linear scan with no lock of its own; the first match wins, so among duplicate qids the
        // earliest position is returned.
        for (int i = 0; i < items.size(); i++) {
            if (isMatchingWallItemId(itemId, items.get(i))) {
                return i;
            }
        }
        return -1;
    }

    private boolean isMatchingWallItemId(@NonNull String itemId, @NonNull WallItem currentItem) {
        return getQuestionIdFromWallItem(currentItem).equals(itemId);
    }

    private boolean isMatchingWallItemType(@NonNull String type, @NonNull WallItem currentItem) {
        return currentItem.getWallDataItem().getType().equals(type);
    }

    private String getQuestionIdFromWallItem(@NonNull final WallItem item) {
        return item.getWallDataItem().getQid();
    }

    @Override
    public boolean isEmpty() {
        // Based on getItemCount, so a list made only of likes-toggle widgets counts as empty.
        return getItemCount() == 0;
    }

    @Override
    public int getItemCount() {
        // Reports zero rows when every item is a likes-toggle widget, which hides those widgets;
        // an empty list also gives 0.
        return isOnlyWidgets() ? 0 : items.size();
    }

    public boolean isOnlyWidgets() {
        // For an empty list the loop never runs and the method returns true.
        for (final WallItem item : items) {
            if (!item.isLikeToggleWidget()) {
                return false;
            }
        }
        return true;
    }

    public long getLastItemTimeStamp() {
        // Gives one less than the last counted item's timestamp, e.g. 999 for a timestamp of 1000;
        // it needs getItemCount above zero, or get(-1) throws.
        return items.get(getItemCount() - 1).getWallDataItem().getTs() - 1;
    }

    public List<WallItem> getItemsFromRange(int start, int end) {
        // Returns a view backed by the items list, with start inclusive and end exclusive, not a
        // copy.
        return items.subList(start, end);
    }

    public int getOffsetItemCount() {
        // Unlike getItemCount, this counts widget-only lists too.
        return items.size();
    }

    @Nullable
    public WallItem getItemById(@NonNull final String questionId) {
        // Returns the first item with that qid, or null.
        for (WallItem item : items) {
            if (questionId.equals(getQuestionIdFromWallItem(item))) {
                return item;
            }
        }
        return null;
    }

    /**
     * The furthest position bound so far in this list; the items after it are not seen yet.
     */
    public int getLastSeenPosition() {
        return lastBindPosition;
    }

    public void insertWallItems(final int index, final List<WallItem> newItems) {
        synchronized (items) {
            // index must be between 0 and the list size; later items shift down, and the seen mark
            // is not moved to follow them.
            items.addAll(index, newItems);
        }
        notifyDataSetChanged();
    }

    /**
     * The newest item's timestamp, or -1 for an empty list.
     */
    public long getFirstItemTimeStamp() {
        long newest = -1;
        for (WallItem item : items) {
            // Takes the maximum over all items, so it does not depend on list order.
            newest = Math.max(newest, item.getWallDataItem().getTs());
        }
        return newest;
    }

    /**
     * Drops everything after the first page.
     */
    public void leaveOnlyFirstPage() {
        synchronized (items) {
            if (items.size() > FIRST_PAGE_SIZE) {
                // Clearing the subList view removes that range from the backing list in one step,
                // e.g. 40 items become 25.
                items.subList(FIRST_PAGE_SIZE, items.size()).clear();
                // Clamps the mark to the last kept position, 24, so it never points past the end.
                lastBindPosition = Math.min(lastBindPosition, FIRST_PAGE_SIZE - 1);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The constants' ordinals are the integer view types, so getItemViewType and
     * onCreateViewHolder both depend on this order.
     */
    enum WallItemViewType {
        QUESTION, QUESTION_IMAGE, QUESTION_VIDEO, GIFT, PHOTO_POLL, LIKES_TOGGLE, ANSWER_CHAT_PREVIEW, SHOUTOUT, SHOUTOUT_IMAGE, SHOUTOUT_VIDEO
    }
}
