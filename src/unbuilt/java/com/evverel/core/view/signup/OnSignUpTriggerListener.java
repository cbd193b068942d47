/*
 * Callback that starts sign-up, handing over the registration type and a SignUpData holder.
 * SignUpData fixes the user and password when it is constructed. Its two captcha strings start
 * null and are filled in afterwards through their setters.
 */
package com.evverel.core.view.signup;

import com.evverel.user.RegisterData;

public interface OnSignUpTriggerListener {

    void onSignUpTrigger(RegistrationType registrationType, SignUpData signupData);

    class SignUpData {
        private RegisterData user;
        private String password;
        private String captchaKey;
        private String captchaData;

        public SignUpData(String password, RegisterData user) {
            this.user = user;
            this.password = password;
        }

        public RegisterData getUser() {
            return user;
        }

        public String getPassword() {
            return password;
        }

        public String getCaptchaKey() {
            return captchaKey;
        }

        public void setCaptchaKey(String captchaKey) {
            this.captchaKey = captchaKey;
        }

        public String getCaptchaData() {
            return captchaData;
        }

        public void setCaptchaData(String captchaData) {
            this.captchaData = captchaData;
        }
    }
}
