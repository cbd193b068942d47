/*
 * Contract for starting registration. onSignUpTrigger receives the registration type and a
 * SignUpData. SignUpData bundles the password and the RegisterData given at construction, and its
 * captcha key and data are filled in later through setters.
 */
package com.evverel.features.signup.view;

import androidx.annotation.NonNull;

import com.evverel.model.data.RegisterData;

public interface OnSignUpTriggerListener {

    void onSignUpTrigger(@NonNull final RegistrationType registrationType, @NonNull final SignUpData signUpData);

    class SignUpData {
        private RegisterData user;
        private String password;
        /**
         * Both captcha values stay null until their setters are called; the constructor does not
         * set them.
         */
        private String captchaKey;
        private String captchaData;

        public SignUpData(@NonNull final String password, @NonNull final RegisterData user) {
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
