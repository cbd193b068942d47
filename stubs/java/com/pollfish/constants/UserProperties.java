// Stand-in for the Pollfish survey SDK (com.pollfish), which the registry does not serve.
package com.pollfish.constants;

import java.util.HashMap;
import java.util.Map;

public class UserProperties {

    private final Map<String, String> properties = new HashMap<>();

    public UserProperties setGender(String gender) {
        properties.put("gender", gender);
        return this;
    }

    public UserProperties setYearOfBirth(int yearOfBirth) {
        properties.put("year_of_birth", String.valueOf(yearOfBirth));
        return this;
    }
}
