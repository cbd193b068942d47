/*
 * Holds a phone contact's name, photo URI, phone number and a mutable selection flag, and can
 * travel between Android components as a Parcelable. A card without a phone number counts as
 * empty, and the name getter turns a null name into an empty string.
 */
package com.evverel.models.contacts;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ContactCard implements Parcelable {
    private final String mContactName;
    private final Uri mPhotoUri;
    private final String mPhoneNumber;
    private boolean mSelected;

    public ContactCard() {
        // The cast is needed because null alone would match both the String and the Parcel
        // constructor, which is ambiguous.
        this((String) null);
    }

    public ContactCard(String contactName) {
        // The phone number defaults to an empty string, so a card built this way is reported empty
        // by isEmpty.
        this(contactName, "", null);
    }

    public ContactCard(String contactName, String phoneNumber, Uri photoUri) {
        mContactName = contactName;
        mPhotoUri = photoUri;
        mPhoneNumber = phoneNumber;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(mPhoneNumber);
    }

    public String getContactName() {
        return mContactName != null ? mContactName : "";
    }

    public Uri getPhotoUri() {
        return mPhotoUri;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    /**
     * Autoboxed from the primitive field, so it never returns null. setSelected unboxes its
     * argument, so passing null throws NullPointerException.
     */
    public Boolean isSelected() {
        return mSelected;
    }

    public void setSelected(Boolean selected) {
        mSelected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly: photo URI, phone, name, then
        // the selection as a single byte (1 for true).
        dest.writeParcelable(this.mPhotoUri, 0);
        dest.writeString(this.mPhoneNumber);
        dest.writeString(this.mContactName);
        dest.writeByte(this.mSelected ? (byte) 1 : (byte) 0);
    }

    protected ContactCard(Parcel in) {
        this.mPhotoUri = in.readParcelable(Uri.class.getClassLoader());
        this.mPhoneNumber = in.readString();
        this.mContactName = in.readString();
        this.mSelected = in.readByte() != 0;
    }

    public static final Creator<ContactCard> CREATOR = new Creator<ContactCard>() {
        @Override
        public ContactCard createFromParcel(Parcel source) {
            return new ContactCard(source);
        }

        @Override
        public ContactCard[] newArray(int size) {
            return new ContactCard[size];
        }
    };
}
