/*
 * Read-only snapshot of the number of available videos and a live flag. toString prints both on
 * two lines, for example "mAvailableVideoNumber:3" and then "mLive:true".
 */
package com.ralrorio.mobilesdk.sdk.controller;

public class AdGlobalStatus {

    private int mAvailableVideoNumber;
    private boolean mLive;

    @SuppressWarnings("unused")
    private AdGlobalStatus() {
    }

    public AdGlobalStatus(int mAvailableVideoNumber, boolean mLive) {
        this.mAvailableVideoNumber = mAvailableVideoNumber;
        this.mLive = mLive;
    }

    public int getAvailableVideoNumber() {
        return mAvailableVideoNumber;
    }

    public boolean getLive() {
        return mLive;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("mAvailableVideoNumber:").append(mAvailableVideoNumber).append("\n").append("mLive:").append(mLive);
        return builder.toString();
    }

}
