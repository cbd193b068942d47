/*
 * Screen actions the presenter calls during a theme save.
 */
package com.evverel.settings.preferences.colorpicker;

interface ThemePickerView {

    void showLoading();

    void hideLoading();

    void showToast(int messageRes);

    void restartWithNewTheme();
}
