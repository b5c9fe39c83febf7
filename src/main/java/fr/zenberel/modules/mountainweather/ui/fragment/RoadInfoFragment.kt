/*
 * Lists the road equipment and the surface condition passed in as arguments, one label-and-text
 * row each, and skips either value when it equals UNDEF. The list is built once in afterViews and
 * put in the data state. Pull-to-refresh is disabled because load does nothing.
 */
package fr.zenberel.modules.mountainweather.ui.fragment

import fr.zenberel.modules.common.ui.BaseRecyclerViewFragment
import fr.zenberel.modules.common.ui.UIStateDelegate
import fr.zenberel.modules.mountainweather.R
import fr.zenberel.modules.mountainweather.core.model.RoadEquipment
import fr.zenberel.modules.mountainweather.core.model.RoadSurface
import fr.zenberel.modules.mountainweather.ui.adapter.RoadInfoAdapter

import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.EFragment
import org.androidannotations.annotations.FragmentArg

@EFragment
open class RoadInfoFragment : BaseRecyclerViewFragment() {

    @FragmentArg
    protected lateinit var roadEquipment: RoadEquipment
    @FragmentArg
    protected lateinit var roadSurface: RoadSurface

    private lateinit var adapter : RoadInfoAdapter

    @AfterViews
    override fun afterViews() {
        adapter = RoadInfoAdapter()
        // When both values are UNDEF, the adapter stays empty but the state is still set to DATA.
        if (roadEquipment != RoadEquipment.UNDEF) {
            // Only the label falls back to an empty string when there is no context. The row text
            // comes from the enum's string resource.
            adapter.add(Pair<String, String>(context?.getString(R.string.mountain_weather_equipment) ?: "", getString(roadEquipment.text)))
        }
        if (roadSurface != RoadSurface.UNDEF) {
            adapter.add(Pair<String, String>(context?.getString(R.string.mountain_weather_pavement_state) ?: "", getString(roadSurface.text)))
        }
        recyclerView.adapter = adapter
        stateDelegate.setState(UIStateDelegate.UIState.DATA)
        setEnabledSwipeRefreshLayout(false)
    }

    /**
     * Intentionally empty, because both values arrive as fragment arguments.
     */
    override fun load(maxCache: Int) {}

}
