package fr.zenberel.modules.login.core.rest

import fr.zenberel.modules.login.core.model.Profile

/** Body of the in-app sign-in. */
class SigninRequest(val username: String, val password: String)

/**
 * Answer of the in-app sign-in: the session token and the user's profile, or a page the user must
 * see before the account can be used (redirectUrl).
 */
class SigninResponse(
    var token: String? = null,
    var profile: Profile? = null,
    var redirectUrl: String? = null
)

/** Body of the logout: the session to end. */
class LogoutRequest(val token: String)
