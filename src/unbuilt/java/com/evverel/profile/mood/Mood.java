/*
 * Immutable description of one mood: its id, drawable resource and new/premium flags, plus static
 * checks that place a mood id in fixed id ranges.
 */
package com.evverel.profile.mood;

import com.evverel.R;

public class Mood {

    private final boolean isNew;
    private final boolean isPremium;
    private final int id;
    private final int resource;

    /**
     * The public constructor gives id 0, the "no mood" entry.
     */
    public Mood() {
        this(0, R.drawable.ic_emoji_none);
    }

    Mood(int id, int resource) {
        this(id, resource, false, false);
    }

    Mood(int id, int resource, boolean isNew) {
        this(id, resource, isNew, false);
    }

    Mood(int id, int resource, boolean isNew, boolean isPremium) {
        this.id = id;
        this.resource = resource;
        this.isNew = isNew;
        this.isPremium = isPremium;
    }

    public boolean isPremium() {
        return isPremium;
    }

    public int getId() {
        return id;
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * Ids of 0 or below report -1 instead of the resource, so the no-argument Mood has no picture
     * here even though it holds ic_emoji_none.
     */
    public int getMoodPicture() {
        return id > 0 ? resource : -1;
    }

    /**
     * Each range check is inclusive at both ends, e.g. 137 to 146 covers ten ids.
     */
    public static boolean isEasterPremiumMood(int moodId) {
        return moodId >= 137 && moodId <= 146;
    }

    public static boolean isHalloweenMood(int moodId) {
        return moodId >= 199 && moodId <= 208;
    }

    public static boolean isValentineMood(int moodId) {
        return moodId >= 120 && moodId <= 131;
    }

    public static boolean isXmasMood(int moodId) {
        return moodId >= 209 && moodId <= 218;
    }
}
