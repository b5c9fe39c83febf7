/*
 * Runs an NFC ski scan and reports the scanned ski back to the parent fragment. onStart checks
 * that NFC is available and enabled and shows an error screen for either problem; otherwise it
 * starts a scan with a timeout posted on a main-thread Handler. onStop cancels both the scan and
 * the timeout. When SkiScanner reports a ski, the ski is stored in the RossignolViewModel scoped
 * to the parent fragment, and the fragment navigates up once it is resumed.
 */
package fr.zenberel.skiplus.modules.rossignol.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import fr.zenberel.skiplus.modules.rossignol.R
import fr.zenberel.skiplus.modules.rossignol.core.RossignolViewModel
import fr.zenberel.skiplus.modules.rossignol.core.data.model.Ski
import fr.zenberel.skiplus.modules.rossignol.core.nfc.SkiScanner
import fr.zenberel.skiplus.modules.rossignol.databinding.LpSpRossignolScanFragmentBinding

/**
 * Display NFC ski scan fragment.
 *
 * If NFC is not available on the device an error is shown. If NFC is disabled, user is prompted
 * to open the NFC settings.
 */
class ScanFragment : Fragment(), SkiScanner.OnSkiDiscoveredListener {
  private var _binding: LpSpRossignolScanFragmentBinding? = null
  private val binding: LpSpRossignolScanFragmentBinding get() = _binding!!

  /**
   * Scoped to the parent fragment, so other fragments under the same parent get this instance and
   * can read the scanned ski.
   */
  private lateinit var model: RossignolViewModel

  private lateinit var handler: Handler
  /**
   * Runs if it is still posted SCAN_TIMEOUT ms after startScanning. It stops the scan and shows a
   * not-found error whose button calls startScanning, which starts a new scan and a new timeout.
   */
  private val scanTimeout = Runnable {
    SkiScanner.stopScan(requireActivity())
    displayError(
      R.string.lp_sp_rossignol_scan_nfc_not_found_title,
      R.string.lp_sp_rossignol_scan_nfc_not_found_description,
      R.string.lp_sp_rossignol_scan_nfc_not_found_btn,
      ::startScanning
    )
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    _binding = LpSpRossignolScanFragmentBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    model = ViewModelProvider(requireParentFragment()).get(RossignolViewModel::class.java)
    // The main looper makes the timeout run on the UI thread, where it changes views.
    handler = Handler(Looper.getMainLooper())
    SkiScanner.addListener(this)
  }

  override fun onDestroy() {
    super.onDestroy()
    SkiScanner.removeListener(this)
    handler.removeCallbacks(scanTimeout)
  }

  override fun onStart() {
    super.onStart()

    // Without NFC, only a title and description are shown; no button appears because buttonText
    // stays null.
    if (!SkiScanner.isNfcAvailable(requireActivity())) {
      displayError(
        R.string.lp_sp_rossignol_scan_no_nfc_title,
        R.string.lp_sp_rossignol_scan_no_nfc_description
      )
      return
    }

    if (!SkiScanner.isNfcEnabled(requireActivity())) {
      // The button opens the system NFC settings. When the user comes back, onStart runs again and
      // checks the NFC state afresh.
      displayError(
        R.string.lp_sp_rossignol_scan_nfc_disable_title,
        buttonText = R.string.lp_sp_rossignol_scan_nfc_disable_btn,
        buttonCallback = { SkiScanner.openNfcSettings(requireActivity()) }
      )
      return
    }

    startScanning()
  }

  /**
   * Stops any running scan and its timeout; onStart starts a new scan when the fragment returns.
   */
  override fun onStop() {
    handler.removeCallbacks(scanTimeout)
    SkiScanner.stopScan(requireActivity())
    super.onStop()
  }

  override fun onSkiDiscovered(ski: Ski) {
    // launchWhenResumed holds the navigation until the fragment is resumed, so a ski reported
    // while stopped is handled only on return.
    lifecycleScope.launchWhenResumed {
      openSkiDetailFragment(ski)
    }
  }

  // region Private methods

  private fun startScanning() {
    displayScanIndicator()
    SkiScanner.startScan(requireActivity())
    // The timeout is posted again on each call. A retry only happens after the previous timeout
    // has already run, so one timeout is pending at a time.
    handler.postDelayed(scanTimeout, SCAN_TIMEOUT)
  }

  private fun displayError(
    title: Int? = null,
    description: Int? = null,
    buttonText: Int? = null,
    buttonCallback: (() -> Unit)? = null,
  ) {
    // Only the parts passed in are changed; views for null arguments keep their earlier visibility
    // and text.
    binding.scanIndicator.visibility = View.GONE
    binding.image.visibility = View.VISIBLE

    title?.let {
      binding.title.setText(it)
      binding.title.visibility = View.VISIBLE
    }

    description?.let {
      binding.description.setText(it)
      binding.description.visibility = View.VISIBLE
    }

    buttonText?.let {
      binding.button.setText(it)
      // Replaces any earlier click listener, so the button runs only the callback from the latest
      // error.
      binding.button.setOnClickListener { buttonCallback?.invoke() }
      binding.button.visibility = View.VISIBLE
    }
  }

  private fun displayScanIndicator() {
    binding.image.visibility = View.GONE
    binding.title.visibility = View.GONE
    binding.button.visibility = View.GONE
    // The description view is reused to show the in-progress message while the other error views
    // are hidden.
    binding.description.setText(R.string.lp_sp_rossignol_scan_in_progress_title)
    binding.description.visibility = View.VISIBLE
    binding.scanIndicator.visibility = View.VISIBLE
  }

  private fun openSkiDetailFragment(ski: Ski) {
    // The ski is stored before navigateUp so that the destination reached can read it from the
    // shared view model.
    model.setScannedSki(ski)
    findNavController().navigateUp()
  }

  // endregion

  companion object {
    /**
     * In milliseconds, as postDelayed expects, so a scan gives up after ten seconds.
     */
    const val SCAN_TIMEOUT = 10_000L
  }
}
