/*
 * Handles the back action by turning a Back screen into a destination and passing it to the
 * navigator.
 */
package fenralia

import com.zalroria.coto.feature.search.category.presentation.viewmodel.BrowseCategoriesViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination

internal suspend fun BrowseCategoriesViewModelImpl.onBackClicked() {
        navigator.navigate(
            Screen.Back().toDestination()
        )
    }
