/*
 * Renders one favorite row with the item name, its app's name, an image loaded by Picasso, and a
 * favorite toggle whose icon colour follows FavoriteManager's state. setItem must be called on
 * each bind. It replaces both click listeners, so a recycled row never keeps the previous item's
 * handlers.
 */
package fr.zenberel.modules.favourites.ui

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat

import com.squareup.picasso.Picasso

import fr.zenberel.modules.common.favorite.FavoriteManager
import fr.zenberel.modules.common.model.item.BaseItem
import fr.zenberel.modules.common.utils.ColorUtils
import fr.zenberel.modules.common.utils.DrawableUtils
import fr.zenberel.modules.common.widget.StaticWidgetView
import fr.zenberel.modules.favourites.R

class FavoriteItemView(parent: ViewGroup) : StaticWidgetView(parent, "FAVORITE") {

    /**
     * Each view is looked up once per holder and may be null, so every use below is guarded, and a
     * layout missing one of these ids just skips that part.
     */
    private var appName: TextView? = itemView.findViewById(R.id.app_name)
    private var favorite: ImageView? = itemView.findViewById(R.id.favorite)
    private var image: ImageView? = itemView.findViewById(R.id.image)

    fun setItem(item: BaseItem, appName: String?, listener: View.OnClickListener) {
        val context = itemView.context
        name?.let { it.text = item.name }
        this.appName?.let { it.text = appName ?: "" }
        image?.let {
            // fit and centerCrop make Picasso scale the image to the view's measured size, and the
            // placeholder shows until the image loads.
            it.scaleType = ImageView.ScaleType.CENTER_CROP
            Picasso.get()
                    .load(item.imageURL)
                    .placeholder(R.drawable.widget_placeholder)
                    .fit()
                    .centerCrop()
                    .into(it)
        }
        favorite?.let {
            setFavoriteIcon(context, it, item)
            it.setOnClickListener { v ->
                if (FavoriteManager.isSubscriptionMode())
                    FavoriteManager.toggle(context, item, context.getString(R.string.lp_favorite_added_to_subscriptions),
                            context.getString(R.string.lp_favorite_removed_from_subscriptions))
                else
                    FavoriteManager.toggle(context, item)
                // The icon is recomputed after the toggle so it shows the new state right away.
                setFavoriteIcon(context, it, item)
            }
        }
        itemView.setOnClickListener { listener.onClick(itemView) }
    }

    private fun setFavoriteIcon(context: Context, iconView: ImageView, item: BaseItem) {
        // The icon uses the primary theme colour when the item is a favorite and light grey
        // otherwise.
        val color =
                if (FavoriteManager.contains(context, item))
                    ColorUtils.getColorFromAttr(context, R.attr.zenberel_color_primary)
                else
                    ContextCompat.getColor(context, R.color.light_grey)
        val resId = FavoriteManager.getActionIconDrawable(context, item, true)
        iconView.setImageDrawable(DrawableUtils.getTintedDrawable(context.resources, resId, color))
        // The same colour is applied both to the drawable and as the view's tint list.
        ImageViewCompat.setImageTintList(iconView, ColorStateList.valueOf(color))
    }

}
