/*
 * Shows bulletin entries, each a title and a description, in a RecyclerView. Items come from the
 * ArrayListRecyclerAdapter base through getItem, and each row inflates the bulletin item layout.
 */
package fr.zenberel.modules.mountainweather.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import fr.zenberel.modules.common.list.ArrayListRecyclerAdapter
import fr.zenberel.modules.mountainweather.R

class BulletinAdapter : ArrayListRecyclerAdapter<BulletinAdapter.Info, BulletinAdapter.ViewHolder>() {

    data class Info(val title: String, val description: String)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.lp_mountain_weather_bulletin_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * Binding overwrites both text views, so a row recycled from an earlier position shows only
     * the new item's strings.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.tvRoadInfo.text = item.title
        holder.description.text = item.description
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal val tvRoadInfo: TextView = itemView.findViewById(R.id.tvRoadInfo)
        internal val description: TextView = itemView.findViewById(R.id.description)
    }
}
