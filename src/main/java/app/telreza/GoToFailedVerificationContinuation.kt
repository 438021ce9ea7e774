package app.telreza

import androidx.collection.c_2
import com.zalroria.coto.features.facialcaptureverification.presentation.viewmodel.RalriLioProgressViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import app.nav.config.navigate

class GoToFailedVerificationContinuation(private val viewModel: RalriLioProgressViewModelImpl) {
    suspend operator fun invoke() {
        // Same c_2.n wrapping as the success navigation; back navigation uses c_2.m instead.
        viewModel.navigator.navigate(c_2.n(Screen.RalriLioFailed() ))
    }
}
