package createpost

import navigation.toDestination
import com.zalroria.coto.features.createpost.presentation.viewmodel.ChooseContentTypeViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen

internal fun ChooseContentTypeViewModelImpl.onBackClickedContinuation() {
    // Navigates back by passing the navigator one Screen.Back wrapped by toDestination.
    navigator.navigate(
        toDestination(Screen.Back())
    )
}
