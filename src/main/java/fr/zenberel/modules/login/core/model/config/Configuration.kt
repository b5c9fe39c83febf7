package fr.zenberel.modules.login.core.model.config

/**
 * The login configuration of a source, given by the resort backend: whether the user must sign in
 * and the providers offered.
 */
class Configuration(
    var mandatory: Boolean = false,
    var providers: List<Provider> = emptyList()
)
