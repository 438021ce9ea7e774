/*
 * Turns one user into a checkable list item state whose check toggle is wired to the view model's
 * selection handler for that same user.
 */
package valnerio.tasks

import com.zalroria.valnerio.viewmodels.RecommendationConnectionViewModelImpl
import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.presentation.general.models.State
import timber.log.Timber

class MapToCheckableListFunction(private val receiver: RecommendationConnectionViewModelImpl) {
  suspend operator fun invoke(user: User): State {
    Timber.i("mapToCheckableList")
    return receiver.userStateMapper.toCheckable(
      user = user,
      onCheckedChange = receiver.UserSelectionChangedHandler(
        user,
      ),
    )
  }
}
