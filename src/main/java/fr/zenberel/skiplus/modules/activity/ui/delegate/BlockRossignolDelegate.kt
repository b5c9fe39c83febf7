/*
 * Shows this block only when RunRepository returns run metadata for the given date, then wires the
 * details button to the supplied callback. Otherwise the block is hidden. The repository is built
 * once from the binding's context and queried again on each update call.
 */
package fr.zenberel.skiplus.modules.activity.ui.delegate

import android.view.View
import fr.zenberel.skiplus.modules.activity.databinding.DetailActivityBlockRossignolBinding
import fr.zenberel.skiplus.modules.rossignol.core.repository.RunRepository
import org.joda.time.LocalDate

class BlockRossignolDelegate(private var binding: DetailActivityBlockRossignolBinding,
                             private val date : LocalDate,
                             private val onShowDetailsClicked: () -> Unit) {

    private val runRepository = RunRepository(binding.root.context)

    fun update () {
        if (runRepository.getRunMetadataOfDay(date).isEmpty()) {
            binding.root.visibility = View.GONE
        }
        else {
            binding.root.visibility = View.VISIBLE

            binding.showDetailsBtn.setOnClickListener {
                onShowDetailsClicked()
            }
        }
    }
}
