/*
 * Holds one friend as read by Jackson, mapping the firstname and lastname JSON keys, and derives
 * display forms of the name. Equality and hashing use only id, so two Friends with the same id but
 * different names or locations count as equal in sets and maps.
 */
package fr.zenberel.skiplus.modules.myfriends.core.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import java.util.Locale

class Friend : Serializable {

    var id: Long = 0
    @JsonProperty("firstname")
    var firstName: String = ""
    @JsonProperty("lastname")
    var lastName: String = ""
    var shareWith: Boolean = false
    var location: UserLocation? = null

    constructor() {}
    constructor(id: Long, firstName: String, lastName: String, shareWith: Boolean, location: UserLocation?) {
        this.id = id
        this.firstName = firstName
        this.lastName = lastName
        this.shareWith = shareWith
        this.location = location
    }

    val initials: String get() {
        var initials = ""
        // "anne" and "marie" give "AM"; an empty first name yields "" even when a last name
        // exists.
        if (firstName.isNotEmpty()) {
            initials = firstName.substring(0, 1) + if (lastName.isNotEmpty()) lastName.substring(0, 1) else ""
        }
        return initials.toUpperCase(Locale.getDefault())
    }

    val mediumName: String get() {
        var lastName = ""
        // Keeps at most two upper-cased letters of the last name, so "Anne Dupont" becomes "Anne
        // DU"; trim drops the trailing space when the last name is empty.
        when {
            this.lastName.isEmpty() -> lastName = ""
            this.lastName.length == 1 -> lastName = this.lastName.substring(0, 1).toUpperCase(Locale.getDefault())
            else -> lastName = this.lastName.substring(0, 2).toUpperCase(Locale.getDefault())
        }
        return "$firstName $lastName".trim()
    }

    val fullName: String get() {
        return "$firstName $lastName".trim()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        val friend = other as Friend
        return id == friend.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

}
