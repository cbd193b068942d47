/*
 * Saves a user profile and reports success, or an error message resource, through a callback.
 */
package com.evverel.settings.preferences.colorpicker;

import com.evverel.model.domain.user.User;
import com.evverel.core.user.UserManager;

interface ThemePickerRepository {

    void saveUser(User user, UserManager manager, Callback callback);

    interface Callback {

        void onSuccess();

        void onError(int resourceId);
    }
}
