/*
 * Shows label and value string pairs in a RecyclerView. Each holder inflates a row layout and
 * looks up its two TextViews once, and each bind copies the pair at that position into them.
 */
package fr.zenberel.modules.mountainweather.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import fr.zenberel.modules.common.list.ArrayListRecyclerAdapter
import fr.zenberel.modules.mountainweather.R

/**
 * Rows are label and value pairs, e.g. "Equipment" and "Chains required".
 */
class RoadInfoAdapter : ArrayListRecyclerAdapter<Pair<String, String>, RoadInfoAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView without adding it, since RecyclerView attaches rows itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.lp_mountain_weather_road_info_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Both texts are set on every bind, so a recycled row keeps nothing from its earlier item.
        val item = getItem(position)
        holder.label.text = item.first
        holder.value.text = item.second
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val label: TextView = itemView.findViewById(R.id.label)
        internal val value: TextView = itemView.findViewById(R.id.value)
    }
}
