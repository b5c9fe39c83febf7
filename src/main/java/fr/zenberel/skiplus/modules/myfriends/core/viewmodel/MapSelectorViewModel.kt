/*
 * Loads the slope maps configured for the runway-map module and exposes them as one of four screen
 * states. When several maps exist, it also marks each map with how many friends are on it and
 * whether the user is on it. After the maps load, successfully or not, it starts location updates
 * and fetches the friend list. Each fetch schedules the next one for the server-given expiry time.
 * Friend and location LiveData feed the mediator, which recounts the markers on the current
 * MapList; onCleared cancels the pending reload and the location updates.
 */
package fr.zenberel.skiplus.modules.myfriends.core.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import fr.zenberel.components.runwaymap.core.SlopeMapManager
import fr.zenberel.components.runwaymap.core.model.SlopeMap
import fr.zenberel.modules.common.cache.ApiCache
import fr.zenberel.modules.common.callback.Callback
import fr.zenberel.modules.common.config.Config
import fr.zenberel.modules.common.modules.ModuleType
import fr.zenberel.modules.common.utils.Logger
import fr.zenberel.skiplus.modules.myfriends.core.model.Friend
import fr.zenberel.skiplus.modules.myfriends.core.model.Map
import fr.zenberel.skiplus.modules.myfriends.core.model.MyFriends
import fr.zenberel.skiplus.modules.myfriends.core.model.UserLocation
import fr.zenberel.skiplus.modules.myfriends.core.rest.MyFriendsRepository
import org.joda.time.DateTime
import java.util.concurrent.TimeUnit

class MapSelectorViewModel(application: Application) : AndroidViewModel(application) {
    sealed class State {
        object Loading : State()
        class MapList(val maps: List<Map>) : State()
        class OneMap(val map: Map) : State()
        object NoMap : State()
    }

    private val repository = MyFriendsRepository(application.applicationContext)
    private val slopeMapManager: SlopeMapManager = SlopeMapManager()
    private val fusedLocationClient = LocationServices.getFusedLocationProviderClient(application)

    private val handler = Handler(Looper.getMainLooper())
    /**
     * A single Runnable instance is kept so that removeCallbacks can cancel the exact reload that
     * was posted.
     */
    private val reloadRunnable = Runnable { loadMyFriendData() }

    private val userLocationState = MutableLiveData<UserLocation?>()
    private val friendsState = MutableLiveData<List<Friend>>()
    private val _state = MediatorLiveData<State>()
    val state: LiveData<State> = _state

    /**
     * Updates arrive on the main looper passed to requestLocationUpdates, which allows the
     * synchronous value setter below.
     */
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            val result = UserLocation(locationResult.lastLocation.latitude,
                locationResult.lastLocation.longitude, locationResult.lastLocation.altitude,
                DateTime(locationResult.lastLocation.time))
            userLocationState.value = result
        }
    }

    init {
        Logger.info("init")
        _state.value = State.Loading
        friendsState.value = emptyList()
        userLocationState.value = null
        // Map objects are mutated in place and re-wrapped in a new MapList so observers are
        // notified. Example: two friends located on map A and one without a location give
        // A.nbFriends = 2.
        _state.addSource(friendsState) { friends ->
            val maps = (_state.value as? State.MapList)?.maps
            maps?.apply {
                // Counts are reset first so that repeated friend lists do not accumulate.
                forEach { map -> map.nbFriends = 0 }
                friends.forEach { friend ->
                    friend.location?.let { friendLocation ->
                        this.findMap(friendLocation)?.let { it.nbFriends++ }
                    }
                }
                _state.value = State.MapList(this)
            }
        }
        // A null location clears every containsUser flag without setting any.
        _state.addSource(userLocationState) { userLocation ->
            val maps = (_state.value as? State.MapList)?.maps
            maps?.apply {
                forEach { map -> map.containsUser = false }
                userLocation?.let { this.findMap(it)?.containsUser = true }
                _state.value = State.MapList(this)
            }
        }
        // Tracking and friend loading begin only once the maps outcome is known, because the
        // mediator sources need a MapList to annotate.
        loadMaps {
            startUserTracking()
            loadMyFriendData()
        }
    }

    override fun onCleared() {
        Logger.info("onCleared")
        super.onCleared()
        handler.removeCallbacks(reloadRunnable)
        stopUserTracking()
    }

    /**
     * Only the success path is handled: it publishes the friends, schedules the next fetch and
     * then notifies the optional callback.
     */
    private fun loadMyFriendData(callback: Callback? = null) {
        repository.getFriendsList(
            onSucceed = { myFriendData: MyFriends, expirationDate: DateTime ->
                friendsState.value = myFriendData.friends
                postponeReload(expirationDate.millis - DateTime.now().millis)
                callback?.done()
            }
        )
    }

    private fun postponeReload(delay: Long) {
        // Removing first keeps at most one reload pending.
        handler.removeCallbacks(reloadRunnable)
        handler.postDelayed(reloadRunnable, delay)
    }

    @SuppressLint("MissingPermission")
    private fun startUserTracking() {
        // Updates are requested at a 30-second interval and are delivered only after a movement of
        // at least 10 m.
        val locationRequest = LocationRequest.create().apply {
            interval = TimeUnit.SECONDS.toMillis(30)
            smallestDisplacement = 10f // 10 meters
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
    }

    private fun stopUserTracking() {
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }

    private fun loadMaps(callback: Callback) {
        // Sources are mapped to map data and deduplicated by id, so each map is fetched once.
        val mapsData = Config.getInstance().getSources(ModuleType.RUNWAY_MAP)
            .map { slopeMapManager.getMapDataFromSource(it) }
            .distinctBy { it.id }

        slopeMapManager.retrieveSlopeMaps(mapsData.map { it.id }, object : ApiCache.Callback<List<SlopeMap>> {
            override fun onDataRetrieved(data: List<SlopeMap>, expirationDate: DateTime, wasInCache: Boolean, e: Exception?) {
                // zip pairs map data and slope maps by position; if the lengths differ, the
                // surplus entries are dropped.
                val maps = mapsData.zip(data) { mapData, slopeMap ->
                    Map(mapData.name,mapData, slopeMap)
                }

                // Only maps whose slope map has location data are kept, since findMap needs
                // coordinates.
                val filteredMaps = maps.filter { it.slopeMap?.hasLocation() == true}

                when {
                    filteredMaps.isEmpty() -> _state.value = State.NoMap
                    filteredMaps.size == 1 -> _state.value = State.OneMap(filteredMaps.first())
                    else -> _state.value = State.MapList(filteredMaps)
                }
                callback.done()
            }

            override fun onDataNotRetrieved(e: Exception?) {
                // A failure also publishes NoMap and still invokes the callback, so tracking and
                // friend loading start anyway.
                _state.value = State.NoMap
                callback.done()
            }
        })
    }

    /**
     * Returns the first map in list order whose slope map yields image coordinates for the
     * location, or null if none does.
     */
    private fun List<Map>.findMap(location: UserLocation): Map? {
        return this.find {  map ->
            map.slopeMap?.getCoordinatesOnImage(location.latitude, location.longitude) != null
        }
    }
}
