/*
 * Shows a map with a marker for the user's position and one for each friend, and offers a menu
 * action that downloads an HD version of the map. onCreateView inflates the binding, and
 * onViewCreated starts the map with mapData and this fragment, which implements both listener
 * interfaces. When the map reports the DATA state, onStateChange sets up drawing and subscribes to
 * the view model's user location, friends list and selection, and each of these feeds the marker
 * methods below. The HD menu item is bound in onPrepareOptionsMenu, and the state and download
 * callbacks toggle it.
 */
package fr.zenberel.skiplus.modules.myfriends.ui.fragment

import android.graphics.Color
import android.graphics.LightingColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.annotation.CallSuper
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import fr.zenberel.components.runwaymap.core.model.MapData
import fr.zenberel.components.runwaymap.databinding.LpRunwayDownloadHdMenuItemBinding
import fr.zenberel.components.runwaymap.ui.TileView
import fr.zenberel.modules.common.download.DownloadManager
import fr.zenberel.modules.common.ui.UIStateDelegate
import fr.zenberel.modules.common.ui.UIStateDelegate.UIState
import fr.zenberel.modules.common.utils.ColorUtils
import fr.zenberel.skiplus.modules.myfriends.R
import fr.zenberel.skiplus.modules.myfriends.core.model.Friend
import fr.zenberel.skiplus.modules.myfriends.databinding.LpSpMyfriendsFragmentRunwaymapBinding

open class RunwayMapFragment : BaseMapFragment(),
    UIStateDelegate.OnStateChangeListener,
    DownloadManager.DownloadListener {

    /**
     * Must be assigned before onViewCreated runs, because the map is started with it there.
     */
    lateinit var mapData: MapData
    /**
     * One wrapper per friend whose location falls on the map image; showFriendsMarkers replaces
     * this list and redrawMarkers restyles it.
     */
    private val friendsMarkerWrappers = ArrayList<MarkerWrapper>()
    /**
     * Nullable so the view hierarchy is released in onDestroyView; the safe calls make later
     * callbacks do nothing.
     */
    private var binding: LpSpMyfriendsFragmentRunwaymapBinding? = null
    /**
     * This field and the next are set in onPrepareOptionsMenu, so onStateChange and the download
     * callbacks depend on the menu being prepared first.
     */
    private lateinit var downloadHdBinding: LpRunwayDownloadHdMenuItemBinding
    private lateinit var downloadHdMenuItem: MenuItem

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LpSpMyfriendsFragmentRunwaymapBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.map?.init(mapData, this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The wrapped views belonged to the destroyed hierarchy, so they must not be removed from
        // or restyled on a later map.
        friendsMarkerWrappers.clear()
        binding = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.runwaymap_menu, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        downloadHdMenuItem = menu.findItem(R.id.download_hd)
        // The item uses a custom action view, whose clicks bypass normal menu dispatch, so the
        // listener below forwards them by hand.
        downloadHdBinding = LpRunwayDownloadHdMenuItemBinding.bind(downloadHdMenuItem.actionView)
        downloadHdBinding.root.setOnClickListener {
            onOptionsItemSelected(downloadHdMenuItem)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.download_hd) {
            downloadHd()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStateChange(state: UIState) {
        // The state can arrive after the view is gone, and viewLifecycleOwner must not be used
        // then.
        if (view == null) return
        if (state == UIState.DATA) {
            // This only reveals the item; it is hidden later by downloadEnded.
            if (binding?.map?.showHdButton() == true) {
                downloadHdMenuItem.isVisible = true
            }
            val slopeMap = binding?.map?.slopeMap
            // Ways are drawn only with a positive width; with a wayWidth of 0f this setup is
            // skipped.
            if ((slopeMap != null) && (slopeMap.wayWidth > 0f)) {
                binding?.map?.tileView?.setDrawWays(true, slopeMap.isDrawWays)
                binding?.map?.tileView?.forceOpaque(true)
                binding?.map?.tileView?.setDrawWayLabel(true)
            }
            binding?.map?.animateToCenter()

            // Un clic sur le fond de la map désélectionne l'ami sélectionné.
            binding?.map?.tileView?.setBackgroundClickListener {
                onBackgroundClicked()
            }

            // Observers are tied to viewLifecycleOwner, so they are removed when the view is
            // destroyed.
            getViewModel().userLocationState.observe(viewLifecycleOwner) { latLong ->
                if (latLong != null) {
                    showUserMarker(latLong.latitude, latLong.longitude)
                }
            }

            getViewModel().friendsState.observe(viewLifecycleOwner) { friends ->
                showFriendsMarkers(friends)
            }

            getViewModel().selectedFriendState.observe(viewLifecycleOwner) {
                // On redessine les marqueurs après chaque changement de sélection
                redrawMarkers()
            }
        }
    }

    /**
     * Affiche le curseur indiquant la position de l'utilisateur sur la map.
     */
    @CallSuper
    open fun showUserMarker(latitude: Double, longitude: Double) {
        // Image coordinates are only meaningful once the map holds data.
        if (binding?.map?.state != UIState.DATA) return
        var markerDisplayed = false
        // Null when the position falls outside the map image, which leads to the hide-and-toast
        // branch.
        val point = binding?.map?.getCoordinatesOnImage(latitude, longitude)
        if (point != null) {
            binding?.map?.displayUserMarker(point.x, point.y)
            markerDisplayed = true

            // locationAskByUser is a one-shot flag: it is cleared on either branch, so centring or
            // the toast happens once per request.
            if (getViewModel().locationAskByUser) {
                binding?.map?.slideToAndCenter(point.x, point.y)
                getViewModel().locationAskByUser = false
            }
        }

        // Reached when the point is null; an explicit location request then gets the "too far"
        // message.
        if (!markerDisplayed) {
            binding?.map?.hideUserMarker()
            if (getViewModel().locationAskByUser) {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.lp_runway_user_too_far),
                    Toast.LENGTH_SHORT
                ).show()
                getViewModel().locationAskByUser = false
            }
        }

        binding?.map?.invalidate()
    }

    /**
     * Affiche les marqueurs des amis.
     */
    @CallSuper
    open fun showFriendsMarkers(friends: List<Friend>) {

        // Suppression des marqueurs amis de la map
        friendsMarkerWrappers.forEach { wrapper ->
            binding?.map?.removeMarker(wrapper.view)
        }
        friendsMarkerWrappers.clear()

        friends.forEach { friend ->
            val friendLocation = friend.location
            if (friendLocation != null) {
                // This lambda parameter shadows the field, which is why the call below goes
                // through this.binding.
                binding?.let { binding ->
                    val point = binding.map.getCoordinatesOnImage(
                        friendLocation.latitude,
                        friendLocation.longitude
                    )
                    if (point != null) {
                        val view = LayoutInflater.from(requireContext())
                            .inflate(
                                R.layout.lp_sp_myfriends_view_friend_marker,
                                binding.map,
                                false
                            )
                        // The click listener captures this wrapper, so a tap selects the friend it
                        // was built for.
                        val markerWrapper =
                            MarkerWrapper(friend, view)
                        view.setOnClickListener { onMarkerClicked(markerWrapper) }
                        this.binding?.map?.tileView?.addMarker(
                            view,
                            point.x,
                            point.y,
                            -0.5f,
                            -1.0f,
                            TileView.MarkerType.OTHER
                        )
                        friendsMarkerWrappers.add(markerWrapper)
                    }
                }
            }
        }
        // Newly inflated markers carry no styling until update is called, so selection is applied
        // here.
        redrawMarkers()
    }

    /**
     * Télécharge la map en HD.
     */
    open fun downloadHd() {
        binding?.map?.downloadHd(this)
    }

    /**
     * Invoqué lorsque l'on clique sur le marqueur d'un ami.
     */
    @CallSuper
    open fun onMarkerClicked(markerWrapper: MarkerWrapper) {
        getViewModel().selectFriend(markerWrapper.friend)
    }

    /**
     * Déclenché lorsqu'un clic a lieu sur le fond de la map.
     */
    private fun onBackgroundClicked() {
        getViewModel().unselectFriend()
    }

    /**
     * Met à jour l'apparence des marqueurs selon l'ami sélectionné.
     */
    open fun redrawMarkers() {
        // Matching uses Friend equality; a null selection leaves every marker unselected.
        val selectedFriend = getViewModel().selectedFriendState.value
        friendsMarkerWrappers.forEach { wrapper ->
            wrapper.update(wrapper.friend == selectedFriend)
        }
        binding?.map?.tileView?.invalidate()
    }

    /**
     * Looks up the marker's child views and the theme's primary colour once, so update only
     * changes images, filter and text.
     */
    class MarkerWrapper(var friend: Friend, var view: View) {

        private val pointer: AppCompatImageView = view.findViewById(R.id.pointer)
        private val initialsView: AppCompatTextView = view.findViewById(R.id.initials)
        private val primaryColor: Int =
            ColorUtils.getColorFromAttr(view.context, R.attr.zenberel_color_primary)

        fun update(selected: Boolean) {
            pointer.setImageResource(
                if (selected)
                    R.drawable.lp_sp_myfriends_friend_marker_selected
                else
                    R.drawable.lp_sp_myfriends_friend_marker
            )
            // The multiply colour of white leaves each channel unchanged, and the primary colour
            // is added with clamping at 255. A black pixel therefore becomes the primary colour,
            // and a white pixel stays white.
            pointer.colorFilter = LightingColorFilter(Color.WHITE, primaryColor)
            initialsView.text = friend.initials
            // Selected markers show the initials in the primary colour; unselected ones show them
            // in white.
            if (selected) initialsView.setTextColor(primaryColor)
            else initialsView.setTextColor(Color.WHITE)
        }
    }

    /* DownloadManager.DownloadListener */
    override fun downloadProgressPercent(percent: Int) {
        // afficher la progression
        downloadHdMenuItem.isVisible = true
        // The percentage value is not shown; the progress view is only made visible, and the item
        // is shown in case it was hidden.
        downloadHdBinding.progress.visibility = View.VISIBLE
    }

    /**
     * Only the menu item is hidden; the progress view keeps the visibility it had.
     */
    override fun downloadEnded() {
        // masquer le bouton de téléchargement
        downloadHdMenuItem.isVisible = false
    }

    override fun downloadFailed() {
    }
}
