package fr.zenberel.modules.common.settings

/**
 * A row of a settings screen; each subclass is a kind of row (see SettingsAdapter).
 */
open class SettingsItem(val name: String)
