/*
 * RecyclerView adapter that shows one image per URL, loads each with Picasso and hands the tapped
 * URL to a callback.
 */
package fr.zenberel.modules.article.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import fr.zenberel.modules.article.R

class PicturesAdapter(private val urls: List<String>, private val onImageClicked: (String) -> Unit) : RecyclerView.Adapter<PicturesAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return urls.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.lp_article_complex_block_picture_item, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val url = urls[position]

        // With a width of 0 and a height of 300, Picasso sizes the image to 300 px high and keeps
        // its aspect ratio; the placeholder shows until loading ends.
        Picasso.get()
                .load(url)
                .resize(0, 300)
                .placeholder(R.drawable.widget_placeholder)
                .into(holder.picture)

        // The listener captures the URL of this binding, and rebinding replaces it, so recycled
        // holders report their current item.
        holder.itemView.setOnClickListener { onImageClicked.invoke(url) }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val picture: ImageView = itemView.findViewById(R.id.picture)
    }
}
