/*
 * Collects the phone numbers of one contact, keyed by phone type, and picks the preferred one. The
 * parser resets it with a new name and photo when the contact changes, adds each row's number,
 * then asks pickBestNumber which number to keep.
 */
package com.evverel.models.contacts;

import android.provider.ContactsContract;
import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class ContactsPhoneAccumulator {

    /**
     * Array order sets the preference: mobile, main, home, work mobile, work, other. Types not
     * listed are never picked.
     */
    private final Integer[] ALLOWED_NUMBER_TYPES = new Integer[] { ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,
                                                                 ContactsContract.CommonDataKinds.Phone.TYPE_MAIN,
                                                                 ContactsContract.CommonDataKinds.Phone.TYPE_HOME,
                                                                 ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE,
                                                                 ContactsContract.CommonDataKinds.Phone.TYPE_WORK,
                                                                 ContactsContract.CommonDataKinds.Phone.TYPE_OTHER};

    private String mContactName;
    private String mPhotoUri;
    private final Map<Integer, String> mPhones = new HashMap<>();

    public String getPhotoUri() {
        return mPhotoUri;
    }

    public String getContactName() {
        return mContactName != null ? mContactName : "";
    }

    public void resetWithContactName(String name, String photoUri) {
        this.mContactName = name;
        this.mPhotoUri = photoUri;
        mPhones.clear();
    }

    public void addNumber(@NonNull String number, @NonNull Integer numberType) {
        // A second number of the same type replaces the first, so only the last number for each
        // type survives.
        mPhones.put(numberType, number);
    }

    public String pickBestNumber() {
        // Returns the first stored number in preference order, or an empty string if none is
        // stored; with home and work numbers stored, for example, it returns the home one.
        for (Integer phoneType : ALLOWED_NUMBER_TYPES) {
            String phone = mPhones.get(phoneType);
            if (phone != null) {
                return phone;
            }
        }
        return "";
    }

}
