/*
 * Builds an article's header from the dynamic article tile and appends it to the given container.
 * A tap on the header image opens ImagesPagerActivity_ with only that image.
 */
package fr.zenberel.modules.article.ui.blocks

import android.content.Context
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import fr.zenberel.modules.common.AddToDashboardInterface
import fr.zenberel.modules.common.location.LocationManager_
import fr.zenberel.modules.common.model.item.Article
import fr.zenberel.modules.common.ui.ImagesPagerActivity_
import fr.zenberel.modules.dynamic.core.model.Item
import fr.zenberel.modules.dynamic.ui.tile.DynamicArticleView
import fr.zenberel.modules.dynamic.ui.tile.DynamicLayoutType

class HeaderDelegate(private val fragment: Fragment) {

    /**
     * The tile is configured and filled before its view is appended; each call adds one more
     * header view to the container.
     */
    fun init(context: Context, view: ViewGroup, article: Article, addToDashboardInterface: AddToDashboardInterface?) {
        val locationManager = LocationManager_.getInstance_(context)
        val articleView = DynamicArticleView(view, DynamicLayoutType.DYNAMIC_ARTICLE_BOTTOM_IMG, null)
        articleView.setLocationManager(locationManager)
        articleView.setAddToDashboardInterface(addToDashboardInterface)
        articleView.setOnImageClickedListener { url -> onImageClicked(url) }
        articleView.setData(context, Item.create(article))

        view.addView(articleView.itemView)
    }

    private fun onImageClicked(url: String) {
        // A one-element list, so clickedPosition 0 always points at the tapped image.
        ImagesPagerActivity_.intent(fragment.context).urls(arrayListOf(url)).clickedPosition(0).menuShareIsPresent(true).start()
    }

}
