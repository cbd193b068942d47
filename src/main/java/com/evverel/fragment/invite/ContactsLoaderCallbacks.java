/*
 * Loads every phone-number row from the device contacts provider through a CursorLoader, sorted by
 * display name ascending, and turns the finished cursor into ContactCard items. The loader manager
 * calls onCreateLoader and then onLoadFinished, which hands the cursor to a ContactsCursorParser.
 * The parser reports back through onFinishedParsing, which passes the list to the callback given
 * in the constructor.
 */
package com.evverel.fragment.invite;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.evverel.models.contacts.ContactCard;
import com.evverel.models.contacts.ContactsCursorParser;

import java.util.List;

public class ContactsLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor>,
        ContactsCursorParser.OnCursorWrapperFinishedListener {

    public interface ContactsLoadedCallback {
        void onContactsLoaded(List<ContactCard> items);
    }

    private final Context mContext;
    private final ContactsCursorParser mCursorWrapper;
    private final ContactsLoadedCallback mCallback;

    public ContactsLoaderCallbacks(@NonNull Context context, @NonNull ContactsLoadedCallback callback) {
        mContext = context;
        mCallback = callback;
        // The parser gets this object as its listener, so its results come back through
        // onFinishedParsing.
        mCursorWrapper = new ContactsCursorParser(this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Queries phone rows, not contacts, so a contact with two numbers yields two rows.
        return new CursorLoader(mContext, CommonDataKinds.Phone.CONTENT_URI,
                projection(), null, null, Phone.DISPLAY_NAME + " ASC");
    }

    private String[] projection() {
        return new String[]{
                Contacts._ID, Phone.DISPLAY_NAME,
                Phone.PHOTO_URI, Phone.TYPE, Phone.NUMBER
        };
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Rewinds to before the first row, so reading starts at the top even if the cursor was
        // advanced earlier.
        cursor.moveToPosition(-1);
        switch (loader.getId()) {
            // Only the loader id the fragment registers is parsed; results for any other id are
            // dropped.
            case android.R.attr.hand_hour:
                mCursorWrapper.parse(cursor);
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onFinishedParsing(@NonNull Cursor cursor, @NonNull List<ContactCard> items) {
        mCallback.onContactsLoaded(items);
    }

}
