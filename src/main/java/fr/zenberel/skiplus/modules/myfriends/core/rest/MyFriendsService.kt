/*
 * Friends calls, each keyed by the userId path value. getFriends, updateShare, removeFriend and
 * refreshShareCode answer with the whole MyFriends. addFriends wraps it in a StatusResponse, and
 * sendUserLocation's StatusResponse carries only the status.
 */
package fr.zenberel.skiplus.modules.myfriends.core.rest

import fr.zenberel.skiplus.modules.myfriends.core.model.MyFriends
import fr.zenberel.skiplus.modules.myfriends.core.model.UserLocation
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Friends calls of the Ski+ server.
 */
interface MyFriendsService {

    /**
     * Body of addFriends: the share code of the friend to add.
     */
    class AddFriendRequestBody(val shareCode: String)

    /**
     * Body of updateShare: whether to share with that friend.
     */
    class UpdateShareRequestBody(val shareWith: Boolean)

    /**
     * statut: 0 success, -1 already friends, -2 unknown code, -3 own code.
     */
    class StatusResponse<T> {
        var statut: Int = 0
        var data: T? = null
    }

    @GET("users/{userId}/friends")
    fun getFriends(@Path("userId") userId: Int): Call<MyFriends>

    @POST("users/{userId}/friends/add")
    fun addFriends(@Path("userId") userId: Int, @Body body: AddFriendRequestBody): Call<StatusResponse<MyFriends>>

    /**
     * friendId is a Long while userId is an Int.
     */
    @PUT("users/{userId}/friends/{friendId}")
    fun updateShare(@Path("userId") userId: Int, @Path("friendId") friendId: Long, @Body body: UpdateShareRequestBody): Call<MyFriends>

    @DELETE("users/{userId}/friends/{friendId}")
    fun removeFriend(@Path("userId") userId: Int, @Path("friendId") friendId: Long): Call<MyFriends>

    @POST("users/{userId}/friends/sharecode")
    fun refreshShareCode(@Path("userId") userId: Int): Call<MyFriends>

    /**
     * The UserLocation is sent as the body; Unit data means only statut is meaningful.
     */
    @POST("users/{userId}/friends/location")
    fun sendUserLocation(@Path("userId") userId: Int, @Body location: UserLocation): Call<StatusResponse<Unit>>
}
