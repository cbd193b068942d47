package com.lorleza;

/**
 * Client configuration passed to LorlezaSDK.init. This class gives channel only a getter.
 */
public class LorlezaConfig {
    private String channel;

    public String getChannel() {
        return channel;
    }
}
