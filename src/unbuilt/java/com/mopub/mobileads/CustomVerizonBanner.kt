/*
 * Declares a Verizon banner subclass that adds no behaviour of its own.
 */
package com.mopub.mobileads

class CustomVerizonBanner : VerizonBanner()
