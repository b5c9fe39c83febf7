/*
 * Lists maps in a RecyclerView. Each row shows the map name, its friend count and a marker shown
 * only when the user is on that map. Tapping a row passes its Map to onMapSelected.
 */
package fr.zenberel.skiplus.modules.myfriends.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import fr.zenberel.skiplus.modules.myfriends.R
import fr.zenberel.skiplus.modules.myfriends.core.model.Map

class MapSelectorAdapter(val onMapSelected: (map: Map) -> Unit) :
    RecyclerView.Adapter<MapSelectorAdapter.MapViewHolder>() {
    /**
     * Public and directly settable. Assigning it sends no notify call, so the caller must refresh
     * the adapter itself.
     */
    var maps: List<Map> = emptyList()

    override fun getItemCount(): Int = maps.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MapViewHolder =
        MapViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.lp_sp_myfriends_item_map_selector, parent, false)
        )

    override fun onBindViewHolder(holder: MapViewHolder, position: Int) {
        val map = maps[position]
        with(holder.view.context) {
            holder.view.setOnClickListener { onMapSelected(map) }
            holder.name.text = map.name
            holder.friendsNumber.text = map.nbFriends.toString()
            // Both branches set visibility because holders are recycled. Setting only VISIBLE
            // would leave the marker showing on a reused row for a map without the user.
            if (map.containsUser) holder.userMarker.visibility = View.VISIBLE
            else holder.userMarker.visibility = View.GONE
        }
    }

    class MapViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val userMarker: AppCompatImageView = view.findViewById(R.id.user_marker)
        val name: AppCompatTextView = view.findViewById(R.id.name)
        val friendIcon: AppCompatImageView = view.findViewById(R.id.friend_icon)
        val friendsNumber: AppCompatTextView = view.findViewById(R.id.friends_number)
        val detailsButton: AppCompatImageView = view.findViewById(R.id.details_btn)
    }
}
