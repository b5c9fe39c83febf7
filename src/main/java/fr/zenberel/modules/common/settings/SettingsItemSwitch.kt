package fr.zenberel.modules.common.settings

/**
 * An on/off row. switchTo is given the new state and answers through the ToggleCallback; a
 * cancel puts the switch back.
 */
class SettingsItemSwitch(
    name: String,
    var isChecked: Boolean,
    val switchTo: (Boolean, ToggleCallback) -> Unit
) : SettingsItem(name)
