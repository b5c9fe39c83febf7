/*
 * Shows the maps from a MapSelectorViewModel shared with the parent fragment, or skips the list
 * and navigates straight to the map screen when the state is NoMap (null map data) or OneMap (that
 * map). Before each navigation it stores a Boolean under POP_ON_BACK_KEY in the current back stack
 * entry's saved state, so on return MyFriendsFragment can tell whether the list was skipped. The
 * view model state drives a UIStateDelegate that switches between loading, list and error views.
 */
package fr.zenberel.skiplus.modules.myfriends.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import fr.zenberel.modules.common.ui.UIStateDelegate
import fr.zenberel.skiplus.modules.myfriends.R
import fr.zenberel.skiplus.modules.myfriends.core.model.Map
import fr.zenberel.skiplus.modules.myfriends.core.viewmodel.MapSelectorViewModel
import fr.zenberel.skiplus.modules.myfriends.databinding.LpSpMyfriendsMapSelectorFragmentBinding
import fr.zenberel.skiplus.modules.myfriends.ui.adapter.MapSelectorAdapter

class MapSelectorFragment : Fragment() {

    /**
     * Nullable because it exists only between onCreateView and onDestroyView; every use goes
     * through ?., so a call made after the view is gone does nothing.
     */
    private var binding: LpSpMyfriendsMapSelectorFragmentBinding? = null

    private lateinit var mapSelectorViewModel: MapSelectorViewModel
    private lateinit var stateDelegate: UIStateDelegate
    private lateinit var mapListAdapter: MapSelectorAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LpSpMyfriendsMapSelectorFragmentBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()

        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Given the loading view, the map list and the error root; the two null slots have no view
        // in this layout.
        stateDelegate = UIStateDelegate(
            binding?.loading,
            binding?.mapList,
            null,
            binding?.error?.root,
            null,
        )

        binding?.mapList?.setHasFixedSize(true)
        binding?.mapList?.let {
            val decoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)

            ContextCompat.getDrawable(requireContext(), R.drawable.lp_common_item_divider)?.let {
                decoration.setDrawable(it)
            }

            it.addItemDecoration(decoration)
        }
        binding?.mapList?.layoutManager = LinearLayoutManager(context)
        // A tapped row opens its map with popOnBack false, so coming back shows the list again
        // instead of removing it.
        mapListAdapter =
            MapSelectorAdapter { map -> openRunwayMap(map, false) }
        binding?.mapList?.adapter = mapListAdapter

        // Scoped to the parent fragment, so this fragment gets the same view model instance as
        // anything else that uses that parent as its owner.
        val parent = requireParentFragment()
        mapSelectorViewModel = ViewModelProvider(parent)[MapSelectorViewModel::class.java]
        // Observed with viewLifecycleOwner so no state is handled after onDestroyView nulls the
        // binding; a state matching no branch leaves the UI as it is.
        mapSelectorViewModel.state.observe(viewLifecycleOwner) { state ->
            when {
                state == MapSelectorViewModel.State.Loading ->
                    stateDelegate.setState(UIStateDelegate.UIState.LOADING)

                state is MapSelectorViewModel.State.MapList ->
                    showMapList(state.maps)

                // The NoMap and OneMap states navigate away without ever showing the list.
                state == MapSelectorViewModel.State.NoMap ->
                    openGoogleMap()

                state is MapSelectorViewModel.State.OneMap ->
                    openRunwayMap(state.map, true)
            }
        }
    }

    private fun showMapList(maps: List<Map>) {
        stateDelegate.setState(UIStateDelegate.UIState.DATA)
        // The whole list is replaced, so every row is redrawn.
        mapListAdapter.maps = maps
        mapListAdapter.notifyDataSetChanged()
    }

    private fun openRunwayMap(map: Map, popOnBack: Boolean) {
        // Written before navigate, so it lands on this selector's own entry, the one
        // shouldBePopped reads when the user comes back.
        findNavController().currentBackStackEntry?.savedStateHandle?.set(
            POP_ON_BACK_KEY,
            popOnBack
        )
        findNavController().navigate(
            MapSelectorFragmentDirections.actionOpenMap(
                map.data
            )
        )
    }

    /**
     * The flag is always true here, because no list was shown to return to.
     */
    private fun openGoogleMap() {
        findNavController().currentBackStackEntry?.savedStateHandle?.set(POP_ON_BACK_KEY, true)
        findNavController().navigate(
            MapSelectorFragmentDirections.actionOpenMap(null)
        )
    }

    companion object {
        /**
         * Key shared with MyFriendsFragment, which also sets it before opening a preset map.
         */
        const val POP_ON_BACK_KEY = "POP_ON_BACK_KEY"

        // True when the map list was skipped and should be popped when coming back to it
        fun shouldBePopped(backStackEntry: NavBackStackEntry?) =
            backStackEntry?.savedStateHandle?.get<Boolean>(POP_ON_BACK_KEY) ?: false
    }
}
