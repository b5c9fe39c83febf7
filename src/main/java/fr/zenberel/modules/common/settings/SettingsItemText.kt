package fr.zenberel.modules.common.settings

/** A row whose text the screen shows when tapped. */
class SettingsItemText(name: String, val content: String) : SettingsItem(name)
