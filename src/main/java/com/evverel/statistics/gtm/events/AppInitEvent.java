/*
 * Describes app start-up as an "app-init" event carrying campaign attribution. The constructor
 * replaces any blank or null input with a placeholder label, and getValue turns the five stored
 * values into a data layer map for the tag manager.
 */
package com.evverel.statistics.gtm.events;

import android.text.TextUtils;

import com.google.android.gms.tagmanager.DataLayer;

import java.util.Map;

public class AppInitEvent extends GtmEvent {
    private static final String UNDEFINED = "(not set)";
    private static final String DIRECT = "(direct)";
    private static final String NONE = "(none)";

    private final String utmSource;
    private final String utmCampaign;
    private final String utmMedium;
    private final String utmTerm;
    private final String utmContent;

    /**
     * Passes five nulls, so every field takes its placeholder: source becomes "(direct)", medium
     * becomes "(none)", and the other three become "(not set)".
     */
    public AppInitEvent() {
        this(null, null, null, null, null);
    }

    public AppInitEvent(final String source,
                        final String campaign,
                        final String medium,
                        final String term,
                        final String content) {
        super("app-init");
        utmSource = TextUtils.isEmpty(source) ? DIRECT : source;
        utmMedium = TextUtils.isEmpty(medium) ? NONE : medium;
        utmCampaign = TextUtils.isEmpty(campaign) ? UNDEFINED : campaign;
        utmTerm = TextUtils.isEmpty(term) ? UNDEFINED : term;
        utmContent = TextUtils.isEmpty(content) ? UNDEFINED : content;
    }

    @Override
    public Map<String, Object> getValue() {
        Map<String, Object> appInitMap = DataLayer.mapOf("campaign-source", utmSource,
                "campaign-name", utmCampaign, "campaign-medium", utmMedium);
        // The constructor puts "(not set)" in place of a blank term or content, so both keys reach
        // the map in every case; for example, a null term yields "campaign-keyword" = "(not set)".
        if (!TextUtils.isEmpty(utmTerm)) {
            appInitMap.put("campaign-keyword", utmTerm);
        }
        if (!TextUtils.isEmpty(utmContent)) {
            appInitMap.put("campaign-content", utmContent);
        }
        return appInitMap;
    }
}
