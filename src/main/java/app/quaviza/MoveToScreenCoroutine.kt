package app.quaviza

import androidx.collection.c_2
import com.zalroria.coto.features.quaviza.presentation.viewmodel.QuaviZaViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import app.nav.config.navigate

class MoveToScreenCoroutine(
    private val viewModel: QuaviZaViewModelImpl,
    private val screen: Screen
) {
    /**
     * Each call navigates to the screen captured at construction, suspending until navigate
     * returns.
     */
    suspend operator fun invoke() {
        viewModel.screenNavigator.navigate(
            c_2.m(
                screen, null, null, 14
            )
        )
    }
}
