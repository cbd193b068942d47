/*
 * Settings row that shows the user's school, or a prompt with an add icon when none is set. Views
 * are looked up once in onCreateView and filled in onBindView. applySchool and applyEmptySchool
 * change the stored school and call notifyChanged so the row is bound again. A click with no
 * school opens the picker; with a school it goes to the listener.
 */
package com.evverel.settings.preferences;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.preference.Preference;
import androidx.appcompat.R;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evverel.settings.preferences.school.SchoolPickActivity;
import com.evverel.user.School;

public class SchoolPreference extends Preference {
    private TextView message;
    private School school;
    private View addIcon;
    private SchoolPreferenceListener schoolPreferenceListener;

    public SchoolPreference(Context context) {
        super(context);
    }

    public SchoolPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void startSchoolPicker(Activity context) {
        SchoolPickActivity.openPicker(context);
    }

    public void applyEmptySchool() {
        this.school = null;
        notifyChanged();
    }

    public void applySchool(School school) {
        this.school = school;
        notifyChanged();
    }

    /**
     * Returns an empty string, not null, when no school is set; the picker treats an empty id as a
     * plain pick with nothing to remove.
     */
    public String getSchoolId() {
        return school != null ? school.getId() : "";
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        if (school != null) {
            message.setText(school.getSchoolName());
            message.setTextColor(Color.parseColor("#737373"));
            addIcon.setVisibility(View.GONE);
        } else {
            message.setText(view.getContext().getString(2131363208));
            TypedValue typedValue = new TypedValue();
            // Uses the theme's accent color so the prompt follows the current theme; with
            // resolveRefs true the final color value ends up in data.
            getContext().getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
            message.setTextColor(typedValue.data);
            addIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onClick() {
        if (school != null) {
            if (schoolPreferenceListener != null)
                schoolPreferenceListener.onSchoolPreferenceClicked();
        } else {
            // The cast requires the preference to be hosted in an Activity context, since the
            // picker is started for a result.
            startSchoolPicker((Activity) getContext());
        }
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        // Cached here because onBindView reads these fields and runs after the view is created.
        message = (TextView) view.findViewById(2131886624);
        addIcon = view.findViewById(com.evverel.R.id.addIcon);
        return view;
    }

    public void setClickListener(SchoolPreferenceListener schoolPreferenceListener) {
        this.schoolPreferenceListener = schoolPreferenceListener;
    }

    public interface SchoolPreferenceListener {
        void onSchoolPreferenceClicked();
    }
}
