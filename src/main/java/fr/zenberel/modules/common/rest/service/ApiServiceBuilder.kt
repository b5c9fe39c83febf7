package fr.zenberel.modules.common.rest.service

import fr.zenberel.modules.common.config.ClientConfig

/**
 * Services of the resort backend, at the root URL of the client configuration.
 */
class ApiServiceBuilder : AbstractServiceBuilder(ClientConfig.getInstance().rootUrl)
