/*
 * Shows the ski held in the shared view model's selectedSki and lets the user rename it or, for an
 * existing ski, delete it. onViewCreated observes that value, and each non-null emission fills the
 * fields, sets the button texts and rebinds the click handlers through updateUI. Both actions
 * report back to the view model and then pop this screen off the navigation stack. NFC scanning is
 * stopped whenever the fragment leaves the foreground.
 */
package fr.zenberel.skiplus.modules.rossignol.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import fr.zenberel.modules.common.utils.DialogUtils
import fr.zenberel.skiplus.modules.rossignol.R
import fr.zenberel.skiplus.modules.rossignol.core.RossignolViewModel
import fr.zenberel.skiplus.modules.rossignol.core.data.model.Ski
import fr.zenberel.skiplus.modules.rossignol.core.nfc.SkiScanner
import fr.zenberel.skiplus.modules.rossignol.databinding.LpSpRossignolSkiDetailFragmentBinding

class SkiDetailFragment : Fragment() {

    private var _binding: LpSpRossignolSkiDetailFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any earlier or later access throws
     * because the backing field is null.
     */
    private val binding get() = _binding!!
    private lateinit var model: RossignolViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = LpSpRossignolSkiDetailFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view hierarchy be collected while the fragment
        // instance lives on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to the parent fragment, so this is the same instance SkiListFragment fills before
        // navigating here.
        model = ViewModelProvider(requireParentFragment()).get(RossignolViewModel::class.java)
        model.selectedSki.observe(viewLifecycleOwner) {
            if (it != null) {
                updateUI(it.ski, it.isNew)
            }
        }
    }

    private fun updateUI(ski: Ski, new: Boolean) {

        // A ski without a name shows the default name, so confirming unchanged saves that default
        // text.
        binding.name.editText?.setText(ski.name ?: getString(R.string.lp_sp_rossignol_ski_default_name))
        // Missing hardware or software versions are shown as "?" in the formatted model line.
        binding.model.editText?.setText(binding.model.context.getString(
            R.string.lp_sp_rossignol_ski_model,
            ski.model,
            ski.hardwareVersion ?: "?",
            ski.softwareVersion ?: "?",
            ski.size))

        // Each updateUI call replaces the previous listener, so a click always acts on the latest
        // emitted ski.
        binding.validate.setOnClickListener {

            // Falls back to an empty string when the input layout has no edit text.
            val text = binding.name.editText?.text?.toString() ?: ""
            model.editSkiName(ski, text)

            findNavController().navigateUp()
        }

        // The new flag picks the texts and which extra view is shown; the delete button appears
        // only for existing skis.
        if (new) {
            binding.description.setText(getString(R.string.lp_sp_rossignol_associate_description))
            binding.validate.setText(R.string.lp_sp_rossignol_associate_btn)
            binding.successImage.visibility = View.VISIBLE
        } else {
            binding.description.setText(getString(R.string.lp_sp_rossignol_edit_description))
            binding.validate.setText(R.string.lp_sp_rossignol_edit_btn)
            binding.delete.visibility = View.VISIBLE
            binding.delete.setOnClickListener {

                DialogUtils.confirmDialog(
                    context,
                    0,
                    R.string.lp_sp_rossignol_delete_confirm_message,
                ) { _, _ ->
                    model.deleteSki(ski)
                    findNavController().navigateUp()
                }.show()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        SkiScanner.stopScan(requireActivity())
    }
}
