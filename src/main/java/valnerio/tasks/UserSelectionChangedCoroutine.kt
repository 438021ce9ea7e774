/*
 * Applies one user's check toggle to view model state after a 100 ms pause. The displayed list and
 * the selected ids change together in a single state update.
 */
package valnerio.tasks

import com.zalroria.valnerio.viewmodels.RecommendationConnectionViewModelImpl
import com.zalroria.coto.common.presentation.widgets.userlistcard.models.onUserCheckChanged
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

class UserSelectionChangedCoroutine(
  private val viewModel: RecommendationConnectionViewModelImpl,
  private val userId: String,
  private val checked: Boolean,
) {
  suspend fun invoke() {
    delay(100)
    // update recomputes from the latest state if it changed in between, so the list and the ids
    // come from the same snapshot.
    viewModel.mutableState.update { state ->
      state.copy(
        userList = state.userList.onUserCheckChanged(userId, checked),
        selectedUserIds =
        buildList {
          addAll(state.selectedUserIds)
          // Checking an id that is already present adds it a second time, and unchecking removes
          // only its first occurrence.
          if (checked) {
            add(userId)
          } else {
            remove(userId)
          }
        },
      )
    }
  }
}
