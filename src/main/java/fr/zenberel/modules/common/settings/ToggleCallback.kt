package fr.zenberel.modules.common.settings

/**
 * Answer to a SettingsItemSwitch.switchTo: onSuccess keeps the new state, onCancel puts the old
 * one back.
 */
interface ToggleCallback {
    fun onSuccess()
    fun onCancel()
}
