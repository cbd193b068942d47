/*
 * Callback that receives the school a user tapped together with the location record matched to it.
 */
package com.evverel.core.view.school;

import com.evverel.user.LocationModel;
import com.evverel.user.School;

public interface SchoolListener {

    void onSchoolSelected(School school, LocationModel city);
}
