package fr.zenberel.modules.login.core.model.config

import java.io.Serializable

/**
 * The look of the login page, from the login source's configuration: background colour (ARGB),
 * background and header image URLs (empty: none).
 */
class LoginConfiguration(
    var backgroundColor: Int = 0,
    var backgroundImage: String = "",
    var headerImage: String = ""
) : Serializable
