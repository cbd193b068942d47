/*
 * Runs the save-theme flow for a ThemePickerView: it writes the chosen theme id into the current
 * user, asks the repository to save the profile, and on success stores the id as the preferred
 * application theme and tells the view to restart. onDestroy drops the view and repository, and
 * each step that touches them first checks isDestroyed.
 */
package com.evverel.settings.preferences.colorpicker;

import com.evverel.storage.prefs.LocalStorage;
import com.evverel.core.user.UserManager;

class ThemePickerPresenter {

    private ThemePickerView view;
    private ThemePickerRepository repository;
    private UserManager userManager;
    private LocalStorage localStorage;

    ThemePickerPresenter(final ThemePickerView view, final ThemePickerRepository repository, final UserManager userManager, final LocalStorage localStorage) {
        this.view = view;
        this.repository = repository;
        this.userManager = userManager;
        this.localStorage = localStorage;
    }

    void applyNewTheme(final int themeId) {
        if (!isDestroyed()) {
            // The in-memory user is changed before the save, so the repository sends the user
            // carrying the new theme id.
            userManager.getUser().setThemeId(themeId);

            view.showLoading();
            repository.saveUser(userManager.getUser(), userManager, new UserSavedDataCallback(themeId));
        }
    }

    public void onDestroy() {
        // After this, applyNewTheme does nothing and pending callbacks skip every view call.
        this.view = null;
        this.repository = null;
    }

    private boolean isDestroyed() {
        return view == null || repository == null;
    }

    private final class UserSavedDataCallback implements ThemePickerRepository.Callback {

        private final int selectedThemeId;

        UserSavedDataCallback(final int selectedThemeId) {
            this.selectedThemeId = selectedThemeId;
        }

        @Override
        public void onSuccess() {
            // Stored even if the screen was destroyed meanwhile, because onDestroy leaves
            // localStorage in place; only the view calls are skipped.
            localStorage.setPreferredApplicationThemeId(selectedThemeId);

            if (!isDestroyed()) {
                view.hideLoading();
                view.restartWithNewTheme();
            }
        }

        @Override
        public void onError(final int resourceId) {
            if (!isDestroyed()) {
                view.hideLoading();
                view.showToast(resourceId);
            }
        }
    }
}
