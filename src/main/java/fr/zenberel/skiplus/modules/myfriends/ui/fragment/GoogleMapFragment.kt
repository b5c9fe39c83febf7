/*
 * Shows the user and their friends as markers on a Google map, fed by the inherited viewModel.
 * Once the view is created, the child SupportMapFragment is asked for the map, and onMapReady
 * wires the click listeners and starts observing the user location and the friends-plus-selection
 * state. Each friends emission removes every friend marker and draws them again, keeping
 * marker-to-friend pairs so that a tap can be sent to selectFriend. Marker icons are made by
 * measuring and laying out a view off screen, then drawing it into a bitmap.
 */
package fr.zenberel.skiplus.modules.myfriends.ui.fragment

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import fr.zenberel.modules.common.utils.MapUtils
import fr.zenberel.skiplus.modules.myfriends.R
import fr.zenberel.skiplus.modules.myfriends.core.model.Friend
import fr.zenberel.skiplus.modules.myfriends.databinding.LpSpMyfriendsFragmentGoogleMapBinding
import fr.zenberel.skiplus.modules.myfriends.ui.view.FriendMarkerView

internal open class GoogleMapFragment : BaseMapFragment(), OnMapReadyCallback,
    GoogleMap.OnMarkerClickListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment does not hold the view
     * hierarchy after its view is gone.
     */
    private var binding: LpSpMyfriendsFragmentGoogleMapBinding? = null
    /**
     * Assigned only in onMapReady; any helper that touches it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var map: GoogleMap

    /**
     * Null until the first location fix has drawn the user marker.
     */
    private var userMaker: Marker? = null
    /**
     * Pairs each drawn friend marker with its Friend so onMarkerClick can map a tapped marker back
     * to a friend.
     */
    private val friendsMarkerWrapper = mutableListOf<MarkerWrapper>()

    //region Fragment's lifecycle

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LpSpMyfriendsFragmentGoogleMapBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast assumes R.id.map in the layout holds a SupportMapFragment; anything else throws
        // ClassCastException.
        val mapFragment =
            childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)
    }

    //endregion

    //region OnMapReadyCallback

    override fun onMapReady(map: GoogleMap) {
        this.map = map
        // A newly delivered map holds none of the old markers, so the next fix must create a
        // marker on this map rather than move a stale one.
        userMaker = null
        map.uiSettings.isMapToolbarEnabled = false
        map.setOnMarkerClickListener(this)
        // Tapping empty map space clears the current selection.
        map.setOnMapClickListener {
            viewModel.unselectFriend()
        }

        // Observers are bound to viewLifecycleOwner and registered only once the map exists,
        // because their callbacks draw on it; a null location is ignored.
        viewModel.userLocationState.observe(viewLifecycleOwner) {
            it?.let { location ->
                showUserMarker(location.latitude, location.longitude)
            }
        }
        viewModel.friendsAndSelectedState.observe(viewLifecycleOwner) { (friends, selectedFriend) ->
            showFriendsMarkers(friends, selectedFriend)
        }
    }

    //endregion

    //region OnMarkerClickListener

    override fun onMarkerClick(marker: Marker): Boolean {
        // Returning true consumes the tap and skips the map's default marker handling. The user
        // marker and unknown markers return false, so the default behaviour applies to them.
        friendsMarkerWrapper.firstOrNull { it.marker == marker }
            ?.let {
                viewModel.selectFriend(it.friend)
                return true
            }
        return false
    }

    //endregion

    //region Helpers

    fun showUserMarker(latitude: Double, longitude: Double) {
        // The user marker is created once and only moved on later fixes, so the camera zooms to
        // the user on the first location, and later only when the user asked for it (localize).
        userMaker?.let { marker ->
            marker.position = LatLng(
                latitude,
                longitude
            )
            // One-shot flag: it is cleared before animating, so only the fix that follows a user
            // request re-centres the camera.
            if (viewModel.locationAskByUser) {
                viewModel.locationAskByUser = false
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.position, MapUtils.DEFAULT_ZOOM_LEVEL))
            }
        } ?: run {
            val latLng = LatLng(latitude, longitude)
            map.addMarker(
                MarkerOptions()
                    .anchor(0.5F, 0.5F)
                    .zIndex(10F)
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(createUserMarkerIcon()))
            )?.let {
                // If addMarker returns null, userMaker stays null and the next fix tries again;
                // the camera still animates below.
                userMaker = it
            }
            map.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    latLng,
                    MapUtils.DEFAULT_ZOOM_LEVEL
                )
            )
        }
    }

    /**
     * Every call rebuilds all friend markers and their icons, so a selection change redraws the
     * highlighted icon.
     */
    fun showFriendsMarkers(friends: List<Friend>, selectedFriend: Friend?) {
        // Clear previous markers
        friendsMarkerWrapper.forEach { it.marker.remove() }
        friendsMarkerWrapper.clear()

        // Friends with no location get no marker and so cannot be selected from the map.
        friends.forEach { friend ->
            friend.location?.let { location ->
                val isSelected = friend == selectedFriend

                // Custom icon
                val bitmap =
                    BitmapDescriptorFactory.fromBitmap(createFriendMarkerIcon(friend, isSelected))

                map.addMarker(
                    MarkerOptions()
                        .zIndex(5F)
                        .position(
                            LatLng(
                                location.latitude,
                                location.longitude
                            )
                        ).icon(bitmap)
                )?.let {
                    friendsMarkerWrapper.add(MarkerWrapper(friend, it))

                }
            }
        }
    }

    fun createUserMarkerIcon(): Bitmap {
        val inflater =
            requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val customMarkerView = inflater.inflate(R.layout.lp_runway_user_location, null)
        // UNSPECIFIED lets the view take its preferred size; that size then becomes the bitmap
        // size.
        customMarkerView.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        // A measured width or height of 0 makes createBitmap throw IllegalArgumentException.
        val bitmap = Bitmap.createBitmap(
            customMarkerView.measuredWidth,
            customMarkerView.measuredHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // Layout must run before draw so that the view and its children have positions on the
        // canvas.
        customMarkerView.layout(
            0,
            0,
            customMarkerView.measuredWidth,
            customMarkerView.measuredHeight
        )
        customMarkerView.draw(canvas)

        return bitmap
    }

    fun createFriendMarkerIcon(
        friend: Friend,
        isSelected: Boolean
    ): Bitmap {

        // Built on every call with the friend's initials and selection flag, then rendered by the
        // same measure, layout and draw steps as the user icon.
        val customMarkerView = FriendMarkerView(requireContext())

        customMarkerView.friendInitials = friend.initials
        customMarkerView.isFriendSelected = isSelected

        customMarkerView.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )

        val bitmap = Bitmap.createBitmap(
            customMarkerView.measuredWidth,
            customMarkerView.measuredHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        customMarkerView.layout(
            0,
            0,
            customMarkerView.measuredWidth,
            customMarkerView.measuredHeight
        )
        customMarkerView.draw(canvas)

        return bitmap
    }

    //endregion

    class MarkerWrapper(
        val friend: Friend,
        val marker: Marker
    )
}
