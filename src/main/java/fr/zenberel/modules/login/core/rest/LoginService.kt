/*
 * Retrofit declarations of the three login calls; LoginRepository wraps each one and chooses its
 * cache strategy.
 */
package fr.zenberel.modules.login.core.rest

import fr.zenberel.modules.common.rest.dto.ResultDTO
import fr.zenberel.modules.login.core.model.config.Configuration
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The login endpoints of the resort backend.
 */
interface LoginService {
    /**
     * sourceId fills the path segment, and the repository unwraps the ResultDTO into a
     * Configuration.
     */
    @GET("modulelogin/{sourceId}/configuration")
    fun getConfiguration(@Path("sourceId") sourceId: Long): Call<ResultDTO<Configuration>>

    /**
     * The credentials and the session token travel in the JSON body, not in the URL.
     */
    @POST("modulelogin/signin")
    fun signin(@Body request: SigninRequest): Call<ResultDTO<SigninResponse>>

    @POST("modulelogin/logout")
    fun logout(@Body request: LogoutRequest): Call<ResultDTO<Boolean>>
}
