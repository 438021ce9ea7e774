/*
 * Keeps the latest requested destination in a StateFlow that starts as null; navigate overwrites
 * it, and collectors see only the newest value.
 */
package app.navigation

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class DefaultNavigationRouter : NavigationRouter {

    private val stateHolder by lazy {
        MutableStateFlow<NavigationDestination?>(null)
    }
    override val destinations: StateFlow<NavigationDestination?> = stateHolder.asStateFlow()

    override fun navigate(destination: NavigationDestination) {
        // An update equal to the current value emits nothing, because StateFlow skips equal
        // values.
        stateHolder.update { destination }
    }
}
