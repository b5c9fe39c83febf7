/*
 * Binds a list of Challenge objects into RecyclerView rows built from a layout the caller
 * supplies. Each ViewHolder looks up its views once, when it is created. onBindViewHolder then
 * fills them from the item at the given position: background colour, name, badge counter, capped
 * progress and two images whose URLs start with the configured web-service URL. A tap on a row
 * passes that row's challenge to the click callback.
 */
package fr.zenberel.skiplus.modules.stations.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import fr.zenberel.modules.common.list.ArrayListRecyclerAdapter
import fr.zenberel.modules.common.utils.ColorUtils
import fr.zenberel.skiplus.modules.stations.R
import fr.zenberel.skiplus.modules.tracking.ui.utils.SkiPlusImageUtils
import fr.zenberel.skiplus.modules.trackingcore.core.model.Challenge
import fr.zenberel.skiplus.modules.trackingcore.core.model.ConfigHelper

/**
 * The type Challenge list adapter.
 * @param context The context
 * @param resource The layout of items
 * @param onChallengeClickListener The listener to call when challenge is clicked
 */
class ChallengeListAdapter(
    context: Context,
    private val resource: Int,
    private val onChallengeClickListener: ((Challenge) -> (Unit))
) : ArrayListRecyclerAdapter<Challenge, ChallengeListAdapter.ViewHolder>() {

    /**
     * Read once at construction, so every image path in this adapter is resolved against the same
     * base URL.
     */
    private val baseUrlImage: String

    init {
        this.baseUrlImage = ConfigHelper.getInstance(context).urlWebService
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val view = LayoutInflater.from(parent.context).inflate(resource, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The item is asserted non-null below with !!, so a null entry at this position throws
        // during binding.
        val challenge = getItem(position)

        //Background color
        holder.backgroundImage.setBackgroundColor(ColorUtils.parseColor(challenge!!.backgroundColor, 0xdddddd))

        //Title
        holder.titleTextView.text = challenge.name

        //Count
        if (challenge.nbBadge > 0) {
            // Shows badges won over the total; for example, 3 won of 10 gives 3/10.
            holder.counterTextView.text = "${challenge.nbBadgeWon}/${challenge.nbBadge}"
        } else {
            // Cleared explicitly because holders are recycled, so a reused row would otherwise
            // keep the previous challenge's counter.
            holder.counterTextView.text = ""
        }

        //ProgressBar
        if (challenge.percentage < 100f) {
            // toInt truncates, so 42.7 becomes 42; values of 100 or more are capped at 100.
            holder.progressBar.progress = challenge.percentage.toInt()
        } else {
            holder.progressBar.progress = 100
        }


        //Images
        SkiPlusImageUtils.loadSmallThenBig(baseUrlImage+challenge.image, holder.frontImage, true, false)
        // The path is concatenated directly onto the base URL, so any separator must already be in
        // one of the two strings.
        SkiPlusImageUtils.loadSmallThenBig(baseUrlImage+challenge.background, holder.backgroundImage, false, true)

        holder.itemView.setOnClickListener {
            // The listener is set again on every bind, so a recycled row reports the challenge it
            // currently shows.
            onChallengeClickListener.invoke(challenge)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val frontImage: ImageView = itemView.findViewById(R.id.frontImage)
        val backgroundImage: ImageView = itemView.findViewById(R.id.backgroundImage)
        val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
        val counterTextView: TextView = itemView.findViewById(R.id.counterTextView)
        val progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)
    }
}
