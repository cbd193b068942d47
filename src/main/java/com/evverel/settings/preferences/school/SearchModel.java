/*
 * Shape of the city and school items the picker's dropdowns list and display.
 */
package com.evverel.settings.preferences.school;

public interface SearchModel {

    boolean contains(String text);

    String getSchoolName();
}
