/*
 * Groups a school with nearby schools and the people tied to it, each of which may be null, and
 * defines value equality and hashing over those three fields.
 */
package com.evverel.network.response

import com.evverel.user.School

class SchoolsSearchResponse {
    val school: School? = null
    val schoolsNearBy: List<School>? = null
    val peopleFromSchool: PeopleFromSchool? = null

    override fun equals(otherObj: Any?): Boolean {
        if (this === otherObj) {
            return true
        }
        if (otherObj !is SchoolsSearchResponse) {
            return false
        }
        // A field matches when both sides are null or both are equal; peopleFromSchool is compared
        // through its own field-wise equals.
        val ct = otherObj as SchoolsSearchResponse?
        return ((if (school != null) school == ct!!.school else ct!!.school == null)
                && if (schoolsNearBy != null) schoolsNearBy == ct.schoolsNearBy else ct.schoolsNearBy == null) && if (peopleFromSchool != null) peopleFromSchool == ct.peopleFromSchool else ct.peopleFromSchool == null
    }

    override fun hashCode(): Int {
        // A null field adds 0; for example, with all three fields null the hash is 0.
        var result = school?.hashCode() ?: 0
        result = 31 * result + (schoolsNearBy?.hashCode() ?: 0)
        result = 31 * result + (peopleFromSchool?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SchoolsSearchResponse(school=$school, schoolsNearBy=$schoolsNearBy, peopleFromSchool=$peopleFromSchool)"
    }


}
