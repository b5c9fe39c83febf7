/*
 * Lists settings rows in a RecyclerView through SettingsAdapter and acts for it by opening URLs,
 * showing text dialogs and pushing nested lists. The top screen builds its rows from
 * SettingsManager and the login source each time its view is created. A nested screen is another
 * instance of the same fragment whose items field is set before it is shown.
 */
package fr.zenberel.modules.settings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fr.zenberel.modules.common.AbstractModuleFragment
import fr.zenberel.modules.common.SettingsManager_
import fr.zenberel.modules.common.config.Config
import fr.zenberel.modules.common.model.item.Network
import fr.zenberel.modules.common.modules.moduleLogin.LoginInterface
import fr.zenberel.modules.common.settings.SettingsItem
import fr.zenberel.modules.common.settings.SettingsItemAction
import fr.zenberel.modules.common.settings.SettingsItemSelector
import fr.zenberel.modules.common.settings.SettingsSectionHeader
import fr.zenberel.modules.login.LogoutConfirmation
import fr.zenberel.modules.settings.R
import org.androidannotations.annotations.EFragment

/**
 * The settings screen: the units that SettingsManager gives every module (distances,
 * temperatures) and, when a user is signed in, the logout row. A nested list shows the items it is
 * given instead.
 */
@EFragment
open class SettingsFragment : AbstractModuleFragment(), SettingsAdapter.Action {

    /** The rows of a nested list, kept while the screen turns; null for the settings screen itself. */
    private var items: List<SettingsItem>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflateViewWithTheme(inflater, container, R.layout.lp_settings_fragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.lp_settings_list)
        list.layoutManager = LinearLayoutManager(context)
        val adapter = SettingsAdapter(this)
        // Rows are rebuilt on each view creation, so the selectors show the unit values stored at
        // that moment.
        adapter.replaceAll(items ?: buildItems())
        list.adapter = adapter
    }

    private fun buildItems(): List<SettingsItem> {
        val settings = SettingsManager_.getInstance_(requireContext())
        // The units header always comes first, ahead of the two selectors.
        val items = mutableListOf<SettingsItem>(SettingsSectionHeader(getString(R.string.lp_settings_units)))

        val kilometres = SettingsItemSelector.Option(getString(R.string.lp_settings_distance_metric))
        val miles = SettingsItemSelector.Option(getString(R.string.lp_settings_distance_imperial))
        // The current choice is whichever option matches the stored flag; the callback stores
        // metric only when the chosen option equals kilometres, and any other option stores
        // imperial.
        items.add(SettingsItemSelector(getString(R.string.lp_settings_distance), listOf(kilometres, miles),
            if (settings.isDistanceUnitMetric) kilometres else miles) { option ->
            settings.setDistanceUnitMetric(option == kilometres)
        })

        val celsius = SettingsItemSelector.Option(getString(R.string.lp_settings_temperature_metric))
        val fahrenheit = SettingsItemSelector.Option(getString(R.string.lp_settings_temperature_imperial))
        // Works like the distance selector: metric is stored only when the chosen option equals
        // celsius.
        items.add(SettingsItemSelector(getString(R.string.lp_settings_temperature), listOf(celsius, fahrenheit),
            if (settings.isTemperatureUnitMetric) celsius else fahrenheit) { option ->
            settings.setTemperatureUnitMetric(option == celsius)
        })

        // Only the first source implementing LoginInterface is checked; its factory is cast to
        // that interface to ask whether a user is signed in.
        val login = Config.getInstance().getFirstSourceWithInterface(LoginInterface::class.java)
        if (login != null && (login.factory as LoginInterface).isConnected) {
            items.add(SettingsSectionHeader(getString(R.string.lp_login_settings_section)))
            // The logout row and its header are added only while that source reports a connection.
            items.add(SettingsItemAction(getString(R.string.lp_login_settings_logout), LogoutConfirmation(requireActivity())))
        }
        return items
    }

    override fun onOpenUrl(title: String, url: String) {
        redirectDataModel(Network(title, url, false))
    }

    /**
     * A plain dialog whose OK button only closes it.
     */
    override fun onDisplayText(title: String, content: String) {
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(content)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * Opens the same screen with the given rows and title. The rows go straight into the field,
     * not the arguments, so retainInstance is what keeps them when the activity is recreated.
     */
    override fun onDisplaySubList(title: String, items: List<SettingsItem>) {
        val fragment = SettingsFragment_.builder().overrideTitle(title).build()
        fragment.items = items
        @Suppress("DEPRECATION")
        fragment.retainInstance = true
        showUi(fragment, 0)
    }
}
