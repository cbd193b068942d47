/*
 * Feeds a RecyclerView for a thread screen that shows the thread's posts followed by its inbox
 * questions. Adapter positions form one sequence. First come the posts, with an optional show-more
 * row inserted at showMorePosition whenever showMoreCount is above zero. If the inbox list is not
 * empty, an inbox header row and the inbox items follow. For example, with 3 posts, show-more at
 * position 1 and 2 inbox items, the rows are post0, show-more, post1, post2, the header at 4, and
 * the inbox items at 5 and 6, 7 rows in all. Most methods translate between these adapter
 * positions and indexes in the two lists.
 */
package com.evverel.thread;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.storage.LocalStorage;
import com.evverel.core.view.mediaholders.ImageHolder;
import com.evverel.core.view.mediaholders.SingleMediaHolder;
import com.evverel.core.view.mediaholders.VideoHolder;
import com.evverel.core.view.tooltips.ToolTipsShowResolver;
import com.evverel.inbox.QuestionViewHolder;
import com.evverel.model.domain.user.User;
import com.evverel.thread.holders.HeaderInboxViewHolder;
import com.evverel.thread.holders.InboxItemViewHolder;
import com.evverel.thread.holders.ThreadHeaderViewHolder;
import com.evverel.thread.holders.ThreadItemShowMore;
import com.evverel.thread.holders.ThreadItemViewHolder;
import com.evverel.wall.QuestionListItemConfig;
import com.evverel.wall.QuestionListItemConfigFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ThreadAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final LayoutInflater layoutInflater;
    /**
     * Ordered newest first: newestInboxItem reads index 0, and addRecentInboxItems inserts at the
     * front.
     */
    private List<ThreadInboxItem> inboxItems = new ArrayList<>();
    /* postItems contain all the thread items.
     * First item is Thread parent question
     * */
    private List<ThreadItemInterface> postItems = new ArrayList<>();
    /**
     * While true, the show-more row is bound in its loading state, and the next appendThreadItems
     * inserts at showMorePosition instead of at the end.
     */
    private boolean isLoadingPreviousPosts;
    /**
     * Any value above zero makes the show-more row exist; the value itself is passed to that row
     * for display.
     */
    private long showMoreCount;
    private User threadOwner;
    /**
     * When false, the header is bound without refreshing its counter menu.
     */
    private boolean shouldUpdateHeaderCounter;
    private final QuestionViewHolder.InboxQuestionHandler inboxQuestionHandler;
    private ThreadItemShowMore.OnShowMoreListener showMoreListener;
    /**
     * An adapter position that is set once in the constructor; hiding the show-more row does not
     * change it.
     */
    private int showMorePosition; //the position where to display show more
    private ThreadHeaderViewHolder.ThreadHeaderListener threadHeaderListener;
    private CounterHolder counterHolder;
    private AnswerThreadActivity.ThreadMode mode;
    private ToolTipsShowResolver toolTipsShowResolver;
    private LocalStorage localStorage;

    public ThreadAdapter(final Context context,
                         final QuestionViewHolder.InboxQuestionHandler inboxQuestionHandler,
                         ThreadItemShowMore.OnShowMoreListener showMoreListener,
                         ThreadHeaderViewHolder.ThreadHeaderListener threadHeaderListener,
                         CounterHolder counterHolder,
                         AnswerThreadActivity.ThreadMode mode,
                         int showMorePosition,
                         ToolTipsShowResolver toolTipsShowResolver,
                         LocalStorage localStorage) {
        layoutInflater = LayoutInflater.from(context);
        this.inboxQuestionHandler = inboxQuestionHandler;
        this.showMoreListener = showMoreListener;
        this.showMorePosition = showMorePosition;
        this.threadHeaderListener = threadHeaderListener;
        this.counterHolder = counterHolder;
        this.mode = mode;
        this.toolTipsShowResolver = toolTipsShowResolver;
        this.localStorage = localStorage;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // viewType is the ordinal produced by getItemViewType, so values()[viewType] maps it back
        // to the enum.
        final ThreadItemViewType threadItemViewType = ThreadItemViewType.values()[viewType];

        switch (threadItemViewType){
            case HEADER:
            case HEADER_WITH_IMAGE:
            case HEADER_WITH_VIDEO:
                return getHeaderItem(parent, threadItemViewType);
            case SHOW_MORE:
                return new ThreadItemShowMore(inflateView(2131558713, parent), showMoreListener);
            case QUESTION_ANSWER:
            case QUESTION_ANSWER_VIDEO:
            case QUESTION_ANSWER_IMAGE:
                return getCardItem(parent, threadItemViewType);
            case ITEM_INBOX:
                return new InboxItemViewHolder(inflateView(2131558680, parent), inboxQuestionHandler, localStorage.getLoggedInUserId());
            case HEADER_INBOX:
                return new HeaderInboxViewHolder(inflateView(2131558638, parent));

            default:
                // Any enum value not listed above, for example one never returned by
                // getItemViewType, ends here.
                throw new IllegalArgumentException("Not supported yet");
        }
    }

    @NonNull
    private BaseViewHolder<ThreadItemInterface> getHeaderItem(final ViewGroup parent, final ThreadItemViewType threadItemViewType) {
        SingleMediaHolder singleMediaHolder = null;
        if (threadItemViewType == ThreadItemViewType.HEADER_WITH_IMAGE ||
                threadItemViewType == ThreadItemViewType.HEADER_WITH_VIDEO) {
            singleMediaHolder = threadItemViewType == ThreadItemViewType.HEADER_WITH_VIDEO ?
                    new VideoHolder(parent.getContext()) :
                    new ImageHolder(parent.getContext());
        }
        final QuestionListItemConfig config = QuestionListItemConfigFactory.createThreadQuestionConfig(true);
        // Sharing permission is read when the holder is created, so holders created before
        // setThreadItems supplies an owner get false.
        return new ThreadHeaderViewHolder(inflateView(2131558639, parent),
                singleMediaHolder, config, hasThreadOwnerAllowedSharing(), threadHeaderListener, mode, toolTipsShowResolver);
    }

    @NonNull
    private BaseViewHolder<ThreadItemInterface> getCardItem(final ViewGroup parent, final ThreadItemViewType threadItemViewType) {
        SingleMediaHolder singleMediaHolder = null;
        if (threadItemViewType == ThreadItemViewType.QUESTION_ANSWER_IMAGE ||
                threadItemViewType == ThreadItemViewType.QUESTION_ANSWER_VIDEO) {
            singleMediaHolder = threadItemViewType == ThreadItemViewType.QUESTION_ANSWER_VIDEO ?
                    new VideoHolder(parent.getContext()) :
                    new ImageHolder(parent.getContext());
        }
        final QuestionListItemConfig config = QuestionListItemConfigFactory.createThreadQuestionConfig(false);
        // This card path passes false where the header path passes true to
        // createThreadQuestionConfig.
        return new ThreadItemViewHolder(inflateView(2131558711, parent),
                singleMediaHolder, config, hasThreadOwnerAllowedSharing());
    }

    private View inflateView(final int layoutRid, final ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        return layoutInflater.inflate(layoutRid, parent, false);
    }

    @Override
    public int getItemViewType(final int position) {
        // The order of checks matters: the show-more row is tested first, then the inbox header,
        // then any position after that header; whatever is left is a post.
        if (isShowMorePosition(position)) {
            return ThreadItemViewType.SHOW_MORE.ordinal();
        } else if (isInboxHeaderPosition(position)) {
            return ThreadItemViewType.HEADER_INBOX.ordinal();
        } else if (isInboxPosition(position)) {
            return ThreadItemViewType.ITEM_INBOX.ordinal();
        } else {
            final ThreadItemInterface threadItem = getThreadItem(position);
            // The first post is always drawn as the header, with its media type mapped to the
            // matching header type.
            if (position == 0){
                int viewTypeHeader = ThreadItemViewType.HEADER.ordinal();
                if (threadItem.getViewType() == ThreadItemViewType.QUESTION_ANSWER_VIDEO){
                    viewTypeHeader = ThreadItemViewType.HEADER_WITH_VIDEO.ordinal();
                } else if (threadItem.getViewType() == ThreadItemViewType.QUESTION_ANSWER_IMAGE){
                    viewTypeHeader = ThreadItemViewType.HEADER_WITH_IMAGE.ordinal();
                }
                return viewTypeHeader;
            }
            return threadItem.getViewType().ordinal();
        }
    }

    @Override
    public long getItemId(final int position) {
        if (isShowMorePosition(position) || isInboxHeaderPosition(position)) {
            // The synthetic show-more and header rows share the id -1; every other row uses the
            // hash of its qid.
            return -1;
        } else if (isInboxPosition(position)) {
            return getInboxItem(position).getQid().hashCode();
        } else {
            return getThreadItem(position).getQid().hashCode();
        }
    }

    @Override
    public int getItemCount() {
        return getThreadItemsCount() + getInboxCount();
    }

    private int getThreadItemsCount() {
        return getAnswersCount() + (hasShowMore() ? 1 : 0);
    }

    private int getInboxCount() {
        // The header row is counted only when there is at least one inbox item; for example, 2
        // items give 3 rows.
        return inboxItems.isEmpty() ? 0 : inboxItems.size() + 1;
    }

    public int getAnswersCount() {
        return postItems.size();
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder baseViewHolder, final int position) {
        if (isShowMorePosition(position)) {
            final ThreadItemShowMore threadItemShowMore = (ThreadItemShowMore) baseViewHolder;
            threadItemShowMore.applyData(showMoreCount, isLoadingPreviousPosts);
        } else if (baseViewHolder instanceof ThreadHeaderViewHolder) {
            // The header is only produced at position 0, which precedes any show-more row, so the
            // position is used as a list index directly.
            final ThreadItemInterface threadItemInterface = postItems.get(position);
            final ThreadHeaderViewHolder viewHolder = (ThreadHeaderViewHolder) baseViewHolder;
            viewHolder.applyData(threadItemInterface);
            // The counter menu takes the first post of the thread.
            final ThreadItemMain threadFirstPost = (ThreadItemMain) postItems.get(0);
            if (shouldUpdateHeaderCounter) {
                viewHolder.getThreadViewMenu().applyData(counterHolder, threadFirstPost);
            }
        } else if (isInboxHeaderPosition(position)) {
            final HeaderInboxViewHolder headerInboxViewHolder = (HeaderInboxViewHolder) baseViewHolder;
            headerInboxViewHolder.applyData(counterHolder);
        } else if (isInboxPosition(position)) {
            final ThreadInboxItem itemToInsert = getInboxItem(position);
            final InboxItemViewHolder itemViewHolder = (InboxItemViewHolder) baseViewHolder;
            // The new flag is cleared first because the model object keeps it between binds.
            itemToInsert.getInboxQuestion().setNew(false);
            // The first getNewQuestionsCount rows after the header are marked new; for example,
            // with the header at 4 and a count of 2, positions 5 and 6 are new and 7 is not.
            if (getInboxHeaderPosition() + counterHolder.getNewQuestionsCount() >= position) {
                itemToInsert.getInboxQuestion().setNew(true);
            }
            itemViewHolder.applyData(itemToInsert);
            // The footer state also depends on whether this is the last row of the adapter.
            itemViewHolder.updateFooterState(position == getItemCount() - 1, itemToInsert.getInboxQuestion().isNew());
        } else {
            baseViewHolder.applyData(getThreadItem(position));
        }
    }

    public void setShouldUpdateHeaderCounter(final boolean shouldUpdateHeaderCounter) {
        this.shouldUpdateHeaderCounter = shouldUpdateHeaderCounter;
    }

    /**
     * The posts are appended to whatever postItems already holds rather than replacing them, and
     * the whole list is refreshed; clearThreadItems empties the list first.
     */
    public void setThreadItems(User owner, @NonNull final List<ThreadItemInterface> data) {
        this.isLoadingPreviousPosts = false;
        this.threadOwner = owner;
        addThreadItems(data);
    }

    /**
     * Earlier posts, loaded through show-more, go into postItems at index showMorePosition, before
     * the posts that follow that row; all other loads go to the end.
     */
    public void appendThreadItems(@NonNull final List<ThreadItemInterface> data) {
        if (this.isLoadingPreviousPosts) {
            this.isLoadingPreviousPosts = false;
            addThreadItems(data, showMorePosition);
        } else {
            addThreadItems(data, postItems.size());
        }
    }

    /**
     * No notification is sent, so the show-more row appears or disappears only on the next refresh
     * triggered by the caller.
     */
    public void setShowMoreCount(final int showMoreCount) {
        this.showMoreCount = showMoreCount;
    }

    public void hideShowMore() {
        if (hasShowMore()) {
            this.showMoreCount = 0;
            // showMorePosition is kept, so a later positive count brings the row back at the same
            // place.
            notifyItemRemoved(showMorePosition);
        }
    }

    private boolean hasShowMore() {
        return this.showMoreCount > 0;
    }

    /**
     * Returns an index into postItems, not an adapter position, or -1 when no post has this qid.
     */
    public int getPostPosition(final String threadItemQid) {
        for (int i = 0; i < postItems.size(); i++) {
            if (postItems.get(i).getQid().equals(threadItemQid)) {
                return i;
            }
        }
        return -1;
    }

    public ThreadItemInterface getThreadItemById(String qid) {
        for (int i = 0; i < postItems.size(); i++) {
            if (postItems.get(i).getQid().equals(qid)) {
                return postItems.get(i);
            }
        }
        return null;
    }

    private boolean isInboxHeaderPosition(final int position) {
        return position == getInboxHeaderPosition();
    }

    private boolean isInboxPosition(final int position) {
        return !inboxItems.isEmpty() && position > getInboxHeaderPosition();
    }

    int getInboxHeaderPosition() {
        return !inboxItems.isEmpty() ? getThreadItemsCount() : -1;
    }

    public boolean hasInboxItems() {
        return !inboxItems.isEmpty();
    }

    public ThreadInboxItem newestInboxItem() {
        return inboxItems.get(0);
    }

    public ThreadInboxItem oldestInboxItem() {
        return inboxItems.get(inboxItems.size() - 1);
    }

    private ThreadInboxItem getInboxItem(final int position) {
        // Skips the posts, any show-more row and the header; for example, with 4 thread rows,
        // position 5 maps to index 0.
        return inboxItems.get(position - getThreadItemsCount() - 1);
    }

    public ThreadItemInterface getThreadItem(final int position) {
        // Positions at or after the show-more row are shifted down by one; for example, with
        // show-more at 1, position 2 reads index 1.
        int index = hasShowMore() && position >= showMorePosition ? position - 1 : position;
        return postItems.get(index);
    }

    public void notifyThreadItemById(final String qid) {
        final int position = getPostPosition(qid);
        if (position >= 0) {
            // Converts the list index to an adapter position; for example, with show-more at 1,
            // index 1 becomes position 2.
            notifyItemChanged(hasShowMore() && position >= showMorePosition ? position + 1 : position);
        }
    }

    public ThreadItemInterface removeItem(final int position) {
        // position is used both as the postItems index and as the notified adapter position.
        final ThreadItemInterface itemAt = postItems.remove(position);
        notifyItemRemoved(position);
        return itemAt;
    }

    public void setLoadingPreviousPosts(boolean loadingPreviousPosts) {
        this.isLoadingPreviousPosts = loadingPreviousPosts;
    }

    public boolean isLoadingPreviousPosts() {
        return isLoadingPreviousPosts;
    }

    private void addThreadItems(@NonNull final List<ThreadItemInterface> data, final int startPosition) {
        postItems.addAll(startPosition, data);
        // When the show-more row exists, the inserted range is reported one further on; for
        // example, 3 posts inserted at index 1 with show-more at 1 are reported as inserted at 2.
        final int postPosition = hasShowMore() ? startPosition + 1 : startPosition;
        notifyItemRangeInserted(postPosition, data.size());
        if (hasShowMore()) {
            // The show-more row is rebound so it leaves its loading state and shows the current
            // count.
            notifyItemChanged(showMorePosition);
        }
    }

    private void addThreadItems(@NonNull final List<ThreadItemInterface> data) {
        postItems.addAll(data);
        notifyDataSetChanged();
    }

    void notifyQuestionsCountChanged() {
        notifyItemChanged(0);
    }

    /**
     * Rebinds the header and all inbox rows, so their new flags follow a changed counter.
     */
    void notifyInboxIndicators() {
        if (!inboxItems.isEmpty()) {
            notifyItemRangeChanged(getInboxHeaderPosition(), inboxItems.size() + 1); // +1 for the header
        }
    }

    /**
     * Replaces the inbox items and refreshes every row, posts included.
     */
    public void setInboxItems(@NonNull final List<ThreadInboxItem> data) {
        this.inboxItems.clear();
        this.inboxItems.addAll(data);
        notifyDataSetChanged();
    }

    public void addOldInboxItems(@NonNull final List<ThreadInboxItem> data) {
        // Older items go at the end, which keeps the list ordered newest first.
        this.inboxItems.addAll(data);
        notifyDataSetChanged();
    }

    public void addRecentInboxItems(@NonNull final List<ThreadInboxItem> data) {
        this.inboxItems.addAll(0, data);
        // Rebinds the header before inserting new items that land right after the header.
        notifyItemChanged(getInboxHeaderPosition());
        // New items go directly after the header, because they were put at the front of
        // inboxItems.
        notifyItemRangeInserted(getInboxHeaderPosition() + 1, data.size());
    }

    /**
     * Only the first item with a matching qid is removed, and a removed item that was marked new
     * also lowers the new-question count by one. qid must not be null, since equals is called on
     * it. Returns false when nothing matches.
     */
    public boolean removeInboxItem(final String qid) {
        Iterator<ThreadInboxItem> threadItemInboxIterator = inboxItems.iterator();
        while (threadItemInboxIterator.hasNext()) {
            ThreadInboxItem threadInboxItem = threadItemInboxIterator.next();

            if (qid.equals(threadInboxItem.getQid())) {
                threadItemInboxIterator.remove();
                if (threadInboxItem.getInboxQuestion().isNew()) {
                    counterHolder.addNewQuestionsCount(-1);
                }
                notifyDataSetChanged();
                return true;
            }
        }
        return false;
    }

    public void clearThreadItems(){
        postItems.clear();
        // Passing a null owner turns sharing off for holders created afterwards, and the loading
        // flag is reset.
        setThreadItems(null, new ArrayList<>());
    }

    public boolean isEmpty(){
        return postItems.isEmpty();
    }

    public int getLastAnswerPosition() {
        // Returns the adapter position of the last post: a show-more row shifts it up by one, so 3
        // posts give 3 with the row and 2 without it. With no posts and no row it is -1.
        return hasShowMore() ? postItems.size() : postItems.size() - 1;
    }

    public boolean isInboxHeaderVisible(int firstVisible, int lastVisible) {
        // lastVisible is exclusive, and with no inbox the header position is -1, which lies
        // outside any range starting at 0 or above.
        return getInboxHeaderPosition() >= firstVisible && getInboxHeaderPosition() < lastVisible;
    }

    public ThreadItemMain getThreadFirstPost(){
        // The cast assumes the first post is a ThreadItemMain.
        return (ThreadItemMain) getThreadItem(0);//always first element
    }

    private boolean isShowMorePosition(final int position) {
        return position == showMorePosition && showMoreCount > 0;
    }

    private boolean hasThreadOwnerAllowedSharing() {
        // Sharing is allowed only for a known owner who either permits answer sharing or is the
        // current user.
        return threadOwner != null && (threadOwner.getAllowAnswerSharing() || threadOwner.isSelfProfile());
    }

    public String getThumbResourceUrl() {
        if (postItems.size() == 0) {
            return null;
        }
        // Returns the thumbnail of the first ThreadItemMain whose answer is a media answer, or
        // null if none has one.
        for (ThreadItemInterface item : postItems) {
            if (item instanceof ThreadItemMain) {
                ThreadItemMain itemMain = (ThreadItemMain) item;
                if (itemMain.getQuestionItem().getAnswer().isMediaAnswer()) {
                    return itemMain.getQuestionItem().getAnswer().getValidThumbnail();
                }
            }
        }
        return null;
    }
}
