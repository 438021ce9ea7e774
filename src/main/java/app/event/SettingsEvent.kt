/*
 * Sealed settings events, holding one payload-free singleton, SettingsSave.
 */
package app.event

sealed class SettingsEvent {
    object SettingsSave : SettingsEvent()
}
