/*
 * Template for events whose payload is a flat list of key/value string pairs. getValue asks the
 * subclass for its pairs, checks them, and appends them after default pairs that mark a logged-out
 * non-member plus a "partner" label. That label joins the partner name and the launch date with a
 * space, and the date is formatted by DateTimeUtils.formatDateForGtm. Through the public
 * constructor, the partner is always "Not a Partner" and the date is the creation time.
 */
package com.evverel.statistics.gtm.events;

import android.text.TextUtils;

import com.evverel.util.ArrayUtils;
import com.evverel.util.datetime.DateTimeUtils;
import com.google.android.gms.tagmanager.DataLayer;

import java.util.Date;
import java.util.Map;

public abstract class PartnerEvent implements GAEvent<Map<String, Object>> {

    private String partnerName;
    private Date launchDate;

    public PartnerEvent() {
        this("Not a Partner", new Date());
    }

    private PartnerEvent(final String partnerName, final Date launchDate) {
        this.partnerName = partnerName;
        this.launchDate = launchDate;
    }

    @Override
    public Map<String, Object> getValue() {
        // An empty array from the subclass yields only the default pairs, and an odd-length array
        // throws before any map is built.
        String[] params = getParamsForValueMap();
        if (validateParamsFromChildClass(params)) {
            return DataLayer.mapOf((Object[]) ArrayUtils.concatStringArrays(getDefaultParamsWithPartner(), params));
        } else {
            return DataLayer.mapOf((Object[]) getDefaultParamsWithPartner());
        }
    }

    private String[] getDefaultParamsWithPartner() {
        return TextUtils.isEmpty(partnerName)
                ? getDefaultParams()
                : ArrayUtils.concatStringArrays(getDefaultParams(), new String[]{
                "partner", formatPartnerParam(partnerName, launchDate)}
        );
    }

    private String[] getDefaultParams() {
        return new String[]{"member", "No", "logged-in", "No"};
    }

    /**
     * For example, {"user-id"} has length 1 and throws IllegalArgumentException, {} returns false,
     * and {"a","b"} returns true.
     */
    private boolean validateParamsFromChildClass(String[] paramsFromChildClass) {
        if (paramsFromChildClass.length > 0) {
            if (paramsFromChildClass.length % 2 != 0) {
                throw new IllegalArgumentException("getParamsForValueMap returned zero or a not even count of params, probably you forgot to add some param value.");
            }
            return true;
        } else {
            return false;
        }
    }

    protected abstract String[] getParamsForValueMap();

    public static String formatPartnerParam(String partnerName, Date launchDate) {
        return String.format("%s %s", partnerName, DateTimeUtils.formatDateForGtm(launchDate));
    }
}
