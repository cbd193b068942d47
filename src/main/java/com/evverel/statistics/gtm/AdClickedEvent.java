/*
 * Builds the Tag Manager data-layer payload for an ad click, keyed "ad-click", in the shape of an
 * ecommerce purchase. getValue wraps the purchase map from getPurchaseMap, which pairs an action
 * field (this instance's transaction id and a fixed revenue string) with the one-item product list
 * from getProductsList.
 */
package com.evverel.statistics.gtm;

import com.evverel.statistics.gtm.events.GtmEvent;
import com.google.android.gms.tagmanager.DataLayer;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AdClickedEvent extends GtmEvent {

    private final String adId;
    private final String adVariant;
    /**
     * Set once per instance, so each click event object reports its own transaction id, and
     * pushing the same instance twice repeats it.
     */
    private final String transactionId = UUID.randomUUID().toString();

    public AdClickedEvent(String adId, int width, int height) {
        super("ad-click");
        this.adId = adId;
        // The variant is width and height joined by "x"; for example, 320 and 50 give "320x50".
        // The same string is used at the top level and in the product entry.
        this.adVariant = String.format("%sx%s", width, height);
    }

    @Override
    public Map<String, Object> getValue() {
        Map<String, Object> purchase = DataLayer.mapOf("purchase", getPurchaseMap());
        return DataLayer.mapOf("ad-partner", "mopub", "ad-variant", adVariant, "ecommerce", purchase);
    }

    private Map<String, Object> getPurchaseMap() {
        return DataLayer.mapOf("actionField", DataLayer.mapOf("id", transactionId, "revenue", ".01"), "products", getProductsList());
    }

    private List<Object> getProductsList() {
        return DataLayer.listOf(DataLayer.mapOf("name", "mopub",
                                                "id", adId,
                                                "variant", adVariant,
                                                "quantity", 1));
    }
}
