/*
 * Lists the skis held in the shared view model and leads to the scan and edit screens. The list
 * observer swaps between the RecyclerView and an empty message. Tapping a row, or any ski that
 * arrives in scannedSki, stores it as the selected ski before navigating, so the edit screen
 * observes it. The add button opens the scan screen.
 */
package fr.zenberel.skiplus.modules.rossignol.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import fr.zenberel.skiplus.modules.rossignol.core.RossignolViewModel
import fr.zenberel.skiplus.modules.rossignol.core.data.model.Ski
import fr.zenberel.skiplus.modules.rossignol.databinding.LpSpRossignolSkiListFragmentBinding
import fr.zenberel.skiplus.modules.rossignol.ui.adapter.SkiListAdapter

class SkiListFragment : Fragment() {

    private lateinit var adapter: SkiListAdapter
    private lateinit var model: RossignolViewModel

    private var _binding: LpSpRossignolSkiListFragmentBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = LpSpRossignolSkiListFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Parent-fragment scope shares this instance with the detail and scan screens.
        model = ViewModelProvider(requireParentFragment()).get(RossignolViewModel::class.java)

        adapter = SkiListAdapter(object : SkiListAdapter.OnSelectListener {
            override fun onSelect(ski: Ski) {
                editSki(ski)
            }
        })

        binding.addBtn.setOnClickListener {
            addSki()
        }

        binding.skiList.run {
            layoutManager = LinearLayoutManager(binding.skiList.context)
            // Inside run, a bare adapter would refer to the RecyclerView's own property, so the
            // fragment's field is qualified.
            adapter = this@SkiListFragment.adapter
        }

        model.skis.observe(viewLifecycleOwner) {
            // An empty list is not submitted, so the adapter keeps its old rows, only hidden.
            if (it.isEmpty()) {
                binding.emptyMessage.visibility = View.VISIBLE
                binding.skiList.visibility = View.GONE
            } else {
                adapter.submitList(it)
                binding.skiList.visibility = View.VISIBLE
                binding.emptyMessage.visibility = View.GONE
            }
        }

        model.scannedSki.observe(viewLifecycleOwner) { ski ->
            if (ski != null) {
                // The value is cleared before navigating so that re-observing it when this view is
                // recreated does not open the editor again.
                model.setScannedSki(null)
                editSki(ski)
            }
        }
    }

    private fun addSki() {
        findNavController().navigate(SkiListFragmentDirections.actionStartScan())
    }

    private fun editSki(ski: Ski) {
        // Set first, so the detail screen's observer already has a ski when it attaches.
        model.setSelectedSki(ski)
        findNavController().navigate(SkiListFragmentDirections.actionEditSki())
    }
}
