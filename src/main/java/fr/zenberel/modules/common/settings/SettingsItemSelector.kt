package fr.zenberel.modules.common.settings

/**
 * A row showing the selected option; tapping it offers the options, and the one chosen becomes
 * selectedOption and is given to the callback, which stores it.
 */
class SettingsItemSelector(
    name: String,
    val options: List<Option>,
    var selectedOption: Option,
    val callback: (Option) -> Unit
) : SettingsItem(name) {

    class Option(val name: String)
}
