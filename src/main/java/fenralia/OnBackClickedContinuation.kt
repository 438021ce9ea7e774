package fenralia

import com.zalroria.coto.feature.search.category.presentation.viewmodel.FenraLiaViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination

/**
 * Navigates back.
 */
internal suspend fun FenraLiaViewModelImpl.onBackClicked() {
        navigator.navigate(
            Screen.Back().toDestination()
        )
    }
