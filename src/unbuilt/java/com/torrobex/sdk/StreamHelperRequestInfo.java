/*
 * Mutable holder of request settings (width, position index, serving frequency, token, background
 * and blocking flags) plus position rules, filled through setters and read through getters.
 * isInRange combines the rule position set and the rule ranges to test a zero-based position
 * against one-based rules. Both rule collections must be set before isInRange can return true.
 */
package com.torrobex.sdk;

import java.util.Iterator;
import java.util.Set;

public class StreamHelperRequestInfo {

    private int width = Integer.MIN_VALUE; //(-2^31) a temp value
    private int requestPositionIndex = -1; //default: -1
    private int placementServingFrequency = 7; //default: 7
    private String token = null;
    private boolean hasBackground = true;
    private boolean blocking = false;
    /**
     * Positions here are one-based, because isInRange looks them up with pos + 1.
     */
    private Set<Integer> rulePositionSet = null;
    /**
     * Each array holds an inclusive lower bound at index 0 and an inclusive upper bound at index
     * 1, both one-based; isInRange reads only these two entries.
     */
    private Set<Integer[]> rulePositionRanges = null;

    public int getPlacementServingFrequency() {
        return placementServingFrequency;
    }

    public int getRequestPositionIndex() {
        return requestPositionIndex;
    }

    public Set<Integer[]> getRulePositionRanges() {
        return rulePositionRanges;
    }

    public Set<Integer> getRulePositionSet() {
        return rulePositionSet;
    }

    public String getToken() {
        return token;
    }

    public int getWidth() {
        return width;
    }

    public boolean isBlocking() {
        return blocking;
    }

    public boolean isHasBackground() {
        return hasBackground;
    }

    /**
     * Returns true if the one-based position of pos is in the rule position set
     * or inside one of the rule position ranges; false when the rules are not set.
     */
    public boolean isInRange(int pos) {
        // If either rule collection is null the result is false, even when the other one alone
        // would match.
        if (rulePositionSet == null || rulePositionRanges == null) {
            return false;
        }

        // Converts to one-based: pos 0 checks position 1, and with ranges {[3,5]} pos 4 becomes 5
        // and matches the inclusive upper bound.
        int one_bias_pos = pos + 1;
        if (rulePositionSet.contains(one_bias_pos)) {
            return true;
        }

        for (Integer[] bound : rulePositionRanges) {
            if (bound[0] <= one_bias_pos && one_bias_pos <= bound[1]) {
                return true;
            }
        }

        return false;
    }

    public void setBlocking(boolean blocking) {
        this.blocking = blocking;
    }

    public void setHasBackground(boolean hasBackground) {
        this.hasBackground = hasBackground;
    }

    public void setPlacementServingFrequency(int placementServingFrequency) {
        this.placementServingFrequency = placementServingFrequency;
    }

    public void setRequestPositionIndex(int requestPositionIndex) {
        this.requestPositionIndex = requestPositionIndex;
    }

    public void setRulePositionRanges(Set<Integer[]> rulePositionRanges) {
        this.rulePositionRanges = rulePositionRanges;
    }

    public void setRulePositionSet(Set<Integer> rulePositionSet) {
        this.rulePositionSet = rulePositionSet;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        // Only the blocking flag, position index and serving frequency are printed; the defaults
        // give "StreamHelper request info:block[false]positionIdx[-1]servingFreq[7]".
        StringBuilder sb = new StringBuilder("StreamHelper request info:");
        sb.append("block["+blocking+"]");
        sb.append("positionIdx["+requestPositionIndex+"]");
        sb.append("servingFreq["+placementServingFrequency+"]");

        return sb.toString();
    }
}
