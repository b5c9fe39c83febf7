package fr.zenberel.modules.login.core.model.config

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * A way to sign in offered by the login configuration; its "type" field tells which.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes(
    JsonSubTypes.Type(value = InAppProvider::class, name = "IN_APP"),
    JsonSubTypes.Type(value = FacebookProvider::class, name = "FACEBOOK")
)
abstract class Provider
