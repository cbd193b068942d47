/*
 * Shows a list of contact cards that the user can select, and gathers the phone numbers of the
 * selected ones. setItems stores the list and redraws every row. Each view holder gets this
 * adapter as its selection listener. When a row reports a selection, onSelectionMade redraws all
 * rows and then passes the card to the callback set through setOnSelectionChangeCallback.
 */
package com.evverel.adapter.contacts;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evverel.R;
import com.evverel.adapter.ContactsViewHolder;
import com.evverel.models.contacts.ContactCard;

import java.util.ArrayList;
import java.util.List;

public class ContactsRecyclerAdapter
        extends RecyclerView.Adapter<ContactsViewHolder>
        implements ContactsViewHolder.OnSelectedCallback {

    /**
     * setItems stores the caller's list reference, so later changes the caller makes to that list
     * are seen here without a copy.
     */
    private List<ContactCard> mContacts = new ArrayList<>();
    /**
     * A no-op default, so onSelectionMade can call the callback before any callback has been set.
     */
    private OnSelectionStateChangeCallback mCallback = new EmptyCallback();

    public void setOnSelectionChangeCallback(@NonNull final OnSelectionStateChangeCallback callback) {
        mCallback = callback;
    }

    public void setItems(@NonNull final List<ContactCard> contacts) {
        mContacts = contacts;
        // Redraws every row, because the new list may differ from the old one in any position.
        notifyDataSetChanged();
    }

    /**
     * Walks the cards in list order and keeps the phone number of each selected card. An empty
     * list or no selection gives an empty list, never null.
     */
    public List<String> selectedPhones() {
        final List<String> result = new ArrayList<>();

        for (ContactCard card : mContacts) {
            if (card.isSelected()) {
                result.add(card.getPhoneNumber());
            }
        }

        return result;
    }

    @Override
    public ContactsViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invite_contact, parent, false);
        // Passing this adapter lets the holder report selections back through onSelectionMade.
        return new ContactsViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(final ContactsViewHolder holder, final int position) {
        holder.applyData(itemAt(position));
    }

    @Override
    public int getItemCount() {
        return mContacts.size();
    }

    @Override
    public void onSelectionMade(final ContactCard card) {
        // Redraws every row first so the new selection state is visible, then notifies the outside
        // callback.
        notifyDataSetChanged();
        mCallback.onSelectionChanged(card);
    }

    private ContactCard itemAt(final int position) {
        return mContacts.get(position);
    }

    public interface OnSelectionStateChangeCallback {
        void onSelectionChanged(final ContactCard card);
    }

    private class EmptyCallback implements OnSelectionStateChangeCallback {
        @Override
        public void onSelectionChanged(final ContactCard card) {
        }
    }
}
