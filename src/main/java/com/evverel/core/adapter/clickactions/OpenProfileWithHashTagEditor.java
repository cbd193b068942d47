/*
 * Marks the hashtag announcement popup as seen in local storage, then asks the main activity to
 * open the profile with the hashtag editor.
 */
package com.evverel.core.adapter.clickactions;

import com.evverel.core.maincontainer.MainActivity;
import com.evverel.core.clickactions.Action;
import com.evverel.storage.prefs.LocalStorage;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class OpenProfileWithHashTagEditor implements Action<MainActivity> {


    /**
     * Koin resolves the storage only when getValue is first called.
     */
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);

    @Override
    public void execute(MainActivity activity) {
        localStorageLazy.getValue().setHashtagAnnouncementPopupSeen(true);
        activity.openProfileWithHashtagEditor();
    }
}
