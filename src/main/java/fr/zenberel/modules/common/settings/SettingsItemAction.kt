package fr.zenberel.modules.common.settings

/** A row that runs its callback when tapped. */
class SettingsItemAction(name: String, val callback: () -> Unit) : SettingsItem(name)
