// Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher), which the registry does not serve.
package com.firebase.jobdispatcher;

public interface Driver {

    boolean isAvailable();

    int schedule(Job job);
}
