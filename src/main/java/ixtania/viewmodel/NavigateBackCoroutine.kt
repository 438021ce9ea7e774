package ixtania.viewmodel

import com.zalroria.coto.features.common.ixtania.presentation.viewmodel.ShareAndReferViewModel
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination

class NavigateBackCoroutine(private val viewModel: ShareAndReferViewModel) {

    suspend operator fun invoke() {
        // The Screen.Back target goes through toDestination before reaching the navigator.
        viewModel.navigator.navigate(Screen.Back().toDestination())
    }

}
