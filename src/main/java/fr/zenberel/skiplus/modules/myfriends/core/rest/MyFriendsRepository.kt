/*
 * Wraps the friends REST endpoints for the current user. Each public call sends a service request
 * through BaseRepository's makeCall with a cache strategy, then turns the ApiCache callback into
 * the caller's optional success or failure lambdas. Calls that change friend data drop the cached
 * getFriends response once the server answers. Share codes that still need to be sent are kept in
 * a Hawk-stored list, added through addPendingCode and replayed by addFriendsWithPendingCodes.
 */
package fr.zenberel.skiplus.modules.myfriends.core.rest

import android.content.Context

import com.orhanobut.hawk.Hawk

import fr.zenberel.modules.common.cache.ApiCache
import fr.zenberel.modules.common.cache.CacheStrategy
import fr.zenberel.modules.common.rest.BaseRepository
import fr.zenberel.modules.common.rest.service.SkiPlusApiServiceBuilder
import fr.zenberel.skiplus.modules.myfriends.core.model.MyFriends
import fr.zenberel.skiplus.modules.myfriends.core.model.UserLocation
import fr.zenberel.skiplus.modules.myfriends.core.rest.MyFriendsService.AddFriendRequestBody
import fr.zenberel.skiplus.modules.myfriends.core.rest.MyFriendsService.StatusResponse
import fr.zenberel.skiplus.modules.myfriends.core.rest.MyFriendsService.UpdateShareRequestBody
import fr.zenberel.skiplus.modules.trackingcore.core.model.UserHelper

import org.joda.time.DateTime

class MyFriendsRepository(val context: Context) : BaseRepository<MyFriendsService>(MyFriendsService::class.java, SkiPlusApiServiceBuilder()) {

    companion object {
        /**
         * Hawk key holding the pending share codes as a List<String>.
         */
        const val PENDING_CODES_KEY = "PENDING_CODES_KEY"
    }

    /**
     * A getter rather than a stored value, so the id is read from UserHelper on every request and
     * follows any change of the current user.
     */
    private val userId
        get() = UserHelper.getCurrentUserId(context)

    /**
     * With force set, ASYNC_ONLY is used; otherwise ASYNC_IF_NEEDED lets a cached list answer.
     * wasInCache is dropped, so onSucceed cannot tell cached data from fresh data.
     */
    fun getFriendsList(force: Boolean = false,
                       onSucceed: ((friends: MyFriends, expirationDate: DateTime) -> Unit)? = null,
                       onFailure: (() -> Unit)? = null) {
        makeCall(service.getFriends(userId),
                 cacheStrategy = if (force) CacheStrategy.ASYNC_ONLY else CacheStrategy.ASYNC_IF_NEEDED,
                 callback      = object : ApiCache.Callback<MyFriends> {
                     override fun onDataRetrieved(data: MyFriends, expirationDate: DateTime, wasInCache: Boolean, e: Exception?) {
                         onSucceed?.invoke(data, expirationDate)
                     }

                     override fun onDataNotRetrieved(e: Exception?) {
                         onFailure?.invoke()
                     }
                 })
    }

    fun addFriend(shareCode: String,
                  onSucceed: ((friends: MyFriends) -> Unit)? = null,
                  onAlreadyFriendFailure: (() -> Unit)? = null,
                  onUnknownCodeFailure: (() -> Unit)? = null,
                  onOwnCodeFailure: (() -> Unit)? = null,
                  onUnknownFailure: (() -> Unit)? = null) {
        // ASYNC_ONLY is used because the result of adding a friend depends on the code sent and
        // must come from the server.
        makeCall(service.addFriends(userId, AddFriendRequestBody(shareCode)),
                 cacheStrategy = CacheStrategy.ASYNC_ONLY,
                 callback      = object : ApiCache.Callback<StatusResponse<MyFriends>> {
                     override fun onDataRetrieved(data: StatusResponse<MyFriends>, expirationDate: DateTime, wasInCache: Boolean, e: Exception?) {
                         // The server's status picks the callback: -3 means own code, -2 unknown
                         // code, -1 already a friend, 0 success, and any other value counts as an
                         // unknown failure.
                         when (data.statut) {
                             -3   -> onOwnCodeFailure?.invoke()
                             -2   -> onUnknownCodeFailure?.invoke()
                             -1   -> onAlreadyFriendFailure?.invoke()
                             0    -> {
                                 // onUnknownFailure runs when onSucceed is null or data.data is
                                 // null. invoke returns Unit, which is non-null, so the elvis
                                 // branch never runs after onSucceed has been called.
                                 data.data.takeIf { onSucceed != null }
                                         ?.let { onSucceed?.invoke(it) }
                                         ?: onUnknownFailure?.invoke()
                             }
                             else -> onUnknownFailure?.invoke()
                         }
                     }

                     override fun onDataNotRetrieved(e: Exception?) {
                         onUnknownFailure?.invoke()
                     }
                 })
    }

    /**
     * Arguments are positional: success, already friend, unknown code, own code. onUnknownFailure
     * is left out, so a code only leaves storage once the server gives a definite answer.
     */
    fun addFriendsWithPendingCodes(onFriendAdded: () -> Unit) {
        // Iterates a snapshot of the list. Each removePendingCode call reloads storage, so
        // removals made by earlier callbacks are not lost.
        for (pendingCode in loadPendingCodes()) {
            // A code stays pending only after an unknown failure, so it is retried later
            addFriend(pendingCode,
                      {
                          removePendingCode(pendingCode)
                          // Drops the cached friends list so a later getFriendsList is not served
                          // the list from before this friend was added. onFriendAdded runs once
                          // for each code that succeeds.
                          ApiCache.clearCache(service.getFriends(userId))
                          onFriendAdded()
                      },
                      { removePendingCode(pendingCode) },
                      { removePendingCode(pendingCode) },
                      { removePendingCode(pendingCode) })
        }
    }

    /**
     * Sets whether the user shares with friendId. The server returns the updated MyFriends.
     */
    fun updateShare(friendId: Long,
                    shareWith: Boolean,
                    onSucceed: ((friends: MyFriends) -> Unit)? = null,
                    onFailure: (() -> Unit)? = null) {
        makeCall(service.updateShare(userId, friendId, UpdateShareRequestBody(shareWith)),
                 cacheStrategy = CacheStrategy.ASYNC_ONLY,
                 callback      = object : ApiCache.Callback<MyFriends> {
                     override fun onDataRetrieved(data: MyFriends, expirationDate: DateTime, wasInCache: Boolean, e: Exception?) {
                         onSucceed?.invoke(data)
                         // Runs after onSucceed, so the cached getFriends response is dropped only
                         // once the caller's callback has returned.
                         ApiCache.clearCache(service.getFriends(userId))
                     }

                     override fun onDataNotRetrieved(e: Exception?) {
                         onFailure?.invoke()
                     }
                 })
    }

    /**
     * Removes friendId. The server answers with the remaining MyFriends, and the cached list is
     * then dropped as in updateShare.
     */
    fun removeFriend(friendId: Long,
                     onSucceed: ((friends: MyFriends) -> Unit)? = null,
                     onFailure: (() -> Unit)? = null) {
        makeCall(service.removeFriend(userId, friendId),
                 cacheStrategy = CacheStrategy.ASYNC_ONLY,
                 callback      = object : ApiCache.Callback<MyFriends> {
                     override fun onDataRetrieved(data: MyFriends, expirationDate: DateTime, wasInCache: Boolean, e: Exception?) {
                         onSucceed?.invoke(data)
                         ApiCache.clearCache(service.getFriends(userId))
                     }

                     override fun onDataNotRetrieved(e: Exception?) {
                         onFailure?.invoke()
                     }
                 })
    }

    /**
     * Asks the server for a new share code for the user. The cached getFriends response is then
     * dropped because it holds the previous code.
     */
    fun refreshShareCode(onSucceed: ((friends: MyFriends) -> Unit)? = null,
                         onFailure: (() -> Unit)? = null) {
        makeCall(service.refreshShareCode(userId),
                 cacheStrategy = CacheStrategy.ASYNC_ONLY,
                 callback      = object : ApiCache.Callback<MyFriends> {
                     override fun onDataRetrieved(data: MyFriends, expirationDate: DateTime, wasInCache: Boolean, e: Exception?) {
                         onSucceed?.invoke(data)
                         ApiCache.clearCache(service.getFriends(userId))
                     }

                     override fun onDataNotRetrieved(e: Exception?) {
                         onFailure?.invoke()
                     }
                 })
    }

    fun sendUserLocation(location: UserLocation,
                         onSucceed: (() -> Unit)? = null,
                         onFailure: (() -> Unit)? = null) {
        makeCall(service.sendUserLocation(userId, location),
                 cacheStrategy = CacheStrategy.ASYNC_ONLY,
                 callback      = object : ApiCache.Callback<StatusResponse<Unit>> {
                     // The statut in the response is not checked, so any response that is
                     // retrieved reaches onSucceed.
                     override fun onDataRetrieved(data: StatusResponse<Unit>, expirationDate: DateTime, wasInCache: Boolean, e: Exception?) {
                         onSucceed?.invoke()
                     }

                     override fun onDataNotRetrieved(e: Exception?) {
                         onFailure?.invoke()
                     }
                 })
    }

    /**
     * Returns an empty list when nothing is stored under the key yet.
     */
    private fun loadPendingCodes(): List<String> = Hawk.get(PENDING_CODES_KEY, emptyList())

    private fun savePendingCodes(pendingCodes: List<String>) {
        Hawk.put(PENDING_CODES_KEY, pendingCodes)
    }

    /**
     * Appends without checking for duplicates. If a code is stored twice,
     * addFriendsWithPendingCodes makes two addFriend calls for it.
     */
    fun addPendingCode(code: String) {
        val pendingCodes = loadPendingCodes().toMutableList()
        pendingCodes.add(code)
        savePendingCodes(pendingCodes)
    }

    private fun removePendingCode(pendingCode: String) {
        val pendingCodes = loadPendingCodes().toMutableList()
        // MutableList.remove deletes only the first equal entry. With a code stored twice, each
        // finished attempt removes one copy.
        pendingCodes.remove(pendingCode)
        savePendingCodes(pendingCodes)
    }
}
