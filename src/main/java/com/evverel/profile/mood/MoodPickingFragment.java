/*
 * Shows one page of up to 25 moods in a five-column staggered grid. The page number comes from the
 * fragment arguments, getEmoodjiPage slices Mood.EMOJI_DRAWABLE_IDS for that page and inserts
 * separator items between groups, and the resulting list is handed to a MoodGridAdapter.
 */
package com.evverel.profile.mood;

import com.evverel.features.profile.mood.Mood;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evverel.R;

import java.util.ArrayList;
import java.util.List;

public class MoodPickingFragment extends Fragment {
    private int page = 1;
    private MoodGridAdapter moodGridAdapter;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_picking_mood, container, false);
    }

    @Override
    public void onViewCreated(final View rootView, final Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // getArguments() must be non-null here; a missing page key falls back to page 1.
        this.page = getArguments().getInt("page", 1);
        RecyclerView gridView = (RecyclerView) rootView.findViewById(R.id.mood_grid);
        gridView.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
        moodGridAdapter = new MoodGridAdapter(getActivity(), getEmoodjiPage());
        gridView.setAdapter(moodGridAdapter);
    }

    private List<MoodGridItem> getEmoodjiPage() {
        int currentItemsPerPageNumber = 25;
        List<MoodGridItem> moods = new ArrayList<>(currentItemsPerPageNumber);
        // Example: page 2 with 40 moods gives fromIndex 25 and toIndex 50, clipped to 40, so 15
        // moods are shown. A page below 1, or one starting past the end of the list, makes subList
        // throw.
        int fromIndex = (this.page - 1) * currentItemsPerPageNumber;
        int toIndex = fromIndex + currentItemsPerPageNumber;

        if (toIndex > Mood.EMOJI_DRAWABLE_IDS.size()) {
            toIndex = Mood.EMOJI_DRAWABLE_IDS.size();
        }

        List<Mood> moodPage = Mood.EMOJI_DRAWABLE_IDS.subList(fromIndex, toIndex);

        boolean isFreeSeparatorAdded = false;
        boolean isLimitedSeparatorAdded = false;

        int addedMoodsInARow = 0;
        // Trace for free, free, free, limited, limited, free: spacer(-1), F, F, F, titled
        // separator, L, L, untitled separator(0), F. An invisible -1 spacer starts each run of
        // five moods, matching the five spans set in onViewCreated, and the titled and untitled
        // separators reset that count.
        for (final Mood mood : moodPage) {
            if (mood.isLimited() && !isFreeSeparatorAdded) {
                isFreeSeparatorAdded = true;
                isLimitedSeparatorAdded = false;
                moods.add(new MoodGridItem(R.string.limited_emoodjis_title));
                addedMoodsInARow = 0;
            } else if (!mood.isLimited() && isFreeSeparatorAdded && !isLimitedSeparatorAdded) {
                isFreeSeparatorAdded = false;
                isLimitedSeparatorAdded = true;
                moods.add(new MoodGridItem(0));
                addedMoodsInARow = 0;
            } else if (addedMoodsInARow % 5 == 0) {
                moods.add(new MoodGridItem(-1));
                addedMoodsInARow = 0;
            }
            moods.add(new MoodGridItem(mood));
            addedMoodsInARow++;
        }
        return moods;
    }
}
