/*
 * Opens the user profile screen for one user, passing the id to toDestination under the "user_id"
 * key; no view state is changed.
 */
package globalsearch.viewmodel

import com.zalroria.coto.feature.globalsearch.presentation.viewmodel.GlobalSearchViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination

internal class ItemClickedCoroutine(
    private val viewModel: GlobalSearchViewModelImpl,
    private val userId: String,
) {
    suspend operator fun invoke() {
        viewModel.navigator.navigate(Screen.UserProfileScreen().toDestination(mapOf("user_id" to userId)))
    }
}
