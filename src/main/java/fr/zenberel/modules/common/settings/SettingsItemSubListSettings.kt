package fr.zenberel.modules.common.settings

/** A row that opens a nested list of settings rows. */
class SettingsItemSubListSettings(name: String, val items: List<SettingsItem>) : SettingsItem(name)
