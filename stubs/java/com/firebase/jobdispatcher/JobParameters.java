// Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher), which the registry does not serve.
package com.firebase.jobdispatcher;

import android.os.Bundle;

public interface JobParameters {

    String getTag();

    Bundle getExtras();
}
