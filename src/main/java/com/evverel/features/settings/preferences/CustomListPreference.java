/*
 * Binds a list preference so that every AppCompatTextView in the row can wrap onto several lines,
 * and titles the choice dialog with the preference title in bold. Both steps run on each bind
 * before the superclass binds the row.
 */
package com.evverel.features.settings.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceViewHolder;

import com.evverel.util.TypefaceUtils;

public class CustomListPreference extends ListPreference {

    public CustomListPreference(Context context) {
        super(context);
    }

    public CustomListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        makeViewMultiLine(holder.itemView);

        // set bold title
        setDialogTitle(TypefaceUtils.createBoldText(getTitle()));

        super.onBindViewHolder(holder);
    }

    /**
     * Walks the view tree depth-first, going into every ViewGroup and turning off single-line mode
     * only on AppCompatTextView leaves; any other view is left as it is.
     */
    private void makeViewMultiLine(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            final int contentContainerChildCount = parent.getChildCount();
            for (int i = 0; i < contentContainerChildCount; i++) {
                makeViewMultiLine(parent.getChildAt(i));
            }
        } else if (view instanceof AppCompatTextView) {
            ((AppCompatTextView)view).setSingleLine(false);
        }
    }
}
