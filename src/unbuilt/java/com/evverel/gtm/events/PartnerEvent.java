/*
 * Base for events whose data-layer map merges fixed default params, a partner entry and params
 * from a subclass. getValue asks the subclass for a flat key/value string array, checks its
 * length, and concatenates it after the defaults before DataLayer.mapOf turns the pairs into a
 * map. The partner entry joins the partner name with the event's creation date formatted for GTM.
 */
package com.evverel.gtm.events;

import android.text.TextUtils;

import com.evverel.utils.ArrayUtils;
import com.evverel.utils.DateTimeUtils;
import com.google.android.gms.tagmanager.DataLayer;

import java.util.Date;
import java.util.Map;

public abstract class PartnerEvent implements GAEvent<Map<String, Object>> {

    private String mPartnerName;
    private Date mLaunchDate;

    public PartnerEvent() {
        // Only this constructor is reachable, so the partner name is never empty and the partner
        // pair is always added; the date is taken when the event is created.
        this("Not a Partner", new Date());
    }

    private PartnerEvent(String partnerName, Date launchDate) {
        mPartnerName = partnerName;
        mLaunchDate = launchDate;
    }

    @Override
    public Map<String, Object> getValue() {
        final String[] paramsFromChildClass = getParamsForValueMap();
        // Child pairs follow the defaults in the array, so where keys repeat, such as member and
        // logged-in, the child's values are the ones put last; an empty child array yields only
        // the defaults.
        return (validateParamsFromChildClass(paramsFromChildClass)) ? DataLayer
                .mapOf((Object[]) ArrayUtils.concatStringArrays(getDefaultParamsWithPartner(),
                        paramsFromChildClass)) : DataLayer
                .mapOf((Object[]) getDefaultParamsWithPartner());
    }

    private String[] getDefaultParamsWithPartner() {
        return TextUtils.isEmpty(mPartnerName) ? getDefaultParams() : ArrayUtils
                .concatStringArrays(getDefaultParams(),
                        new String[]{"partner", formatPartnerParam(mPartnerName, mLaunchDate)});
    }

    private String[] getDefaultParams() {
        return new String[]{"member", "No", "logged-in", "No"};
    }

    /**
     * method checks if params from child class were filled up correctly
     * valid example: new String[] {"member", "No", "logged-in", "No"};
     * invalid example: new String[] {"member", "No", "logged-in"};
     *
     * @param paramsFromChildClass result of {@code getParamsForValueMap()} call
     * @return whether to combine this array with default list of params
     */
    private boolean validateParamsFromChildClass(String[] paramsFromChildClass) {
        // Length 0 returns false so getValue uses the defaults alone; any even length returns
        // true; an odd length such as 3 throws before a map is built.
        boolean result = false;
        if (paramsFromChildClass.length > 0) {
            result = true;
            if ((paramsFromChildClass.length % 2) != 0) {
                throw new IllegalArgumentException("getParamsForValueMap " +
                        "returned zero or a not even count of params, " +
                        "probably you forgot to add some param value.");
            }
        }
        return result;
    }

    protected abstract String[] getParamsForValueMap();

    public static String formatPartnerParam(String partnerName, Date launchDate) {
        // Produces the partner name, a space, then the date text from DateTimeUtils.
        return String.format("%s %s", partnerName, DateTimeUtils.formatDateForGtm(launchDate));
    }
}
