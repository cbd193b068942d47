/*
 * Contract a splash screen implements: showing or skipping an update dialog and opening one of
 * three follow-on screens.
 */
package com.evverel.welcome;

import com.evverel.model.domain.user.User;

public interface SplashView {

    void showUpdateDialog();
    void skipUpdateDialog();
    void openMainScreen();
    void openWelcomeScreen();
    void openOneClickRegForm(User user);

}
