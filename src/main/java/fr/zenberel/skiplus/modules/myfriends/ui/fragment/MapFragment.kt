/*
 * Hosts the friends map screen, where a map child fragment, a friend list, a friend details panel
 * and location-sharing controls all share one MapViewModel. onViewCreated reads the map data from
 * the navigation arguments, wires the child views' listeners to this fragment, and observes the
 * view model's friends, user location and selected friend to update those views. It then picks and
 * attaches a map implementation once and binds the action buttons. User actions such as adding,
 * removing, sharing with a friend, starting or stopping location sharing and localizing are
 * forwarded to the view model or to navigation, with a location permission check before the share
 * panel or user tracking is opened.
 */
package fr.zenberel.skiplus.modules.myfriends.ui.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import fr.zenberel.components.runwaymap.core.model.MapData
import fr.zenberel.modules.common.AbstractModuleFragment
import fr.zenberel.modules.common.utils.DialogUtils
import fr.zenberel.skiplus.modules.myfriends.R
import fr.zenberel.skiplus.modules.myfriends.core.model.Friend
import fr.zenberel.skiplus.modules.myfriends.core.viewmodel.MapViewModel
import fr.zenberel.skiplus.modules.myfriends.databinding.LpSpMyfriendsMapFragmentBinding
import fr.zenberel.skiplus.modules.myfriends.ui.view.FriendListView
import fr.zenberel.skiplus.modules.myfriends.ui.view.LocationShareConfigView

/**
 * Receives callbacks from the share-config view, the friend list view and the activity menu, so
 * those views never talk to the view model directly.
 */
class MapFragment : AbstractModuleFragment(), LocationShareConfigView.OnShareListener, FriendListView.OnFriendListener,
    MenuProvider {

    private lateinit var mapViewModel: MapViewModel
    /**
     * Taken from the navigation arguments; when null, a non-runway map is used instead of the
     * runway map.
     */
    private var map: MapData? = null
    /**
     * Non-null only between onCreateView and onDestroyView, so every later access goes through a
     * safe call.
     */
    private var binding: LpSpMyfriendsMapFragmentBinding? = null
    private val args: MapFragmentArgs by navArgs()

    /**
     * Stays set once created, so showMap builds and attaches a map at most once per fragment
     * instance.
     */
    private var mapFragment: BaseMapFragment? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LpSpMyfriendsMapFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        map = args.map

        (requireActivity() as MenuHost).addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)

        binding?.shareLocationConfig?.onShareListener = this
        binding?.friendList?.onFriendListener = this

        mapViewModel = ViewModelProvider(this)[MapViewModel::class.java]

        // The observers use viewLifecycleOwner, so they stop delivering once the view is destroyed
        // and the binding is cleared.
        mapViewModel.friendsState.observe(viewLifecycleOwner) { friends ->
            binding?.friendList?.updateFriends(friends)
        }

        mapViewModel.userLocationState.observe(viewLifecycleOwner) { location ->
            binding?.friendDetails?.userLocation = location
        }

        mapViewModel.selectedFriendState.observe(viewLifecycleOwner) { friend ->
            binding?.friendDetails?.let {
                if (friend == null)
                    it.hide()
                else
                    it.show(friend)
            }
        }

        // When the user closes the details panel, the view model is told so the selected friend
        // matches the panel.
        binding?.friendDetails?.onHiddenListener = {
            mapViewModel.unselectFriend()
        }

        showMap(map)
    }

    override fun onResume() {
        super.onResume()
        // Reloads friends on every resume, which also picks up changes made on the add-friend
        // screen.
        mapViewModel.forceLoadFriend()
    }

    override fun onAdd() {
        findNavController().navigate(MapFragmentDirections.actionAddFriend())
    }

    override fun onRemove(friend: Friend) {
        // Confirming removes the friend through the view model; the negative button only cancels
        // the dialog.
        DialogUtils.confirmDialog(
            requireContext(),
            null,
            requireContext().getString(
                R.string.lp_sp_myfriends_add_confirmation_message,
                friend.fullName
            ),
            { _, _ ->
                mapViewModel.removeFriend(friend)
            },
            { di, _ ->
                di.cancel()
            }
        ).show()
    }

    override fun onUpdateShare(friend: Friend, shareWith: Boolean) {
        mapViewModel.updateShare(friend, shareWith)
    }

    override fun onShare(hours: Int) {
        mapViewModel.startSharingLocation(hours)
    }

    private fun showMap(mapData: MapData?) {
        if (mapFragment == null) {
            // Checks the field rather than the parameter; both hold args.map when called from
            // onViewCreated.
            mapFragment = if (map != null) {
                RunwayMapFragment_.FragmentBuilder_()
                    .mapData(mapData)
                    .build()
            } else {
                // Use the Mapbox map when its module is available, otherwise fall back to Google Maps
                try {
                    // Loads the Mapbox fragment by reflection through its static newFragment
                    // method; any failure, including a missing class or a failed cast, falls to
                    // the Google Maps builder.
                    val fragmentClass = Class.forName("fr.zenberel.components.mapbox.MyFriendsMapboxFragment")
                    val fragment = fragmentClass.getMethod("newFragment").invoke(null)
                    fragment as BaseMapFragment
                } catch (e: Exception) {
                    GoogleMapFragment_.FragmentBuilder_().build()
                }
            }
            // Gives the map fragment this fragment's own view model instance, so map and list show
            // the same state.
            mapFragment?.setViewModel(mapViewModel)

            childFragmentManager.beginTransaction()
                .replace(R.id.map_container, mapFragment!!)
                .commit()
        }
        // Runs on every call, even when the map fragment already exists, so listeners attach to
        // the current binding.
        setupActionButtons()
    }

    private fun setupActionButtons() {

        binding?.actionButtons?.shareInfoBtn?.setOnClickListener {
            DialogUtils.simpleDialog(
                context,
                R.string.lp_sp_myfriends_share_info_title,
                R.string.lp_sp_myfriends_share_info_message
            )
        }

        binding?.actionButtons?.shareLocationSwitch?.let { btn ->
            btn.setOnClickListener {
                // Revert the toggle done by the click; the switch state follows locationSharingState
                btn.isChecked = !btn.isChecked
                // After the revert, isChecked is the state before the click: on means sharing is
                // active and is stopped; off means the config panel is opened to start it.
                if (btn.isChecked)
                    mapViewModel.stopSharingLocation()
                else
                    openShareLocationConfig()
            }
        }

        // The switch only changes when the view model reports a new sharing state.
        mapViewModel.locationSharingState.observe(viewLifecycleOwner) { enabled ->
            binding?.actionButtons?.shareLocationSwitch?.isChecked = enabled
        }

        binding?.actionButtons?.showFriendListBtn?.setOnClickListener {
            binding?.friendList?.show()
        }
    }

    /**
     * Registered as a property initializer, since activity result launchers must be registered
     * before the fragment is started.
     */
    private val locationPermissionRequest = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        when {
            // Once fine location is granted, opening the config again passes the permission check
            // and shows the panel.
            permissions.getOrDefault(Manifest.permission.ACCESS_FINE_LOCATION, false) -> {
                openShareLocationConfig()
            }

            permissions.getOrDefault(Manifest.permission.ACCESS_COARSE_LOCATION, false) -> {
            }

        }
    }

    private fun openShareLocationConfig() {
        val permission = ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.ACCESS_FINE_LOCATION
        )

        // Only fine location is checked here, but both fine and coarse are requested when it is
        // missing.
        if (permission == PackageManager.PERMISSION_GRANTED) {
            binding?.shareLocationConfig?.show()
        } else {
            locationPermissionRequest.launch(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            )
        }
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.map_menu, menu)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.localize) {
            localize()
            return true
        }

        // Only localize is consumed here; other selections go on to the activity.
        return false
    }

    private fun localize() {
        // Without permission, the request's result arrives in onRequestLocationPermissionResult,
        // which starts tracking if it was granted.
        if (checkLocationPermission())
            mapViewModel.forceUserTracking()
        else
            requestLocationPermission()
    }

    override fun onRequestLocationPermissionResult(granted: Boolean) {
        super.onRequestLocationPermissionResult(granted)

        // A denied permission leaves tracking unchanged.
        if (granted)
            mapViewModel.forceUserTracking()
    }

}
