// Stand-in for the Pollfish survey SDK (com.pollfish), which the registry does not serve.
// There is no survey service here: initWith() reports on the main thread that no survey is available,
// and no survey panel is ever present.
package com.pollfish.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pollfish.constants.SurveyFormat;
import com.pollfish.constants.UserProperties;
import com.pollfish.interfaces.PollfishClosedListener;
import com.pollfish.interfaces.PollfishOpenedListener;
import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;
import com.pollfish.interfaces.PollfishSurveyReceivedListener;
import com.pollfish.interfaces.PollfishUserNotEligibleListener;

public final class PollFish {

    private PollFish() {
    }

    public static void initWith(Activity activity, final ParamsBuilder params) {
        if (params.surveyNotAvailableListener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    params.surveyNotAvailableListener.onPollfishSurveyNotAvailable();
                }
            });
        }
    }

    public static boolean isPollfishPresent() {
        return false;
    }

    public static void show() {
    }

    public static void hide() {
    }

    public static class ParamsBuilder {
        private PollfishSurveyNotAvailableListener surveyNotAvailableListener;

        public ParamsBuilder(String apiKey) {
        }

        public ParamsBuilder customMode(boolean customMode) {
            return this;
        }

        public ParamsBuilder releaseMode(boolean releaseMode) {
            return this;
        }

        public ParamsBuilder pollfishSurveyReceivedListener(PollfishSurveyReceivedListener listener) {
            return this;
        }

        public ParamsBuilder pollfishOpenedListener(PollfishOpenedListener listener) {
            return this;
        }

        public ParamsBuilder pollfishClosedListener(PollfishClosedListener listener) {
            return this;
        }

        public ParamsBuilder pollfishSurveyNotAvailableListener(PollfishSurveyNotAvailableListener listener) {
            surveyNotAvailableListener = listener;
            return this;
        }

        public ParamsBuilder pollfishSurveyCompletedListener(PollfishSurveyCompletedListener listener) {
            return this;
        }

        public ParamsBuilder pollfishUserNotEligibleListener(PollfishUserNotEligibleListener listener) {
            return this;
        }

        public ParamsBuilder surveyFormat(SurveyFormat format) {
            return this;
        }

        public ParamsBuilder userProperties(UserProperties userProperties) {
            return this;
        }

        public ParamsBuilder build() {
            return this;
        }
    }
}
