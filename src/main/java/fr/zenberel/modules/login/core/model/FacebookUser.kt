package fr.zenberel.modules.login.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The fields of the Graph API's /me that the login asks for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class FacebookUser(
    var id: String? = null,
    @field:JsonProperty("first_name") var firstName: String? = null,
    @field:JsonProperty("last_name") var lastName: String? = null,
    var email: String? = null
)
