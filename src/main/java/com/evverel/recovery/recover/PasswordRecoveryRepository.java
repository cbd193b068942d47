/*
 * Declares the asynchronous contract for requesting a password reset and fetching an access token,
 * with results reported through one callback.
 */
package com.evverel.recovery.recover;

import com.evverel.network.error.APIError;

interface PasswordRecoveryRepository {

    void resetPassword(String email, String token, Callback callback);

    void fetchAccessToken(Callback callback);

    interface Callback {
        void onPasswordResetSuccessful();

        void onAccessTokenReady(String token);

        void onError(APIError error);
    }
}
