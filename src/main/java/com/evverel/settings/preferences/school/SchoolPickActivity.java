/*
 * Lets the user pick a school and saves it to their profile. Two autocomplete fields, city and
 * then school, send a search request once three characters are typed. A nearby view is filled from
 * the device's last known location after the GPS permission check calls back. Picking a school
 * from either source lights the done icon, whose alpha doubles as the ready-to-save flag. Back, up
 * and the save action all lead to makeSchoolChangeRequest, which removes any school being
 * replaced, adds the new one and returns its name as the activity result.
 */
package com.evverel.settings.preferences.school;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.core.user.UserManager;
import com.evverel.core.view.school.SchoolListener;
import com.evverel.core.view.school.SchoolNearbyView;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.request.schools.SchoolAddProfileRequest;
import com.evverel.network.request.schools.SchoolRemoveRequest;
import com.evverel.network.request.schools.SchoolsCitiesRequest;
import com.evverel.network.request.schools.SchoolsListRequest;
import com.evverel.network.response.CitiesResponse;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.response.SchoolsResponse;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.features.profile.receiver.ProfileBroadcastReceiver;
import com.evverel.features.social.OnResultSubscriptionActivity;
import com.evverel.user.LocationModel;
import com.evverel.user.School;
import com.evverel.util.SimpleTextWatcher;
import com.evverel.util.keyboard.KeyboardHelper;
import com.evverel.util.gps.GpsPermissionHelper;

import org.koin.java.KoinJavaComponent;

import java.util.List;

@SuppressWarnings("FieldCanBeLocal")
public class SchoolPickActivity extends OnResultSubscriptionActivity implements SchoolListener{

    /**
     * Result extra holding the saved school's name, read by whoever started this screen with
     * REQUEST_CODE.
     */
    public static final String SCHOOL_NAME_EXTRA = "school_name";
    public static final int REQUEST_CODE = 53252;
    /**
     * Intent extra with the id of a school to remove before saving; an empty value means a plain
     * pick.
     */
    private static final String SCHOOL_ID = "SCHOOL_ID";
    /**
     * Done icon alphas; makeSchoolChangeRequest treats anything but INACTIVE_ALPHA as a chosen
     * school, so these values also act as state.
     */
    private static final int ACTIVE_ALPHA = 255;
    private static final int INACTIVE_ALPHA = 120;

    /**
     * Minimum number of characters before a dropdown shows and before the filter sends a request;
     * both fields and performFiltering use it.
     */
    private final int THRESHOLD = 3;
    private SchoolNearbyView schoolNearbyView;
    private AutoCompleteTextView countryAutoCompleteTextView, schoolAutoCompleteTextView;
    /**
     * Starts as an empty model, so a school search has a city model to read before any city is
     * picked.
     */
    private LocationModel currentLocation = new LocationModel();
    /**
     * Replaced when a school is picked, and set to null when a new city is picked.
     */
    private School currentSchool = new School();
    private Drawable doneIcon;
    private String schoolIdToRemove;
    private ImageView clearCountryButton, clearSchoolButton;

    /**
     * -1 stays as the coordinate value when no provider has a last known location, and it is sent
     * as-is in the nearby requests.
     */
    private double longitude = -1, latitude = -1;
    private AutoCompleteAdapter countriesCompleteAdapter, schoolsCompleteAdapter;

    private void changeIconState(int alpha) {
        if (doneIcon != null) {
            doneIcon.setAlpha(alpha);
        }
    }

    /**
     * Keeps the most accurate last known fix across enabled providers, where a smaller accuracy
     * radius wins: with network at 40 m and GPS at 12 m, GPS is kept. Then it asks for cities and
     * nearby schools around that fix, both with an empty query.
     */
    private void getAddress() {
        Location location = null;
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        for (String name : providers) {
            if (locationManager.isProviderEnabled(name)) {
                Location l = locationManager.getLastKnownLocation(name);
                if (l != null) {
                    if (location == null || l.getAccuracy() < location.getAccuracy()) {
                        location = l;
                    }
                }
            }
        }

        // With no fix, the -1 defaults are kept and both requests still run.
        if (location != null) {
            longitude = location.getLongitude();
            latitude = location.getLatitude();
        }

        // CitiesCallback(true) writes the city straight into the field when exactly one city comes
        // back.
        new SchoolsCitiesRequest("", 1, latitude, longitude, new CitiesCallback(true)).execute();
        // SchoolsCallback(true) sends the results to the nearby view instead of the dropdown.
        new SchoolsListRequest("", "", 5, latitude, longitude, new SchoolsCallback(true)).execute();
    }

    /**
     * An icon at INACTIVE_ALPHA means no school was picked since the last edit, so the screen
     * closes with no result set, which Activity reports as RESULT_CANCELED.
     */
    private void makeSchoolChangeRequest() {
        if (DrawableCompat.getAlpha(doneIcon) != INACTIVE_ALPHA) {

            if (TextUtils.isEmpty(schoolIdToRemove)) {
                saveSchoolToProfile();
            } else {
                // The response is ignored, so the new school is saved once the removal finishes,
                // whether or not it succeeded; starting the add only in this callback keeps the
                // removal strictly first.
                NetworkActionCallback<ResponseOk> networkActionCallback = new NetworkActionCallback<ResponseOk>() {
                    @Override
                    public void onNetworkActionDone(ResponseWrapper<ResponseOk> response) {
                        saveSchoolToProfile();
                    }
                };
                new SchoolRemoveRequest(schoolIdToRemove, networkActionCallback).execute();
            }
        } else {
            finish();
        }
    }

    /**
     * Starts the picker for a result; schoolId is removed from the profile before the new pick is
     * saved.
     */
    public static void openForReplace(String schoolId, Activity activity) {
        Intent intent = new Intent(activity, SchoolPickActivity.class);
        intent.putExtra(SCHOOL_ID, schoolId);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static void openPicker(Activity activity) {
        // An empty id means nothing is removed before saving.
        openForReplace("", activity);
    }

    private void saveSchoolToProfile() {
        // SchoolAddProfileCallback handles the outcome and closes the screen.
        new SchoolAddProfileRequest(currentSchool.getId(), new SchoolAddProfileCallback()).execute();
    }

    private void setupLayout() {
        schoolNearbyView = (SchoolNearbyView) findViewById(R.id.nearbySchoolsView);
        schoolNearbyView.setSchoolNearbyListener(this);

        countryAutoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.userCountryCityInput);
        countryAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The skip flag is set first so that the setText below does not start another city
                // search.
                countriesCompleteAdapter.skipNextFiltering();
                countryAutoCompleteTextView.setText(countriesCompleteAdapter.getItem(position).getSchoolName());
                currentLocation = (LocationModel) countriesCompleteAdapter.getItem(position);
                // A new city voids the chosen school, so both its text and currentSchool are
                // cleared.
                schoolAutoCompleteTextView.setText("");
                currentSchool = null;
            }
        });

        schoolAutoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.userSchoolInput);
        schoolAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentSchool = (School) schoolsCompleteAdapter.getItem(position);
                schoolsCompleteAdapter.skipNextFiltering();
                schoolAutoCompleteTextView.setText(schoolsCompleteAdapter.getItem(position).getSchoolName());
                // This must follow setText: the text watcher on this field greys the icon on every
                // change, and this order leaves it active.
                changeIconState(ACTIVE_ALPHA);
            }
        });

        countryAutoCompleteTextView.setThreshold(THRESHOLD);
        schoolAutoCompleteTextView.setThreshold(THRESHOLD);

        // Both adapters use the same row layout; FilterType decides which request the filter
        // sends.
        countriesCompleteAdapter = new AutoCompleteAdapter(this, 2131034306, FilterType.CITIES);
        schoolsCompleteAdapter = new AutoCompleteAdapter(this, 2131034306, FilterType.SCHOOLS);

        countryAutoCompleteTextView.setAdapter(countriesCompleteAdapter);
        schoolAutoCompleteTextView.setAdapter(schoolsCompleteAdapter);

        clearCountryButton = (ImageView) findViewById(R.id.clearCountryCityButton);
        clearCountryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the city also clears the school, and the school field's watcher then
                // greys the done icon.
                schoolAutoCompleteTextView.setText("");
                countryAutoCompleteTextView.setText("");
                countryAutoCompleteTextView.requestFocus();
            }
        });

        clearSchoolButton = (ImageView) findViewById(R.id.clearSchoolButton);
        clearSchoolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                schoolAutoCompleteTextView.setText("");
                schoolAutoCompleteTextView.requestFocus();
            }
        });

        // Any edit, typed or set in code, greys the done icon; only the pick handlers light it
        // again afterwards.
        schoolAutoCompleteTextView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeIconState(INACTIVE_ALPHA);
            }
        });
    }

    private void setupToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(2131363556);

    }

    /**
     * Back saves instead of simply closing; makeSchoolChangeRequest decides whether to finish at
     * once.
     */
    @Override
    public void onBackPressed() {
        makeSchoolChangeRequest();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the layout is built; getStringExtra gives null if the extra is absent, and
        // TextUtils.isEmpty treats that like empty.
        schoolIdToRemove = getIntent().getStringExtra(SCHOOL_ID);
        setContentView(2131034160);
        setupToolBar();
        setupLayout();
        // The location lookup and the nearby search wait for the permission helper's callback.
        new GpsPermissionHelper(this)
                .checkGpsPermission(getSupportFragmentManager(),
                        GpsPermissionHelper.GPSActionType.SETTINGS_SCHOOLS,
                        new GpsPermissionHelper.OnGpsPermissionsCallback() {
                            @Override
                            public void onCallback() {
                                getAddress();
                            }
                        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131951626, menu);
        // The save action's icon is taken from the menu's first item, and it starts inactive until
        // a school is picked.
        doneIcon = menu.getItem(0).getIcon();
        changeIconState(INACTIVE_ALPHA);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.actionPreferenceSave:
                makeSchoolChangeRequest();
                break;
        }

        // Falls through to super even after the save action has been handled.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called by the nearby view. It fills both fields, setting each skip flag before its setText
     * so that neither starts a search. The icon is activated last so that the school field's
     * watcher does not leave it greyed.
     */
    @Override
    public void onSchoolSelected(School model, LocationModel city) {
        currentSchool = model;
        currentLocation = city;
        schoolsCompleteAdapter.skipNextFiltering();
        schoolAutoCompleteTextView.setText(model.getName());
        countriesCompleteAdapter.skipNextFiltering();
        countryAutoCompleteTextView.setText(city.getSchoolName());
        changeIconState(ACTIVE_ALPHA);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up button goes through the same save path as back.
        onBackPressed();
        return true;
    }

    private enum FilterType {
        SCHOOLS, CITIES
    }

    /**
     * Adapter whose filter does no local matching: it sends a request, and the callbacks later
     * replace the items through setData.
     */
    private class AutoCompleteAdapter extends ArrayAdapter<SearchModel> {
        private FilterType type;
        /**
         * One-shot flag, consumed by the next filtering pass whose text meets THRESHOLD, so that
         * one setText made in code gets through without a request.
         */
        private boolean isSkipFiltering;

        AutoCompleteAdapter(Context context, int resource, FilterType type) {
            super(context, resource, R.id.textViewSimpleItem);
            this.type = type;
        }

        private void skipNextFiltering() {
            isSkipFiltering = true;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View v = super.getDropDownView(position, convertView, parent);
            TextView textView = (TextView) v.findViewById(R.id.textViewSimpleItem);
            // Rows show getSchoolName rather than the item's toString.
            textView.setText(getItem(position).getSchoolName());
            return v;
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // performFiltering runs on the Filter's worker thread; shorter text neither
                    // searches nor clears the skip flag.
                    if (constraint != null && constraint.length() >= THRESHOLD) {
                        if (isSkipFiltering) {
                            isSkipFiltering = false;
                        } else {
                            if (type == FilterType.SCHOOLS) {
                                // Schools are searched within the chosen city's id, with -1
                                // coordinates, unlike the nearby search.
                                new SchoolsListRequest(
                                        constraint.toString(),
                                        currentLocation.getId(),
                                        5,
                                        -1,
                                        -1,
                                        new SchoolsCallback(false)
                                ).execute();
                            } else {
                                // CitiesCallback() leaves auto-fill off, so these results always
                                // go to the dropdown.
                                new SchoolsCitiesRequest(
                                        constraint.toString(), 5, -1, -1,
                                        new CitiesCallback()
                                ).execute();
                            }
                        }
                    }
                    // Null results and an empty publishResults mean the list changes only when a
                    // callback calls setData.
                    return null;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {

                }
            };

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = super.getView(position, convertView, parent);
            TextView textView = (TextView) v.findViewById(R.id.textViewSimpleItem);
            textView.setText(getItem(position).getSchoolName());
            return v;
        }


        /**
         * Replaces every item and refreshes the dropdown.
         */
        void setData(List<? extends SearchModel> models) {
            clear();
            addAll(models);
            notifyDataSetChanged();
        }
    }

    private class CitiesCallback implements NetworkActionCallback<CitiesResponse> {
        /**
         * False unless set by the one-argument constructor, which only the location lookup uses.
         */
        private boolean isAutoFill;

        CitiesCallback() {

        }

        CitiesCallback(boolean isAutoFill) {
            this.isAutoFill = isAutoFill;
        }

        @Override
        public void onNetworkActionDone(ResponseWrapper<CitiesResponse> response) {
            if (response.error == null) {
                // Auto-fill needs exactly one city: with 1 result it is written to the field and
                // becomes currentLocation, while 0 or 2 or more go to the adapter.
                if (response.result.getCities().size() == 1 && isAutoFill) {
                    countryAutoCompleteTextView.setText(response.result.getCities().get(0).getSchoolName());
                    currentLocation = response.result.getCities().get(0);
                } else {
                    countriesCompleteAdapter.setData(response.result.getCities());
                }
            } else {
                // Errors are shown as a toast built from the error's message resource.
                showToast(response.error.getErrorMessageResource());
            }
        }
    }

    private class SchoolsCallback implements NetworkActionCallback<SchoolsResponse> {
        private boolean isNearby;

        SchoolsCallback(boolean isNearby) {
            this.isNearby = isNearby;
        }

        @Override
        public void onNetworkActionDone(ResponseWrapper<SchoolsResponse> response) {
            if (response.error == null) {
                if (isNearby) {
                    // An empty nearby result leaves the nearby view untouched.
                    if (response.result.getSchools().size() > 0) {
                        schoolNearbyView.setSchoolsNearby(response.result.getSchools());
                        schoolNearbyView.setCitiesForSchools(response.result.getCities());
                    }
                } else {
                    schoolsCompleteAdapter.setData(response.result.getSchools());
                }
            } else {
                showToast(response.error.getErrorMessageResource());
            }
        }
    }

    private class SchoolAddProfileCallback implements NetworkActionCallback<ResponseOk> {

        @Override
        public void onNetworkActionDone(ResponseWrapper<ResponseOk> response) {
            // The keyboard is hidden on both outcomes, before the screen closes.
            KeyboardHelper.hideKeyboard(schoolAutoCompleteTextView);
            if (response.error == null) {
                // On success the cached user is refreshed and a profile-change broadcast is sent
                // before the school name is returned.
                KoinJavaComponent.<UserManager>get(UserManager.class).forceUpdateCurrentUser(null);
                ProfileBroadcastReceiver.notifyProfileChanged(SchoolPickActivity.this);
                Intent returnIntent = new Intent();
                returnIntent.putExtra(SCHOOL_NAME_EXTRA, currentSchool.getName());
                setResult(Activity.RESULT_OK, returnIntent);
            } else {
                // On failure the caller gets RESULT_CANCELED with no extras; either way the
                // activity finishes.
                setResult(Activity.RESULT_CANCELED);
            }
            finish();
        }
    }

}
