// Stand-in for the Pollfish survey SDK (com.pollfish), which the registry does not serve.
package com.pollfish.interfaces;

public interface PollfishSurveyNotAvailableListener {

    void onPollfishSurveyNotAvailable();
}
