/*
 * Presents a user paging flow as a flow of checkable states, where every user is mapped to a
 * checkable state on the way through.
 */
package valnerio.tasks

import androidx.paging.PagingData
import com.zalroria.valnerio.viewmodels.RecommendationConnectionViewModelImpl
import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.presentation.general.models.State
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SearchStateFlow(
  private val flow: Flow<PagingData<User>>,
  private val viewModel: RecommendationConnectionViewModelImpl,
) : Flow<PagingData<State>> {
  override suspend fun collect(collector: FlowCollector<PagingData<State>>) {
    // Nothing runs until this flow is collected, and each collection subscribes to the wrapped
    // flow again through its own SearchStateCollector.
    flow.collect(
      SearchStateCollector(
        collector,
        viewModel,
      ),
    )
  }
}
