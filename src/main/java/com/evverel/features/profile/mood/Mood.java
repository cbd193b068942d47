/*
 * Holds one selectable mood: an id, a drawable and new and premium flags. A static list built once
 * when the class initializes holds the regular moods, then the special ones. The special ones' ids
 * are also kept in a set that isLimited checks. getMoodPicture hides the drawable for ids of zero
 * or below, and getMoodFromId asks the Koin-provided MoodsManager for a mood.
 */
package com.evverel.features.profile.mood;

import androidx.annotation.DrawableRes;

import com.evverel.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.koin.java.KoinJavaComponent;

public class Mood {

    @DrawableRes
    private final int resource;

    private final int id;
    private final boolean isNew;
    private final boolean isPremium;

    /**
     * Sentinel that getMoodPicture returns for ids of zero or below.
     */
    public static final int NO_DRAWABLE = -1;

    private static final boolean NOT_NEW = false;

    public Mood() {
        // The default mood has id 0, so getMoodPicture returns NO_DRAWABLE even though
        // ic_emoji_none is stored.
        this(0, R.drawable.ic_emoji_none, NOT_NEW);
    }

    Mood(final int id, @DrawableRes final int resource) {
        this(id, resource, NOT_NEW, false);
    }

    Mood(final int id, @DrawableRes final int resource, final boolean isNew) {
        this(id, resource, isNew, false);
    }

    public Mood(final int id, @DrawableRes final int resource, final boolean isNew, boolean isPremium) {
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

    @DrawableRes
    public int getMoodPicture() {
        // For example, id 0 gives -1, while id 3 gives its stored resource.
        if (id > 0) {
            return resource;
        }
        return NO_DRAWABLE;
    }

    /**
     * The moods of the picking grid, in its order: the regular ones, then the limited-time ones.
     */
    public static final List<Mood> EMOJI_DRAWABLE_IDS = new ArrayList<>();
    /**
     * Only ids are kept, so any Mood with a matching id counts as limited, even one built outside
     * the list.
     */
    private static final Set<Integer> LIMITED_MOOD_IDS = new HashSet<>();

    static {
        // Runs once at class initialization; an id present in both sources would appear twice in
        // the list.
        EMOJI_DRAWABLE_IDS.addAll(new RegularMoods().moods());
        for (Mood limitedMood : new SpecialMoods().moods()) {
            LIMITED_MOOD_IDS.add(limitedMood.getId());
            EMOJI_DRAWABLE_IDS.add(limitedMood);
        }
    }

    public boolean isLimited() {
        return LIMITED_MOOD_IDS.contains(id);
    }

    /**
     * The mood shown for this id, as the mood manager finds it; the empty mood for an unknown id.
     */
    public static Mood getMoodFromId(int id) {
        // Resolves MoodsManager from Koin on every call, so Koin must be started with a
        // MoodsManager definition first.
        return KoinJavaComponent.get(MoodsManager.class).getMoodForShow(id);
    }
}
