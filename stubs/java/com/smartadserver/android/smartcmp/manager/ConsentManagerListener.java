// Stand-in for the Smart AdServer consent tool (com.smartadserver.android.smartcmp), which the registry does not serve.
package com.smartadserver.android.smartcmp.manager;

import com.smartadserver.android.smartcmp.consentstring.ConsentString;
import com.smartadserver.android.smartcmp.model.VendorList;

public interface ConsentManagerListener {

    void onShowConsentToolRequest(ConsentString consentString, VendorList vendorList);
}
