/*
 * Saves the user through UserManager.updateSelfProfile and maps its result onto
 * ThemePickerRepository.Callback: the returned User is dropped and an APIError becomes its message
 * resource id.
 */
package com.evverel.settings.preferences.colorpicker;

import com.evverel.model.domain.user.User;
import com.evverel.network.error.APIError;
import com.evverel.core.user.UserManager;
import com.evverel.core.user.UserUpdateCallback;

class ThemePickerRemoteRepository implements ThemePickerRepository {

    @Override
    public void saveUser(final User user, final UserManager manager, final Callback callback) {
        manager.updateSelfProfile(user, new UserUpdateCallback() {

            @Override
            public void onSuccess(final User user) {
                callback.onSuccess();
            }

            @Override
            public void onError(final APIError error) {
                callback.onError(error.getErrorMessageResource());
            }
        });
    }
}
