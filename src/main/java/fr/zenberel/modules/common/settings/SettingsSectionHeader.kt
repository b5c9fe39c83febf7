package fr.zenberel.modules.common.settings

/** The title of a group of settings rows. */
class SettingsSectionHeader(name: String) : SettingsItem(name)
