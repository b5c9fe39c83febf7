/*
 * Shows a horizontal strip of an article's pictures, but only when there is more than one picture.
 * A tap opens ImagesPagerActivity_ on the whole list, starting at the tapped picture.
 */
package fr.zenberel.modules.article.ui.blocks

import android.content.Context
import android.view.ViewStub
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import fr.zenberel.modules.article.R
import fr.zenberel.modules.article.ui.adapter.PicturesAdapter
import fr.zenberel.modules.common.model.item.Article
import fr.zenberel.modules.common.ui.ImagesPagerActivity_
import fr.zenberel.modules.common.utils.MarginItemDecoration

class PicturesDelegate(private val fragment: Fragment,
                       article: Article?,
                       viewStub: ViewStub?)
    : BlockDelegate(article, viewStub) {

    /**
     * Assigned only when the section is inflated; onImageClicked runs only through the adapter
     * built after that assignment.
     */
    lateinit var urls: List<String>

    override fun init(context: Context) {
        val pictures = article.pictures ?: emptyList()
        // A single picture adds no section: with one picture the size is 1, the test fails and the
        // stub stays uninflated.
        if (pictures.size > 1 && viewStub != null && viewStub.get() != null) {
            val inflatedLayout = viewStub.get().inflate()

            val title = inflatedLayout.findViewById<TextView>(R.id.header)
            applySectionStyle(title, R.string.article_section_pictures)

            // Pictures without a URL are dropped, so urls can be shorter than pictures.
            urls = pictures.mapNotNull { it.url }

            val recyclerView = inflatedLayout.findViewById<RecyclerView>(R.id.pictures)
            recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.adapter = PicturesAdapter(urls, ::onImageClicked)
            // Item spacing comes from the card padding dimension, passed along with 0.
            recyclerView.addItemDecoration(MarginItemDecoration(context.resources.getDimensionPixelSize(R.dimen.article_block_card_padding), 0))
        }

    }

    private fun onImageClicked(url: String) {
        // indexOf finds the first match, so a duplicated URL opens at its first occurrence.
        ImagesPagerActivity_.intent(fragment.context).urls(ArrayList(urls)).clickedPosition(urls.indexOf(url)).menuShareIsPresent(true).start()
    }
}
