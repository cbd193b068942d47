/*
 * Backs the list of pinned profile items: PHOTO_POLL items get a photo-poll holder and every other
 * type gets a pinned-answer holder. Drag reordering goes through onItemMove, which sends the move
 * to the server according to item kind, then swaps the entries locally without waiting for the
 * reply. A failed request only shows a toast. Until setItems is called the list is null and
 * getItemCount reports zero.
 */
package com.evverel.profile;

import com.evverel.features.profile.ProfileAdapterItemType;
import com.evverel.features.profile.ProfileItem;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.network.request.ChangePinnedPhotoPollPositionRequest;
import com.evverel.network.request.ChangePinnedQuestionPositionRequest;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.features.wall.WallCardItem;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

class PinnedAnswersAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List<ProfileItem> items;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        // viewType is the ordinal from getItemViewType, so only PHOTO_POLL gets the photo-poll
        // layout and every other type gets the answer layout.
        if (viewType == ProfileAdapterItemType.PHOTO_POLL.ordinal()) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View photoPollView = inflater.inflate(2131493188, parent, false);
            holder = new PinnedPhotoPollHolder(photoPollView);
        } else {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(2131493185, parent, false);
            holder = new PinnedAnswerHolder(itemView);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type().ordinal();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.applyData(items.get(position));
    }

    /**
     * The list is kept by reference; onItemMove later swaps entries in this same list.
     */
    void setItems(List<ProfileItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * direction is fromPosition - toPosition: moving from 3 to 2 sends 1, and from 2 to 3 sends
     * -1. The server request is sent before the local swap, and its result does not undo the swap.
     */
    boolean onItemMove(Context context, int fromPosition, int toPosition) {
        ProfileItem item = items.get(fromPosition);
        // The cast requires every moved item to be a WallCardItem, whatever its type.
        String itemId = ((WallCardItem) item).getItemId();
        switch (item.type()) {
            case QUESTION:
            case QUESTION_IMAGE:
            case QUESTION_VIDEO:
                syncQuestionPosition(context, itemId, fromPosition - toPosition);
                break;
            case PHOTO_POLL:
                syncPhotoPollPosition(context, itemId, fromPosition - toPosition);
                break;
            // Other types are reordered only locally.
            default:
                break;
        }
        // Only the two positions are exchanged; moving from 1 to 3 leaves the item at 2 in place.
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    private void syncQuestionPosition(Context context, String itemId, int direction) {
        ChangePinnedQuestionPositionRequest request = new ChangePinnedQuestionPositionRequest(itemId, direction,
                new SortNetworkCallback(context));
        request.execute();
    }

    private void syncPhotoPollPosition(Context context, String itemId, int direction) {
        ChangePinnedPhotoPollPositionRequest request =
                new ChangePinnedPhotoPollPositionRequest(itemId, direction, new SortNetworkCallback(context));
        request.execute();
    }

    private final class SortNetworkCallback implements NetworkActionCallback<ResponseOk> {

        /**
         * Held weakly so a pending request does not keep the context alive; if the context has
         * been collected, the error toast is skipped.
         */
        private final WeakReference<Context> context;

        SortNetworkCallback(Context context) {
            this.context = new WeakReference<>(context);
        }

        @Override
        public void onNetworkActionDone(ResponseWrapper<ResponseOk> wrapper) {
            if (wrapper.error != null && context.get() != null) {
                Toast.makeText(context.get(), wrapper.error.getErrorMessageResource(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
