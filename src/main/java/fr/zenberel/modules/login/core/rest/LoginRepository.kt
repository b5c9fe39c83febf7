package fr.zenberel.modules.login.core.rest

import fr.zenberel.modules.common.cache.ApiCache
import fr.zenberel.modules.common.cache.CacheStrategy
import fr.zenberel.modules.common.rest.BaseRepository
import fr.zenberel.modules.common.rest.dto.ResultDTO
import fr.zenberel.modules.common.rest.service.ApiServiceBuilder
import fr.zenberel.modules.login.core.model.config.Configuration

/**
 * Calls of the login endpoints. The configuration is always asked again (the last one answers when
 * the backend cannot be reached); the sign-in and the logout are never cached.
 */
class LoginRepository : BaseRepository<LoginService>(LoginService::class.java, ApiServiceBuilder()) {

    fun getConfiguration(sourceId: Long, callback: ApiCache.Callback<Configuration>) {
        makeCallWithResultDTOResponse(service.getConfiguration(sourceId), CacheStrategy.ASYNC_ONLY, callback)
    }

    fun signin(username: String, password: String, callback: ApiCache.Callback<ResultDTO<SigninResponse>>) {
        makeCall(service.signin(SigninRequest(username, password)), CacheStrategy.NO_CACHE, callback)
    }

    fun logout(token: String, callback: ApiCache.Callback<ResultDTO<Boolean>>) {
        makeCall(service.logout(LogoutRequest(token)), CacheStrategy.NO_CACHE, callback)
    }
}
