/*
 * Exposes the inherited banner adapter under this package and class name, adding no behavior.
 */
package com.smaato.soma.mopubcustomevent;

import com.mopub.mobileads.SMAMoPubSmaatoBannerAdapter;

public class SomaMopubAdapter extends SMAMoPubSmaatoBannerAdapter {
    public SomaMopubAdapter() {
    }
}
