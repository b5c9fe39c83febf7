package fr.zenberel.modules.login.core.model

import fr.zenberel.modules.login.core.model.config.Provider

/**
 * The signed-in user, kept by LoginManager.saveProfile. providerType tells how the user signed in
 * ("IN_APP" or "FACEBOOK"); username is the account's id at that provider.
 */
class Profile {
    var providerType: String? = null
    var username: String? = null
    var firstname: String? = null
    var lastname: String? = null
    var email: String? = null
    /** Date of birth, "yyyy-MM-dd", when the provider gives it. */
    var birthdate: String? = null

    /** The provider the user signed in with; not stored. */
    @Transient
    var provider: Provider? = null
}
