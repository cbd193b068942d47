// Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher), which the registry does not serve.
package com.firebase.jobdispatcher;

public final class Constraint {

    public static final int ON_ANY_NETWORK = 2;

    private Constraint() {
    }
}
