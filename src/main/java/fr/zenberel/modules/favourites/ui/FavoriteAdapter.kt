/*
 * Binds favorite items to FavoriteItemView rows and labels each row with the name of the first app
 * whose versions contain the item's appId.
 */
package fr.zenberel.modules.favourites.ui

import android.view.ViewGroup

import fr.zenberel.modules.appswitch.core.model.AppVersion
import fr.zenberel.modules.common.list.ArrayListRecyclerAdapter
import fr.zenberel.modules.common.model.item.BaseItem

class FavoriteAdapter(private val apps: List<AppVersion>?) : ArrayListRecyclerAdapter<BaseItem, FavoriteItemView>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteItemView {
        return FavoriteItemView(parent)
    }

    override fun onBindViewHolder(holder: FavoriteItemView, position: Int) {
        val item = getItem(position)
        // When the app list is null or nothing matches, the name is null, and the view shows it as
        // empty text.
        val app = apps?.firstOrNull { app -> app.versions?.contains(item.appId) ?: false }
        holder.setItem(item, app?.name) { fireOnClick(position) }
    }

}
