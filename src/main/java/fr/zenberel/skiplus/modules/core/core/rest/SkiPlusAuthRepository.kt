/*
 * Sends the User as the body of the auth call of SkiPlusAuthService, built with
 * SkiPlusApiServiceBuilder. The LoginResponse, or the failure, reaches the caller's callback
 * through BaseRepository.makeCall.
 */
package fr.zenberel.skiplus.modules.core.core.rest

import fr.zenberel.modules.common.cache.ApiCache
import fr.zenberel.modules.common.cache.CacheStrategy
import fr.zenberel.modules.common.rest.BaseRepository
import fr.zenberel.modules.common.rest.service.SkiPlusApiServiceBuilder
import fr.zenberel.skiplus.modules.core.core.model.LoginResponse
import fr.zenberel.skiplus.modules.core.core.model.User

class SkiPlusAuthRepository : BaseRepository<SkiPlusAuthService>(SkiPlusAuthService::class.java, SkiPlusApiServiceBuilder()) {
    /**
     * NO_CACHE: every sign-in goes to the server.
     */
    fun auth(user: User, callback: ApiCache.Callback<LoginResponse>) {
        makeCall(service.auth(user), CacheStrategy.NO_CACHE, callback)
    }
}
