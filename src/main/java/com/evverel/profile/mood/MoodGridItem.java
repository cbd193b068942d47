/*
 * Holds one grid cell, either a Mood or a separator with an int title code; isSeparator tests only
 * for a null mood, so a null Mood passed in also makes a separator, with code 0.
 */
package com.evverel.profile.mood;

import com.evverel.features.profile.mood.Mood;

public class MoodGridItem {
    private final int separatorTitle;
    private final Mood mood;

    public MoodGridItem(final Mood mood) {
        this.mood = mood;
        this.separatorTitle = 0;
    }

    public MoodGridItem(final int separatorTitle) {
        this.separatorTitle = separatorTitle;
        this.mood = null;
    }

    public boolean isSeparator() {
        return mood == null;
    }

    public int getSeparatorTitle() {
        return separatorTitle;
    }

    public Mood getMood() {
        return mood;
    }
}
