package fr.zenberel.skiplus.modules.core.core.rest

import fr.zenberel.skiplus.modules.core.core.model.LoginResponse
import fr.zenberel.skiplus.modules.core.core.model.User
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface SkiPlusAuthService {
    /**
     * Signs in (or up) the account of the e-mail address.
     */
    @POST("auth")
    fun auth(@Body user: User): Call<LoginResponse>
}
