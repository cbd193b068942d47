/*
 * Turns a contacts cursor into ContactCard objects, one per run of consecutive rows sharing a
 * display name, then passes the list and the cursor to the listener. Rows feed a
 * ContactsPhoneAccumulator that gathers one name's numbers by type. When the name changes, the
 * gathered contact becomes a card if it has a usable number. Rows for one contact must therefore
 * be adjacent, for instance in a cursor sorted by name.
 */
package com.evverel.models.contacts;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import androidx.annotation.NonNull;

import com.evverel.util.url.UrlUtilities;

import java.util.ArrayList;
import java.util.List;

public class ContactsCursorParser {

    private final OnCursorWrapperFinishedListener mListener;

    public ContactsCursorParser(@NonNull OnCursorWrapperFinishedListener listener) {
        this.mListener = listener;
    }


    public void parse(@NonNull Cursor cursor) {
        List<ContactCard> ContactCards = new ArrayList<>();
        final ContactsPhoneAccumulator phoneAccumulator = new ContactsPhoneAccumulator();

        while (cursor.moveToNext()) {
            final String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            // For rows A, A, B, both A numbers go into one accumulator. B then flushes A into the
            // list and resets the accumulator.
            if (name.equals(phoneAccumulator.getContactName())) {
                addPhoneToAccumulator(cursor, phoneAccumulator);
                continue;
            } else {
                // On the first row the accumulator holds no numbers, so createCard yields a card
                // with an empty number and appendCard drops it.
                appendCard(ContactCards, phoneAccumulator);
                phoneAccumulator.resetWithContactName(name, cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI)));
                addPhoneToAccumulator(cursor, phoneAccumulator);
            }

        }
        // The loop flushes only when the name changes, so the last contact is added here.
        appendCard(ContactCards, phoneAccumulator);
        mListener.onFinishedParsing(cursor, ContactCards);
    }

    private void appendCard(List<ContactCard> list, ContactsPhoneAccumulator phoneAccumulator) {
        ContactCard ContactList = createCard(phoneAccumulator);
        // Contacts without a number of an allowed type produce an empty card and are skipped.
        if (!ContactList.isEmpty()) {
            list.add(ContactList);
        }
    }

    private ContactCard createCard(ContactsPhoneAccumulator phoneAccumulator) {
        final Uri photoUri = UrlUtilities.parse(phoneAccumulator.getPhotoUri());
        return new ContactCard(phoneAccumulator.getContactName(), phoneAccumulator.pickBestNumber(), photoUri);
    }

    private void addPhoneToAccumulator(Cursor cursor, ContactsPhoneAccumulator phoneAccumulator) {
        final String phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        final int phoneType = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
        phoneAccumulator.addNumber(phone, phoneType);
    }

    public interface OnCursorWrapperFinishedListener {
        void onFinishedParsing(@NonNull Cursor c, @NonNull List<ContactCard> ContactCards);
    }
}
