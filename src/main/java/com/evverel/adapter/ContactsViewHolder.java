/*
 * Binds a ContactCard to a list row that shows the contact's name and photo, gives the row a grey
 * background when the card is selected, and toggles selection on tap. applyData stores the card in
 * a field, so the click listener reads whichever card is bound at the time of the tap. The
 * listener flips the card's selected flag and then passes the card to the callback.
 */
package com.evverel.adapter;
import com.evverel.core.adapter.BaseViewHolder;

import androidx.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.custom.networkImage.EvveRelDraweeView;
import com.evverel.models.contacts.ContactCard;

public class ContactsViewHolder extends BaseViewHolder<ContactCard> {

    private final TextView mContactName;
    private final EvveRelDraweeView mContactPhoto;
    private final OnSelectedCallback mCallback;
    private ContactCard mContactCard;

    public ContactsViewHolder(@NonNull View itemView, @NonNull OnSelectedCallback callback) {
        super(itemView);
        mCallback = callback;
        mContactName = (TextView) itemView.findViewById(R.id.textViewContactName);
        mContactPhoto = (EvveRelDraweeView) itemView.findViewById(R.id.imageViewContactPhoto);
    }

    @Override
    public void applyData(@NonNull ContactCard contactCard) {
        // Kept so that a tap on a reused row acts on the card bound last, not on one captured by
        // an earlier bind.
        mContactCard = contactCard;
        mContactName.setText(contactCard.getContactName());
        applyAvatar(contactCard);
        // The background is chosen on every bind because rows are reused and would otherwise keep
        // the previous card's shade.
        itemView.setBackgroundResource(contactCard.isSelected() ? R.drawable.selector_grey : R.drawable.selector_white);
        applyClickAction();
    }

    private void applyClickAction() {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the card's flag changes here; the background is not repainted, so the new
                // shade shows once the row is bound again.
                mContactCard.setSelected(!mContactCard.isSelected());
                mCallback.onSelectionMade(mContactCard);
            }
        });
    }

    private void applyAvatar(@NonNull ContactCard contactCard) {
        // The placeholder is set on every bind, before the new URI.
        mContactPhoto.setPlaceholder(R.drawable.ic_empty_avatar);
        mContactPhoto.setImageURI(contactCard.getPhotoUri());
    }

    public interface OnSelectedCallback {
        void onSelectionMade(ContactCard contactCard);
    }
}
