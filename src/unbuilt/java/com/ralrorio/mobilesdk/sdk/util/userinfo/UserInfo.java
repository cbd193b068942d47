/*
 * Holds user age and gender codes, both defaulting to -1, and returns them as strings.
 */
package com.ralrorio.mobilesdk.sdk.util.userinfo;

/**
 * Class used to set the user info
 */
public class UserInfo {

    private int age = -1;
    private int gender = -1;

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Code 1 gives "F" and 0 gives "M". Any other code, including the default -1, gives "".
     */
    public String getGender() {
        switch (gender) {
            case 1:
                return "F";
            case 0:
                return "M";
            default:
                return "";
        }
    }
    public String getAge() {
        // Ages of zero or below, including the default -1, give ""; for example, 25 gives "25".
        return age<=0 ? "" : String.valueOf(age);
    }
}
