/*
 * Contract for password recovery in two steps: fetchAccessToken delivers a token through
 * onAccessTokenReady, and resetPassword takes that token together with the email. Both methods
 * report to a shared Callback, whose onError carries an APIError.
 */
package com.evverel.features.recovery.recover;

import androidx.annotation.NonNull;

import com.evverel.network.error.APIError;

public interface RecoverPasswordRepository {

    void fetchAccessToken(@NonNull Callback callback);

    void resetPassword(@NonNull String email, @NonNull String accessToken, @NonNull Callback callback);

    interface Callback {
        void onAccessTokenReady(String accessToken);

        void onPasswordResetSuccessful();

        void onError(APIError reason);
    }
}
