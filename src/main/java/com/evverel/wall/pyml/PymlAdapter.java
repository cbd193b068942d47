/*
 * Drives the horizontal list of suggested people, which may end with a motivator entry offering
 * interests. Lists are never changed in place: each change builds a new list and passes it to
 * updateItems, which diffs it against the old one. A remove tap in a user row reaches
 * onItemRemoved. That drops the row, clears the list if only the motivator would remain, and then
 * forwards the removal to the owner's callback.
 */
package com.evverel.wall.pyml;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.evverel.R;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.model.domain.wall.pyml.PymlItem;

import java.util.ArrayList;
import java.util.List;

class PymlAdapter extends RecyclerView.Adapter<BaseViewHolder<PymlAdapterItem>>
        implements PymlUserViewHolder.OnPymlItemRemoveCallback {

    private final OnInterestClickCallback callback;
    private final OnPymlEmptyCallback pymlEmptyCallback;
    private final PymlUserViewHolder.OnPymlItemRemoveCallback itemRemoveCallback;

    private List<PymlAdapterItem> items = new ArrayList<>();

    PymlAdapter(OnInterestClickCallback interestClickCallback, OnPymlEmptyCallback emptyCallback,
                PymlUserViewHolder.OnPymlItemRemoveCallback itemRemovedCallback) {
        this.callback = interestClickCallback;
        this.pymlEmptyCallback = emptyCallback;
        this.itemRemoveCallback = itemRemovedCallback;

        // Ids come from item hashCode, so equal items keep their id across updates.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public BaseViewHolder<PymlAdapterItem> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // view type 2 is the motivator item
        if (viewType != 2) {
            View itemView = inflater.inflate(R.layout.list_pyml_item, parent, false);
            return new PymlUserViewHolder(itemView, this);
        } else {
            View itemView = inflater.inflate(R.layout.list_pyml_want_more, parent, false);
            return new PymlMotivatorViewHolder(itemView, callback);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<PymlAdapterItem> holder, int position) {
        holder.applyData(items.get(position));
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onItemRemoved(PymlItem user) {
        removeItem(user);
        itemRemoveCallback.onItemRemoved(user);
    }

    void applyMotivator(PymlAdapterItem adapterItem) {
        // Appends only while fewer than 25 entries exist and the last entry is not already a
        // motivator. With 24 users it is appended; with 25 it is not.
        if (!isLastItemMotivator() && lessThen25Items()) {
            List<PymlAdapterItem> itemsWithMotivator = new ArrayList<>(items);
            itemsWithMotivator.add(adapterItem);
            updateItems(itemsWithMotivator);
        }
    }

    private boolean lessThen25Items() {
        return items.size() < 25;
    }

    private boolean isLastItemMotivator() {
        if (items.isEmpty()) {
            return false;
        }
        return items.get(items.size() - 1) instanceof PymlMotivator;
    }

    void updateItems(List<PymlAdapterItem> updated) {
        // The old list must stay untouched until the diff is computed, which is why callers always
        // pass fresh copies.
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new PymlDiffCallback(items, updated));
        diff.dispatchUpdatesTo(this);
        items = updated;
    }

    private void removeItem(PymlAdapterItem removed) {
        int index = items.indexOf(removed);
        if (index != -1) {
            List<PymlAdapterItem> currentItems = new ArrayList<>(items);
            currentItems.remove(index);
            updateItems(currentItems);
            checkForEmpty();
        }
    }

    private void checkForEmpty() {
        // A lone item of view type 2 means every person was dismissed, so the motivator is dropped
        // and the owner is told.
        if (items.size() == 1 && items.get(0).type() == 2) {
            updateItems(new ArrayList<PymlAdapterItem>(0));
            pymlEmptyCallback.onPymlEmpty();
        }
    }
}
