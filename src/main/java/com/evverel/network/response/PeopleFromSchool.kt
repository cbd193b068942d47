/*
 * Carries a list of users tied to a school, with a count and a flag for further results, and
 * compares and hashes by value across all three fields.
 */
package com.evverel.network.response

import com.evverel.model.domain.user.User

class PeopleFromSchool {
    val users: List<User>? = null
    val count: Int = 0
    val hasMore: Boolean = false


    override fun equals(otherObj: Any?): Boolean {
        if (this === otherObj) {
            return true
        }
        if (otherObj !is PeopleFromSchool) {
            return false
        }
        // Two null user lists count as equal; the cast cannot give null because the type check
        // above has already passed.
        val ct = otherObj as PeopleFromSchool?
        return ((if (if (users != null) users == ct!!.users else ct!!.users == null) 1 else 0) == 1
                && count == ct.count) && hasMore == ct.hasMore
    }

    override fun hashCode(): Int {
        // Fields are folded in with factor 31, in the order equals compares them, so equal objects
        // get equal hashes.
        var result = users?.hashCode() ?: 0
        result = 31 * result + count
        result = 31 * result + if (hasMore) 1 else 0
        return result
    }

    override fun toString(): String {
        return "PeopleFromSchool(users=$users, count=$count, hasMore=$hasMore)"
    }


}
