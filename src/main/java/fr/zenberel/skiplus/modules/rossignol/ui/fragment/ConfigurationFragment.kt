/*
 * Hosts a nested navigation graph and keeps the module top bar in step with its current
 * destination. setupTopBarConfig sets the default title and logo; onViewCreated then takes the
 * child NavController and registers a destination listener that rewrites the title and logo
 * through updateTitle, which asks for a navigation bar refresh. onDestroyView removes that same
 * listener before clearing the binding, and onBackPressed hands back presses to the child graph.
 */
package fr.zenberel.skiplus.modules.rossignol.ui.fragment

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.content.res.AppCompatResources
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

import fr.zenberel.modules.common.AbstractModuleFragment
import fr.zenberel.skiplus.modules.rossignol.R
import fr.zenberel.skiplus.modules.rossignol.databinding.LpSpRossignolConfigurationFragmentBinding

/**
 * Hosts the rossignol module navigation graph.
 *
 * The top bar title and logo are updated according to the current navigation destination.
 */
open class ConfigurationFragment : AbstractModuleFragment() {
  private var _binding: LpSpRossignolConfigurationFragmentBinding? = null
  /**
   * Valid only between onCreateView and onDestroyView; reading it outside that window throws
   * NullPointerException.
   */
  private val binding get() = _binding!!

  private lateinit var navController: NavController

  /**
   * Kept so onDestroyView can remove the exact instance that onViewCreated registered.
   */
  private var destinationListener: NavController.OnDestinationChangedListener? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    _binding = LpSpRossignolConfigurationFragmentBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // If onViewCreated never ran, the listener is null and the lateinit navController is never
    // touched. Removing it stops later destination changes from calling updateTitle once the view
    // is gone.
    destinationListener?.let { navController.removeOnDestinationChangedListener(it) }
    destinationListener = null
    _binding = null
  }

  override fun setupTopBarConfig(context: Context) {
    super.setupTopBarConfig(context)
    topBarConfig.title = getString(R.string.lp_sp_rossignol_title)
    topBarConfig.logo = AppCompatResources.getDrawable(context, R.drawable.lp_sp_rossignol_logo)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    navController = (binding.navHostFragment.getFragment() as NavHostFragment).navController

    val listener = NavController.OnDestinationChangedListener { _, destination, _ ->
      when (destination) {
        // Destinations are compared by equality with the graph nodes for scan and ski_detail.
        // Those two show a specific title with no logo, and any other destination restores the
        // default title and logo.
        navController.findDestination(R.id.scan) -> {
          val title = getString(R.string.lp_sp_rossignol_associate_title)
          updateTitle(title, null)
        }
        navController.findDestination(R.id.ski_detail) -> {
          val title = getString(R.string.lp_sp_rossignol_edit_title)
          updateTitle(title, null)
        }
        else -> {
          updateTitle(
            getString(R.string.lp_sp_rossignol_title),
            AppCompatResources.getDrawable(requireContext(), R.drawable.lp_sp_rossignol_logo)
          )
        }
      }
    }
    destinationListener = listener
    navController.addOnDestinationChangedListener(listener)
  }

  override fun onBackPressed(): Boolean {
    // Returns false when the child back stack has nothing left to pop, so the caller can handle
    // the back press itself.
    return navController.popBackStack()
  }

  private fun updateTitle(title: String, logo: Drawable?) {
    topBarConfig.title = title
    topBarConfig.logo = logo
    requestNavigationBarsUpdate()
  }
}
