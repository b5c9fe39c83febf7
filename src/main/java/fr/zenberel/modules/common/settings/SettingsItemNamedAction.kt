package fr.zenberel.modules.common.settings

/** A row showing the name of its action beside its own; tapping it runs the callback. */
class SettingsItemNamedAction(name: String, val actionName: String, val callback: () -> Unit) : SettingsItem(name)
