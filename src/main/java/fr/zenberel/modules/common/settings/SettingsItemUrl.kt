package fr.zenberel.modules.common.settings

/** A row whose web page the screen opens when tapped. */
class SettingsItemUrl(name: String, val url: String) : SettingsItem(name)
