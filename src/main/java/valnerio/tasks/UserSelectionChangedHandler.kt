/*
 * Builds a selection callback for one user. Each call logs the new checked state and launches a
 * main-dispatcher coroutine that applies that user's selection change through
 * UserSelectionChangedCoroutine.
 */
package valnerio.tasks

import androidx.lifecycle.viewModelScope
import com.zalroria.valnerio.viewmodels.RecommendationConnectionViewModelImpl
import com.zalroria.coto.domain.models.user.User
import kotlinx.coroutines.launch
import timber.log.Timber

internal fun RecommendationConnectionViewModelImpl.UserSelectionChangedHandler(
    user: User
): (Boolean) -> Unit = { isChecked ->
    val userId = user.id
    Timber.i("onUserSelectionChanged isChecked: $isChecked")
    viewModelScope.launch(dispatcherProvider.main) {
        UserSelectionChangedCoroutine(this@UserSelectionChangedHandler, userId, isChecked).invoke()
    }
}
