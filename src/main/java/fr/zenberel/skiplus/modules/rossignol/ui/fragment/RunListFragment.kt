/*
 * Shows the runs recorded on one day as a vertical list. onViewCreated reads that day's run
 * metadata from a RunRepository built on the view's context and gives it to a RunListAdapter. The
 * protected date must be assigned before the view is created, otherwise the read throws
 * UninitializedPropertyAccessException.
 */
package fr.zenberel.skiplus.modules.rossignol.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.LinearLayoutManager

import fr.zenberel.modules.common.AbstractModuleFragment
import fr.zenberel.skiplus.modules.rossignol.R
import fr.zenberel.skiplus.modules.rossignol.core.repository.RunRepository
import fr.zenberel.skiplus.modules.rossignol.databinding.LpSpRossignolRunListFragmentBinding
import fr.zenberel.skiplus.modules.rossignol.ui.adapter.RunListAdapter

import org.joda.time.LocalDate

/**
 * Display list of runs for a specific date.
 */
open class RunListFragment : AbstractModuleFragment() {
  private var _binding: LpSpRossignolRunListFragmentBinding? = null
  /**
   * Valid only between onCreateView and onDestroyView, because onDestroyView sets the backing
   * field to null.
   */
  private val binding get() = _binding!!

  /**
   * Nothing here assigns it, so a subclass must set it before onViewCreated runs.
   */
  protected lateinit var date: LocalDate

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    _binding = LpSpRossignolRunListFragmentBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }

  override fun setupTopBarConfig(context: Context) {
    super.setupTopBarConfig(context)
    topBarConfig.title = getString(R.string.lp_sp_rossignol_title)
    topBarConfig.logo = AppCompatResources.getDrawable(context, R.drawable.lp_sp_rossignol_logo)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val context = binding.root.context
    // The repository is read synchronously on the calling thread, once for each view creation. The
    // list reflects the data at that moment.
    val runs = RunRepository(context).getRunMetadataOfDay(date)
    binding.runList.layoutManager = LinearLayoutManager(context)
    binding.runList.adapter = RunListAdapter(runs)
  }

}
