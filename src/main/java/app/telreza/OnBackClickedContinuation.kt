package app.telreza

import androidx.collection.c_2
import com.zalroria.coto.features.facialcaptureverification.presentation.viewmodel.RalriLioProgressViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import app.nav.config.navigate

/**
 * Navigates back when back is clicked.
 */
class OnBackClickedContinuation(private val viewModel: RalriLioProgressViewModelImpl) {
    suspend operator fun invoke() {
        // Wraps Screen.Back with c_2.m, not the c_2.n used for the success and failure screens.
        viewModel.navigator.navigate(c_2.m(Screen.Back()))
    }
}
