// Stand-in for the Smart AdServer consent tool (com.smartadserver.android.smartcmp), which the registry does not serve.
package com.smartadserver.android.smartcmp.consentstring;

public class ConsentString {
}
