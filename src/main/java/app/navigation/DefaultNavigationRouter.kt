package app.navigation

import com.google.android.gms.internal.icing.x2_2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class DefaultNavigationRouter : NavigationRouter {

    private val stateHolder by lazy {
        MutableStateFlow<NavigationDestination?>(null)
    }
    override val destinations: StateFlow<NavigationDestination?> = x2_2.c(stateHolder)

    override fun navigate(destination: NavigationDestination) {
        stateHolder.update { destination }
    }
}
