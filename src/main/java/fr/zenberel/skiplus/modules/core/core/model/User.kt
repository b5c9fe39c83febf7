package fr.zenberel.skiplus.modules.core.core.model

/**
 * Ski+ account, as sent to the sign-in and answered by it. cguAcceptDate: when the user accepted the terms
 * of use ("yyyy-MM-dd HH:mm:ss", UTC), null when not sent.
 */
class User {
    var id: Int = 0
    var email: String? = null
    var firstname: String? = null
    var name: String? = null
    var birthdate: String? = null
    var provider: String? = null
    var providerUserId: String? = null
    var lang: String? = null
    var cguAcceptDate: String? = null
}
