// Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher), which the registry does not serve.
package com.firebase.jobdispatcher;

public final class Trigger {

    public static final JobTrigger NOW = new JobTrigger();

    private Trigger() {
    }
}
