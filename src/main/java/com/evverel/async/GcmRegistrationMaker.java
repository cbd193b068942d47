/*
 * Runs one GCM register or unregister call on a background thread and reports the outcome to a
 * listener on the main thread. doInBackground passes the requested type to performRegisterAction,
 * which makes the blocking call and wraps the outcome in a PushRegistrationResult. An IOException
 * becomes a failed result that carries the exception message. onPostExecute dispatches only
 * successful results by type, and failures are dropped without any callback.
 */
package com.evverel.async;

import android.content.Context;
import android.os.AsyncTask;

import com.evverel.models.PushRegistrationResult;
import com.evverel.util.log.Logger;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public class GcmRegistrationMaker extends AsyncTask<GcmRegistrationMaker.RegistrationType, Void, PushRegistrationResult> {
    private final String mSenderId;
    private final GoogleCloudMessaging mGoogleCloudMessaging;

    /**
     * The listener starts as a no-op object so that onPostExecute never needs a null check.
     */
    private OnRegistrationListener mRegistrationListener = new EmptyRegistrationListener();

    public GcmRegistrationMaker(Context context, String senderId) {
        mSenderId = senderId;
        mGoogleCloudMessaging = GoogleCloudMessaging.getInstance(context);
    }

    public GcmRegistrationMaker applyListener(OnRegistrationListener listener) {
        mRegistrationListener = listener == null ? new EmptyRegistrationListener() : listener;
        return this;
    }

    @Override
    protected PushRegistrationResult doInBackground(RegistrationType... params) {
        PushRegistrationResult result;
        try {
            // Only params[0] is used, and executing with no arguments throws.
            result = performRegisterAction(params[0]);
        } catch (IOException e) {
            // The failed result keeps the requested type. Its value is the exception message
            // rather than an id.
            result = new PushRegistrationResult(false, params[0], e.getMessage());
            Logger.d("GcmRegistrationMaker", "Error registering to google", e);
        }

        return result;
    }

    private PushRegistrationResult performRegisterAction(RegistrationType type) throws IOException {
        PushRegistrationResult result;
        switch (type) {
            case REGISTER:
                // register blocks and returns the registration id, which becomes the result value
                // handed to onRegister.
                result = new PushRegistrationResult(true, type, mGoogleCloudMessaging.register(mSenderId));
                break;
            case UNREGISTER:
                mGoogleCloudMessaging.unregister();
                // Unregistering yields no value, so the constant's name, "UNREGISTER", fills the
                // value slot.
                result = new PushRegistrationResult(true, type, type.name());
                break;
            // This branch is reached only if more constants are added, and such types report
            // failure.
            default:
                result = new PushRegistrationResult(false, type, type.name());
        }

        return result;
    }

    @Override
    protected void onPostExecute(PushRegistrationResult result) {
        // Failed results never reach the listener, so a listener cannot tell that an attempt
        // failed.
        if (result.isSuccessful()) {
            switch (result.getRegistrationType()) {
                case REGISTER:
                    mRegistrationListener.onRegister(result.getResultValue());
                    break;
                case UNREGISTER:
                    mRegistrationListener.onUnregister();
                    break;
                default: // nothing
            }
        }
    }

    public enum RegistrationType {
        REGISTER,
        UNREGISTER
    }

    public interface OnRegistrationListener {
        void onRegister(String registrationId);

        void onUnregister();
    }

    private class EmptyRegistrationListener implements OnRegistrationListener {
        @Override
        public void onRegister(String registrationId) {
            // do nothing
        }

        @Override
        public void onUnregister() {
            // do nothing
        }
    }
}
