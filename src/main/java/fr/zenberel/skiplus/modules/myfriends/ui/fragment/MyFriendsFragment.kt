/*
 * Hosts a nested navigation graph and reacts to every destination change. On the map list
 * destination it removes itself when the list was skipped, opens a preset map when map is set, or
 * else shows the selector title. Any other destination gets the module title. Back presses are
 * handed to the nested controller.
 */
package fr.zenberel.skiplus.modules.myfriends.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

import fr.zenberel.components.runwaymap.core.model.MapData
import fr.zenberel.modules.common.AbstractModuleFragment
import fr.zenberel.skiplus.modules.myfriends.R
import fr.zenberel.skiplus.modules.myfriends.databinding.LpSpMyfriendsMainFragmentBinding
import fr.zenberel.skiplus.modules.trackingcore.core.model.SkiPlusConfiguration

open class MyFriendsFragment : AbstractModuleFragment() {

    private var binding: LpSpMyfriendsMainFragmentBinding? = null
    private lateinit var navHostFragment: NavHostFragment
    private lateinit var navController: NavController
    lateinit var configuration: SkiPlusConfiguration
    /**
     * Exposed as a plain field for Java callers; when it is non-null, reaching the list opens this
     * map directly.
     */
    @JvmField
    var map: MapData? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LpSpMyfriendsMainFragmentBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let {
            navHostFragment = it.navHostFragment.getFragment()
            navController = navHostFragment.navController
            navController.addOnDestinationChangedListener { _, destination, _ ->
                if (destination == navController.findDestination(R.id.map_list)) {
                    // Returning to a list entry flagged as skipped removes this whole fragment
                    // instead of showing an empty detour.
                    if (MapSelectorFragment.shouldBePopped(navController.currentBackStackEntry)) {
                        removeFragment(1)
                    } else if (map != null) {
                        // Flag set before navigating, so coming back to this entry takes the
                        // removal branch above rather than reopening the map in a loop.
                        navController.currentBackStackEntry?.savedStateHandle?.set(
                            MapSelectorFragment.POP_ON_BACK_KEY,
                            true
                        )
                        navController.navigate(
                            MapSelectorFragmentDirections.actionOpenMap(map)
                        )
                    } else {
                        updateTitle(getString(R.string.lp_sp_myfriends_map_selector_title))
                    }
                } else {
                    updateTitle(getString(R.string.lp_sp_myfriends_title))
                }
            }
        }
    }

    override fun onBackPressed(): Boolean {
        // popBackStack returns false when nothing could be popped, leaving the back press to the
        // caller.
        return navController.popBackStack()
    }

    private fun updateTitle(title: String) {
        // The title is stored in topBarConfig before the bar update is requested, so that update
        // sees it.
        topBarConfig.title = title
        requestNavigationBarsUpdate()
    }
}
