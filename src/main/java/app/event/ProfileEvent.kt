/*
 * Sealed profile events; both are payload-free singletons, a refresh and a close.
 */
package app.event

sealed class ProfileEvent {
    object ProfileRefresh : ProfileEvent()
    object ProfileClose : ProfileEvent()
}
