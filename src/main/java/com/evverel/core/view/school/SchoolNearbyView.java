/*
 * Shows a titled vertical list of nearby schools and reports a tapped school with its city to a
 * SchoolListener. Callers supply the schools and a separate list of candidate cities. A tap looks
 * up the school's city id in that city list, so both must be set before taps can report anything.
 * The title stays in whatever visibility the layout gives it until a non-empty school list
 * arrives.
 */
package com.evverel.core.view.school;

import android.content.Context;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.user.LocationModel;
import com.evverel.user.School;

import java.util.ArrayList;
import java.util.List;

public class SchoolNearbyView extends RelativeLayout {

    private RecyclerView schoolRecyclerView;
    private TextView titleTextView;
    private SchoolAdapter schoolAdapter;

    /**
     * Starts as a no-op listener so tap handling never has to check for null before
     * setSchoolNearbyListener is called.
     */
    private SchoolListener schoolListener = new EmptySchoolListener();

    public SchoolNearbyView(Context context) {
	super(context);
	initView();
    }

    public SchoolNearbyView(Context context, AttributeSet attrs) {
	super(context, attrs);
	initView();
    }

    private void initView() {
	inflate(getContext(), 2131034449, this);
	schoolAdapter = new SchoolAdapter(getContext());
	LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
	// The list, and the title lookup below, depend on the layout inflated above containing these
	// ids; findViewById returns null otherwise and the setup calls would throw.
	schoolRecyclerView = (RecyclerView) findViewById(R.id.schoolList);

	schoolRecyclerView.setLayoutManager(layoutManager);
	// Declares that item changes do not resize the RecyclerView itself, which lets it skip a full
	// relayout when the data changes.
	schoolRecyclerView.setHasFixedSize(true);
	schoolRecyclerView.setItemAnimator(new DefaultItemAnimator());
	schoolRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
	schoolRecyclerView.setAdapter(schoolAdapter);

	titleTextView = (TextView) findViewById(R.id.schoolsNearbyTitle);
    }

    /**
     * Replaces the internal SchoolAdapter on the list; setSchoolsNearby and setCitiesForSchools
     * still write to the internal adapter, which is then no longer displayed.
     */
    public void setAdapter(RecyclerView.Adapter<?> adapter) {
	schoolRecyclerView.setAdapter(adapter);
    }

    public void setCitiesForSchools(List<LocationModel> locations) {
	schoolAdapter.setCitiesForSchools(locations);
    }

    public void setSchoolNearbyListener(SchoolListener schoolListener) {
	this.schoolListener = schoolListener;
    }

    /**
     * An empty list changes nothing, so the title's visibility and any previously shown schools
     * stay as they were; a null list throws on isEmpty.
     */
    public void setSchoolsNearby(List<School> schools) {
	if (!schools.isEmpty()) {
	    titleTextView.setVisibility(VISIBLE);
	    schoolAdapter.setData(schools);
	}
    }

    public void setTitle(int titleId) {
	titleTextView.setText(titleId);
    }

    public void setTitle(String title) {
	titleTextView.setText(title);
    }

    /**
     * Default listener whose callback ignores every selection.
     */
    private class EmptySchoolListener implements SchoolListener {
	@Override
	public void onSchoolSelected(School school, LocationModel city) {
	    /* empty */
	}
    }

    class SchoolHolder extends RecyclerView.ViewHolder {

	private TextView schoolNameTextView;

	SchoolHolder(View itemView) {
	    super(itemView);
	    schoolNameTextView = (TextView) itemView.findViewById(R.id.textViewSchoolName);
	}

	public void applyData(String schoolName) {
	    schoolNameTextView.setText(schoolName);
	}
    }

    /**
     * Holds the shown schools and the city list used to resolve a tapped school's city; both lists
     * are kept by reference, not copied.
     */
    private class SchoolAdapter extends RecyclerView.Adapter<SchoolHolder> {

	private List<School> itemsList = new ArrayList<>();
	private List<LocationModel> citiesForSchools = new ArrayList<>();

	private LayoutInflater layoutInflater;

	SchoolAdapter(Context context) {
	    layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getItemCount() {
	    return itemsList.size();
	}

	@Override
	public void onBindViewHolder(SchoolHolder holder, final int position) {
	    holder.applyData(itemsList.get(position).getName());
	    holder.itemView.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    School school = itemsList.get(position);
		    // Cities are matched case-insensitively on id and the first match wins; e.g. a school
		    // with city id "ab1" matches a location with id "AB1". With no match the listener is
		    // not called.
		    for (LocationModel location : citiesForSchools) {
			if (location.getId().equalsIgnoreCase(school.getCityId())) {
			    schoolListener.onSchoolSelected(itemsList.get(position), location);
			    break;
			}
		    }
		}
	    });
	}

	@Override
	public SchoolHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	    return new SchoolHolder(layoutInflater.inflate(2131034297, parent, false));
	}

	public void setCitiesForSchools(List<LocationModel> citiesForSchools) {
	    this.citiesForSchools = citiesForSchools;
	}

	/**
	 * Any change to the data triggers a full refresh rather than per-item change notifications.
	 */
	public void setData(List<School> schools) {
	    itemsList = schools;
	    notifyDataSetChanged();
	}
    }
}
