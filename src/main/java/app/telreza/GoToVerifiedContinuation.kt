package app.telreza

import androidx.collection.c_2
import com.zalroria.coto.features.facialcaptureverification.presentation.viewmodel.RalriLioProgressViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import app.nav.config.navigate

class GoToVerifiedContinuation(private val viewModel: RalriLioProgressViewModelImpl) {
    suspend operator fun invoke() {
        // Uses c_2.n like the failed screen; only the destination screen differs.
        viewModel.navigator.navigate( c_2.n(Screen.RalriLioSuccess()))
    }
}
