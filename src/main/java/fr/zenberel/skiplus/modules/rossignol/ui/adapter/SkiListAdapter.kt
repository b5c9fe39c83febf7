/*
 * Shows skis in a RecyclerView through ListAdapter, which compares each submitted list with the
 * old one using DiffUtilCallback and updates only the rows that changed. Each row shows the ski's
 * name and a formatted model line. Tapping the card passes that ski to the OnSelectListener given
 * to the constructor.
 */
package fr.zenberel.skiplus.modules.rossignol.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import fr.zenberel.skiplus.modules.rossignol.R
import fr.zenberel.skiplus.modules.rossignol.core.data.model.Ski
import fr.zenberel.skiplus.modules.rossignol.databinding.LpSpRossignolSkiItemBinding

class SkiListAdapter(
    private val listener: OnSelectListener
) : ListAdapter<Ski, SkiListAdapter.ViewHolder>(DiffUtilCallback) {

    interface OnSelectListener {
        fun onSelect(ski: Ski)
    }

    class ViewHolder(
        val binding: LpSpRossignolSkiItemBinding,
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = LpSpRossignolSkiItemBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)

        holder.binding.apply {
            name.text = item.name
            // A null model, hardware version or software version is shown as "?", while size goes
            // into the format string as it is.
            model.text = root.context.getString(
                R.string.lp_sp_rossignol_ski_model,
                item.model ?: "?",
                item.hardwareVersion ?: "?",
                item.softwareVersion ?: "?",
                item.size
            )

            // Each bind sets a new listener, so a recycled card reports the ski it now shows
            // rather than an earlier one.
            card.setOnClickListener {
                listener.onSelect(item)
            }
        }
    }

    object DiffUtilCallback : DiffUtil.ItemCallback<Ski>() {
        override fun areItemsTheSame(oldSki: Ski, newSki: Ski): Boolean {
            // Identity is the id alone, so a renamed ski that keeps its id is updated in place
            // rather than removed and inserted.
            return oldSki.id == newSki.id
        }

        override fun areContentsTheSame(oldSki: Ski, newSki: Ski): Boolean {
            // Every field shown on the row is compared (a data class), so any change to them rebinds the row.
            return oldSki == newSki
        }
    }
}
