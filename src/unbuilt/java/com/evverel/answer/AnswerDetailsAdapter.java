/*
 * Backs the answer details list: a header showing the answered question, then paginated users who
 * liked it, with an optional row at index 0 summing up anonymous likes. That row is a shared User
 * with no uid, which getItemViewType maps to type 2 and onCreateViewHolder turns into
 * AnonLikesViewHolder. Other types are left to the superclass, whose item factory here builds
 * AnswerLikeUserViewHolder rows. Follow state, user removal and the answer's pinned flag are
 * changed on the held objects in place, each followed by notifyDataSetChanged.
 */
package com.evverel.answer;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.adapter.PaginatedDataArray;
import com.evverel.core.adapter.PaginatedHeaderAdapter;
import com.evverel.core.view.mediaholders.MultiMediaHolder;
import com.evverel.network.response.UiAvailabilityChecker;
import com.evverel.user.User;
import com.evverel.wall.QuestionListItemConfig;
import com.evverel.wall.QuestionListItemConfigFactory;

class AnswerDetailsAdapter extends PaginatedHeaderAdapter<User, AnswerHeader, RecyclerView.ViewHolder> {

    /**
     * This is the placeholder for the anonymous-likes row; its empty uid is what getItemViewType
     * keys on. The same instance is reused, so indexOf, contains and remove can find an earlier
     * insert.
     */
    private User emptyUser = new User();
    /**
     * It is read only when the header view holder is created, so it has to be set before the
     * header is first created.
     */
    private boolean isAnswerFromInbox;
    private View shareContainer;

    AnswerDetailsAdapter(PaginatedDataArray.PaginatedRequestCreator<User> requestCreator, UiAvailabilityChecker uiAvailabilityChecker, View shareContainer) {
        super(requestCreator, uiAvailabilityChecker);
        this.shareContainer = shareContainer;
    }

    private RecyclerView.ViewHolder createAnonLikesViewHolder(ViewGroup parent) {
        final View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_answer_anonymous_likes_item, parent, false);
        return new AnonLikesViewHolder(item);
    }

    /**
     * Nothing happens unless getAnonLikeCount() is above zero. A placeholder found at any index
     * other than 0 is removed and put back at the front, so at most one copy stays in the list.
     */
    @SuppressWarnings("SuspiciousMethodCalls")
    public void addAnonLikeItemIfNeeded() {
        if (getAnonLikeCount() > 0) {
            // A placeholder already at index 0 is left in place and no second one is inserted.
            if (getItems().indexOf(emptyUser) == 0) {
                return;
            }
            if (getItems().contains(emptyUser) && (getItems().indexOf(emptyUser) != 0)) {
                getItems().remove(emptyUser);
            }

            getItems().add(0, emptyUser);
            notifyItemInserted(0);
        }
    }

    @Override
    public long getItemId(int position) {
        // The header id is the hash of the question id, so it stays the same across rebinds; items
        // use the superclass id.
        return isHeaderPosition(position) && getHeader() != null ? getHeader().getQuestion().getQid().hashCode() : super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Any item whose uid is null or empty, not only emptyUser, is drawn as the anonymous row.
        return getItem(position) != null && TextUtils.isEmpty(getItem(position).getUid()) ? 2 : super.getItemViewType(position);
    }

    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final AnswerHeader answerHeader = getHeader();
        ((AnswerHeaderViewHolder) viewHolder).applyData(answerHeader);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Any holder that is not a user row is treated as the anonymous row, whose text depends
        // only on the count and not on the item.
        if (viewHolder instanceof AnswerLikeUserViewHolder) {
            ((AnswerLikeUserViewHolder) viewHolder).applyUser(getItem(position));
        } else {
            AnonLikesViewHolder anonLikesViewHolder = (AnonLikesViewHolder) viewHolder;
            anonLikesViewHolder.applyData(getAnonLikeCount());
        }

    }

    @Override
    protected BaseViewHolder<AnswerHeader> onCreateHeaderViewHolder(ViewGroup viewGroup, int viewType) {
        View headerRoot = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_answer_details_header, viewGroup, false);
        MultiMediaHolder mediaHolder = new MultiMediaHolder(viewGroup.getContext());

        QuestionListItemConfig questionListItemConfig = QuestionListItemConfigFactory.createSingleViewQuestionConfig(isAnswerFromInbox);

        return new AnswerHeaderViewHolder(
                headerRoot,
                mediaHolder,
                questionListItemConfig, shareContainer);
    }

    @Override
    protected AnswerLikeUserViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_user_friendship, parent, false);
        return new AnswerLikeUserViewHolder(itemView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 2 bypasses the superclass, which handles the header and user rows.
        return viewType == 2 ? createAnonLikesViewHolder(parent) : super.onCreateViewHolder(parent, viewType);
    }

    void removeUser(String userId) {
        for (final User user : getItems()) {
            // Only the first user with a matching uid is removed, and the loop stops right after
            // the removal.
            if (user.getUid().equals(userId)) {
                removeItem(user);
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void setAnswerFromInbox(boolean isAnswerFromInbox) {
        this.isAnswerFromInbox = isAnswerFromInbox;
    }

    void setUserFollowed(String userId, boolean isFollowed) {
        for (final User user : getItems()) {
            if (user.getUid().equals(userId)) {
                // The item object is changed in place, then every row is redrawn so the follow
                // control's visibility is worked out again from isFriend.
                user.setFriend(isFollowed);
                notifyDataSetChanged();
                break;
            }
        }
    }

    void updatePinnedAnswerWithId(String qid, boolean isPinned) {
        // Updates for any question other than the one in the header are ignored.
        if (getHeader() != null && getHeader().getQuestion().getQid().equals(qid)) {
            getHeader().getQuestion().getAnswer().setPinned(isPinned);
            notifyDataSetChanged();
        }
    }

    /**
     * This row shows how many likes were anonymous, using a plural resource picked by the count.
     */
    private class AnonLikesViewHolder extends RecyclerView.ViewHolder {

        private TextView textViewMessage;

        AnonLikesViewHolder(View itemView) {
            super(itemView);
            textViewMessage = (TextView) itemView.findViewById(R.id.textViewAnonymousMessage);
        }

        public void applyData(int anonLikeCount) {
            CharSequence anonLikeText = itemView.getContext().getResources().getQuantityText(R.plurals.answer_page_anon_likes, anonLikeCount);

            // The chosen plural string is used as a format pattern and filled with the same count;
            // for example, an English count of 1 picks the singular form.
            textViewMessage.setText(String.format(anonLikeText.toString(), anonLikeCount));
        }
    }
}
