/*
 * Runs a bottom sheet that asks for fine location and then background location before turning on
 * background tracking. onViewCreated starts at the first missing step. The fine-location step sets
 * the sheet's texts and buttons, and the first launcher's result either moves on to the background
 * step or dismisses the sheet. The background step enables tracking at once if the permission is
 * already held; otherwise it explains the request (R and later) or shows the system prompt
 * directly. initTracking always closes the sheet after enabling tracking.
 */
package fr.zenberel.skiplus.modules.backgroundtracking.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import fr.zenberel.modules.common.utils.StringUtils
import fr.zenberel.skiplus.modules.backgroundtracking.R
import fr.zenberel.skiplus.modules.backgroundtracking.core.BackgroundTrackingManager

class PermissionDialog : BottomSheetDialogFragment() {

    /**
     * These are assigned in onCreateView, so every setup method must run after it.
     */
    private lateinit var description: TextView
    private lateinit var acceptButton: Button
    private lateinit var declineButton: Button

    /**
     * all() returns true on an empty map, so an empty result also counts as granted and leads on
     * to the background step.
     */
    private val requestLocationPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { areGranted: Map<String, Boolean> ->
            val allGranted = areGranted.all { it.value }
            if (allGranted) {
                setupBackgroundLocationPermissionRequest()
            } else {
                dismiss()
            }
        }

    /**
     * The granted flag is ignored, so tracking is enabled whether the user grants or refuses
     * background access.
     */
    private val requestBackgroundLocationPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) {
            initTracking()
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.lp_backgroundtracking_permissions_dialog, container, false)
        description = v.findViewById(R.id.description)
        acceptButton = v.findViewById(R.id.accept_btn)
        declineButton = v.findViewById(R.id.decline_btn)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If both permissions are already held, neither branch runs and the inflated layout stays
        // as it is.
        if (!checkLocationPermission()) {
            setupLocationPermissionRequest()
        } else if (!checkBackgroundLocationPermission()) {
            setupBackgroundLocationPermissionRequest()
        }
    }

    private fun checkLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun checkBackgroundLocationPermission(): Boolean {
        // Below Q there is no separate background permission, so holding fine location is enough.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            checkLocationPermission()
        } else {
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    private fun setupLocationPermissionRequest() {
        // Checks again first, so if fine location is already held it goes straight to the
        // background step.
        if (checkLocationPermission()) {
            setupBackgroundLocationPermissionRequest()
        } else {
            description.setText(R.string.lp_backgroundtracking_permissions_location_description)
            acceptButton.setText(R.string.lp_backgroundtracking_permissions_location_accept_button)
            acceptButton.setOnClickListener { requestLocationPermission() }
            declineButton.setText(R.string.lp_backgroundtracking_permissions_location_decline_button)
            declineButton.setOnClickListener { dismiss() }
        }
    }

    private fun setupBackgroundLocationPermissionRequest() {
        if (checkBackgroundLocationPermission()) {
            initTracking()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            with(requireContext()) {
                val backgroundPermissionOptionLabel: CharSequence = packageManager
                    .backgroundPermissionOptionLabel
                description.text = StringUtils.fromHtml(
                    getString(
                        R.string.lp_backgroundtracking_permissions_bg_location_description
                        , backgroundPermissionOptionLabel
                    )
                )
                acceptButton.setText(R.string.lp_backgroundtracking_permissions_bg_location_accept_button)
                declineButton.setText(R.string.lp_backgroundtracking_permissions_bg_location_decline_button)
                acceptButton.setOnClickListener { requestBackgroundLocationPermission() }
                // Declining still enables tracking with foreground access only; initTracking
                // already dismisses, so the later dismiss() repeats it.
                declineButton.setOnClickListener {
                    initTracking()
                    dismiss()
                }
            }
        } else {
            // On Q the system has no background option label to quote, so the system prompt is
            // shown directly.
            requestBackgroundLocationPermission()
        }
    }

    private fun requestLocationPermission() {
        // On Q exactly, both permissions go in one prompt. From R on, background location must be
        // asked separately, and the launcher's callback does that through
        // setupBackgroundLocationPermissionRequest.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q)
            requestLocationPermissionLauncher.launch(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
                )
            )
        else
            requestLocationPermissionLauncher.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))
    }

    private fun requestBackgroundLocationPermission() {
        // Below Q this falls back to the fine-location prompt. Its result re-enters
        // setupBackgroundLocationPermissionRequest, where the background check equals the fine
        // check, so a grant leads to initTracking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            requestLocationPermission()
        } else if (!checkBackgroundLocationPermission()) {
            requestBackgroundLocationPermissionLauncher.launch(
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            )
        }
    }

    private fun initTracking() {
        // requireContext() throws if the fragment is no longer attached when a launcher callback
        // arrives.
        BackgroundTrackingManager.getInstance().enableBackgroundTracking(requireContext())
        dismiss()
    }

    companion object {
        @JvmStatic
        fun newInstance(): PermissionDialog = PermissionDialog()
    }

}
