/*
 * Subclass of FacebookNative in this package that adds no behavior.
 */
package com.mopub.nativeads

class FacebookCustomEventNative : FacebookNative()
