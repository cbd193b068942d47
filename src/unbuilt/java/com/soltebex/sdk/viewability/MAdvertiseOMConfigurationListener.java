package com.soltebex.sdk.viewability;

import android.view.View;

/**
 * Listener of the OMSDK configuration status
 */
public interface MAdvertiseOMConfigurationListener {

    /**
     * Notifies that the AdSession is ready to start for evaluating AdQuality and Viewability.<br>
     * AdSession is the Viewability plugin used to track video/banner interactions with OMID API.
     */
    void notifyImpressionReadyOn(View adView);

    /**
     * This method is like an overlay which contains ViewGroup info, excluding external view.
     */
    void notifyObstructionsOn(View adView);
}
