/*
 * Shows a fixed list of RunMetadata in a RecyclerView. Each row shows the run's start time and its
 * distance in metres. Below that it adds one text line for each AnalyseResult property, found
 * through Kotlin reflection, or a single placeholder line when the run has no result yet. The item
 * count and the rows follow the list given to the constructor.
 */
package fr.zenberel.skiplus.modules.rossignol.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fr.zenberel.skiplus.modules.rossignol.core.data.model.RunMetadata
import fr.zenberel.skiplus.modules.rossignol.databinding.LpSpRossignolRunItemViewBinding
import kotlin.reflect.full.declaredMemberProperties
import org.joda.time.Instant

class RunListAdapter(
    private val listOfRunMetadata: List<RunMetadata>
) :
    RecyclerView.Adapter<RunListAdapter.ViewHolder>() {

    class ViewHolder(
        val binding: LpSpRossignolRunItemViewBinding
    ) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int {
        return listOfRunMetadata.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = LpSpRossignolRunItemViewBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val metaData = listOfRunMetadata[position]
        // The timestamp is in epoch milliseconds; the DateTime uses the default zone, and its
        // toString prints ISO 8601.
        val date = Instant.ofEpochMilli(metaData.timestamp).toDateTime()

        holder.binding.date.text = date.toString()
        holder.binding.distance.text = "${metaData.distance} m"

        // Holders are recycled, so without this the lines of a run bound earlier would pile up
        // under the new one.
        holder.binding.analyseResultList.removeAllViews()
        metaData.analyseResult?.let { analyseResult ->
            for (par in RunMetadata.AnalyseResult::class.declaredMemberProperties) {
                val textView = TextView(holder.binding.analyseResultList.context)
                // par.get reads the property from this result, so each line shows the property's
                // name, a colon and its current value.
                textView.text = "${par.name}: ${par.get(analyseResult)}"
                textView.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )

                holder.binding.analyseResultList.addView(textView)
            }
        } ?: run {
            val textView = TextView(holder.binding.analyseResultList.context)
            textView.text = "Not yet analyzed"
            textView.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            holder.binding.analyseResultList.addView(textView)
        }
    }

}
