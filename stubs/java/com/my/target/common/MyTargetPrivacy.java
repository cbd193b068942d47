// Stand-in for myTarget's privacy settings (com.my.target:mytarget-sdk), which the registry does not serve.
// There is no ad network here; the consent and age flags the app sets are kept and read back.
package com.my.target.common;

public final class MyTargetPrivacy {

    private static Boolean userConsent;
    private static boolean ageRestricted;

    /** Null while the app has given no consent value. */
    public final Boolean iabUserConsent;
    public final boolean userAgeRestricted;

    private MyTargetPrivacy(Boolean iabUserConsent, boolean userAgeRestricted) {
        this.iabUserConsent = iabUserConsent;
        this.userAgeRestricted = userAgeRestricted;
    }

    public static synchronized void setUserConsent(boolean consent) {
        userConsent = consent;
    }

    public static synchronized void setUserAgeRestricted(boolean restricted) {
        ageRestricted = restricted;
    }

    public static synchronized MyTargetPrivacy currentPrivacy() {
        return new MyTargetPrivacy(userConsent, ageRestricted);
    }
}
