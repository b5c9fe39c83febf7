package fr.zenberel.skiplus.modules.core.core.model

/**
 * Answer of the Ski+ sign-in: statut 0 with the user when signed in; -10, -11 or -12 when the terms of
 * use must be accepted first.
 */
class LoginResponse {
    var statut: Int? = null
    var user: User? = null
}
