/*
 * Holds the state of a friends map screen as main-thread LiveData: the user's own position, the
 * sorted friend list, the selected friend and whether location sharing runs. Construction starts
 * continuous location updates, loads friends from the repository and binds to
 * ShareLocationService, and onCleared undoes all three. Each successful friend load schedules the
 * next one on a main-looper handler for the expiration date the repository returns, so at most one
 * reload is pending. friendsAndSelectedState merges the list and the selection into one pair
 * whenever either changes.
 */
package fr.zenberel.skiplus.modules.myfriends.core.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.location.Location
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnTokenCanceledListener
import fr.zenberel.modules.common.utils.Logger
import fr.zenberel.skiplus.modules.myfriends.core.model.Friend
import fr.zenberel.skiplus.modules.myfriends.core.model.UserLocation
import fr.zenberel.skiplus.modules.myfriends.core.rest.MyFriendsRepository
import fr.zenberel.skiplus.modules.myfriends.core.services.ShareLocationService
import org.joda.time.DateTime
import java.util.concurrent.TimeUnit

class MapViewModel(
    application: Application
) : AndroidViewModel(application) {
    private val repository = MyFriendsRepository(application.applicationContext)
    /**
     * Set when the user asked for his own position
     */
    var locationAskByUser = false
    private val fusedLocationClient = LocationServices.getFusedLocationProviderClient(application)

    /**
     * The bind uses flags 0, so it does not create the service; these callbacks fire only while
     * the service runs, which keeps locationSharingState in step with it.
     */
    private val connection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            locationSharingState.value = true
        }

        override fun onServiceDisconnected(arg0: ComponentName) {
            locationSharingState.value = false
            // Binds again so that the state can turn true once the service is running again.
            bindShareLocationService()
        }
    }
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A single Runnable instance, so that removeCallbacks can cancel whatever reload is pending.
     */
    private val reloadRunnable = Runnable {
        loadMyFriendData()
    }

    val userLocationState = MutableLiveData<UserLocation?>(null)
    val friendsState = MutableLiveData<List<Friend>>(emptyList())
    val selectedFriendState = MutableLiveData<Friend?>(null)
    val locationSharingState = MutableLiveData<Boolean>()

    /**
     * Each emitted pair is the current friend list with the current selection, which may be null.
     */
    val friendsAndSelectedState = MediatorLiveData<Pair<List<Friend>, Friend?>>()

    /**
     *  Receives the location updates while the user is tracked
     */
    @Suppress("PrivatePropertyName")
    private var locationCallback : LocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            notifyLocation(locationResult.lastLocation)
        }
    }

    init {
        Logger.info("init")
        locationSharingState.value = false
        friendsAndSelectedState.addSource(friendsState) {
            // The !! holds because friendsState starts as an empty list and is only ever set to
            // non-null lists.
            friendsAndSelectedState.value = Pair(friendsState.value!!, selectedFriendState.value)
        }
        friendsAndSelectedState.addSource(selectedFriendState) {
            friendsAndSelectedState.value = Pair(friendsState.value!!, selectedFriendState.value)
        }
        startUserTracking()
        loadMyFriendData()
        bindShareLocationService()
    }

    override fun onCleared() {
        Logger.info("onCleared")
        super.onCleared()
        // Without this, the handler could still run a reload after the ViewModel is cleared.
        handler.removeCallbacks(reloadRunnable)
        stopUserTracking()
        unbindShareLocationService()
    }

    /**
     * Cancels the scheduled reload before loading with force set, so the next reload is
     * rescheduled from the new response.
     */
    fun forceLoadFriend() {
        handler.removeCallbacks(reloadRunnable)
        loadMyFriendData(true)
    }

    private fun loadMyFriendData(force: Boolean = false) {
        // On success the list is sorted and stored, and the next reload is set for the expiration
        // date: one that is 60 s away gives a delay of 60000 ms, and a past date gives a negative
        // delay, which the handler runs at once. Pending codes are then handed to the repository,
        // and when it calls back the list is force-reloaded. On failure the list is emptied and no
        // reload is scheduled, so periodic loading stops until forceLoadFriend is called.
        repository.getFriendsList(
            force = force,
            onSucceed = { myFriend, expirationDate ->
                updateFriendsState(myFriend.friends)
                postponeReload(expirationDate.millis - DateTime.now().millis)
                repository.addFriendsWithPendingCodes {
                    forceLoadFriend()
                }
            },
            onFailure = {
                updateFriendsState(emptyList())
            }
        )
    }

    /**
     * Removing before posting keeps a single pending reload.
     */
    private fun postponeReload(delay: Long) {
        handler.removeCallbacks(reloadRunnable)
        handler.postDelayed(reloadRunnable, delay)
    }

    /**
     * On success the list is replaced by the one in the response and sorted again.
     */
    fun removeFriend(friend: Friend) {
        repository.removeFriend(
            friend.id,
            onSucceed = {
                updateFriendsState(it.friends)
            }
        )
    }

    /**
     * As with removeFriend, the response's friend list replaces the current one.
     */
    fun updateShare(friend: Friend, shareWith: Boolean) {
        repository.updateShare(
            friend.id,
            shareWith = shareWith,
            onSucceed = {
                updateFriendsState(it.friends)
            }
        )
    }

    private fun updateFriendsState(friends: List<Friend>) {
        // Friends with a location come first, then each group is ordered by fullName using
        // case-sensitive String comparison; for example Zoe (located), Al (no location) and Bob
        // (located) become Bob, Zoe, Al.
        friendsState.value = friends.sortedWith { f1, f2 ->
            when {
                f1.location == null && f2.location != null -> 1
                f1.location != null && f2.location == null -> -1
                else -> f1.fullName.compareTo(f2.fullName)
            }
        }
    }

    fun selectFriend(friend: Friend) {
        // Selecting the friend that is already selected clears the selection instead.
        if (friend == selectedFriendState.value) {
            selectedFriendState.value = null
        } else {
            selectedFriendState.value = friend
        }
    }

    fun unselectFriend() {
        selectedFriendState.value = null
    }

    fun bindShareLocationService() {
        val intent = Intent(getApplication(), ShareLocationService::class.java)
        getApplication<Application>().bindService(
            intent,
            connection,
            0
        )
    }

    private fun unbindShareLocationService() {
        getApplication<Application>().unbindService(connection)
    }

    /**
     * The state is set to true before the service starts; once it runs, the existing flag-0
     * binding connects and confirms it. The end date is the current time plus the given hours.
     */
    fun startSharingLocation(hours: Int) {
        locationSharingState.value = true
        val intent = Intent(getApplication(), ShareLocationService::class.java)
        intent.putExtra("EXTRA_END_DATE", DateTime.now().plusHours(hours))
        getApplication<Application>().startService(intent)
    }

    /**
     * The binding is kept, so a later start is picked up again through the connection.
     */
    fun stopSharingLocation() {
        locationSharingState.value = false
        val intent = Intent(getApplication(), ShareLocationService::class.java)
        getApplication<Application>().stopService(intent)
    }

    /**
     *  Called to get the user position one time
     */
    @SuppressLint("MissingPermission")
    fun forceUserTracking() {
        locationAskByUser = true
        // Tracking may not have started for want of the permission, which the user has now given.
        startUserTracking()
        // A single high-accuracy fix; a null result clears userLocationState.
        fusedLocationClient.getCurrentLocation(
            LocationRequest.PRIORITY_HIGH_ACCURACY,
            object : CancellationToken() {
                // A fresh token is returned and the listener is never stored, so this request
                // cannot be cancelled through it.
                override fun onCanceledRequested(onTokenCanceledListener: OnTokenCanceledListener): CancellationToken {
                    return CancellationTokenSource().token
                }

                override fun isCancellationRequested(): Boolean {
                    return false
                }

            }).addOnSuccessListener { location: Location? ->
            notifyLocation(location)
        }
    }

    @SuppressLint("MissingPermission")
    private fun startUserTracking() {
        // Updates come at most every 30 s and only after a move of at least 10 m.
        val locationRequest = LocationRequest.create()
        locationRequest.interval = TimeUnit.SECONDS.toMillis(30)
        locationRequest.smallestDisplacement = 10f
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

        // Callbacks run on the main looper, so notifyLocation can set LiveData values directly.
        // Calling this again, as forceUserTracking does, reuses the same callback.
        fusedLocationClient.requestLocationUpdates(
            locationRequest,
            locationCallback,
            Looper.getMainLooper()
        )
    }

    private fun stopUserTracking() {
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }

    /**
     * Converts a platform Location into UserLocation, with the fix time in epoch milliseconds as
     * the date; null clears the position.
     */
    private fun notifyLocation(location: Location?) {
        if (location != null) {
            userLocationState.value = UserLocation(
                latitude = location.latitude,
                longitude = location.longitude,
                altitude = location.altitude,
                date = DateTime(location.time)
            )
        } else {
            userLocationState.value = null
        }
    }
}
