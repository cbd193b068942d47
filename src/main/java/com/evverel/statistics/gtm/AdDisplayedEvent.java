/*
 * Builds the data-layer payload for an ad impression, keyed "ad-impression", in the shape of an
 * ecommerce impression list. The screen name is mapped once in the constructor, and getValue nests
 * the single entry from getImpressionsList under "ecommerce".
 */
package com.evverel.statistics.gtm;

import com.evverel.statistics.gtm.events.GtmEvent;
import com.evverel.core.stats.page.PageViewScreenMapping;
import com.google.android.gms.tagmanager.DataLayer;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AdDisplayedEvent extends GtmEvent {

    private final String screenName;
    private final String adVariant;
    private final String transactionId = UUID.randomUUID().toString();

    public AdDisplayedEvent(String screen, int width, int height) {
        super("ad-impression");
        // The raw screen name is translated through the shared PageViewScreenMapping when the
        // event is constructed, not when it is pushed.
        this.screenName = PageViewScreenMapping.getInstance().getForGA(screen);
        this.adVariant = String.format("%sx%s", width, height);
    }

    @Override
    public Map<String, Object> getValue() {
        Map<String, Object> purchase = DataLayer.mapOf("impressions", getImpressionsList());
        return DataLayer.mapOf("ad-partner", "mopub", "ad-variant", adVariant, "ecommerce", purchase);
    }

    private List<Object> getImpressionsList() {
        return DataLayer.listOf(DataLayer.mapOf("name", "mopub",
                                                "id", transactionId,
                                                "variant", adVariant,
                                                "list", screenName,
                                                "position", 1));
    }
}
