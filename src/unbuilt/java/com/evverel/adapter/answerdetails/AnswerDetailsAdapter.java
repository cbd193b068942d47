/*
 * Adapter for the answer details list: one header card built from an AnswerHeader, followed by
 * paginated User rows that reuse the friends list layout and FriendViewHolder. The refresher and
 * delete requester given to the constructor are kept and passed into every header holder this
 * adapter creates, so like and remove events from the card reach whoever built the adapter. Each
 * bind method casts the holder to the type its matching create method returns.
 */
package com.evverel.adapter.answerdetails;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evverel.R;
import com.evverel.adapter.BaseViewHolder;
import com.evverel.adapter.ItemRemovingHolder;
import com.evverel.adapter.PaginatedHeaderAdapter;
import com.evverel.adapter.answerdetails.holder.AnswerHeaderViewHolder;
import com.evverel.adapter.friends.FriendViewHolder;
import com.evverel.models.user.User;

public class AnswerDetailsAdapter extends PaginatedHeaderAdapter<User, AnswerHeader, RecyclerView.ViewHolder> {

    /**
     * Handed to every header holder; the holder calls it once a like has been accepted by the
     * server.
     */
    private LikerListRefresher mLikerListRefresher;
    private ItemRemovingHolder.ItemDeleteRequester mRequester;

    public AnswerDetailsAdapter(@NonNull LikerListRefresher likerListRefresher, @NonNull ItemRemovingHolder.ItemDeleteRequester requester) {
        mLikerListRefresher = likerListRefresher;
        mRequester = requester;
    }

    @Override
    protected BaseViewHolder<AnswerHeader> onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answer_card, parent, false);
        // Each header holder is built with the refresher and then given the delete requester, both
        // taken from the constructor.
        return new AnswerHeaderViewHolder(v, mLikerListRefresher).withItemDeleteRequester(mRequester);
    }

    @Override
    protected FriendViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.friends_list_item_layout, parent, false);
        return new FriendViewHolder(v);
    }

    /**
     * The cast holds only while header view types are routed here, matching the holder made in
     * onCreateHeaderViewHolder.
     */
    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AnswerHeaderViewHolder) holder).applyData(getHeader());
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FriendViewHolder) holder).applyData(getItem(position));
    }
}
