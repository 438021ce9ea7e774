/*
 * The two outcomes reported to navigation callbacks: authenticated or unauthenticated.
 */
package app.navigation

sealed class NavigationEvent {
    object Authenticated : NavigationEvent()
    object Unauthenticated : NavigationEvent()
}
