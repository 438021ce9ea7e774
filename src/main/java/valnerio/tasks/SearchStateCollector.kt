/*
 * Sits between the raw user paging stream and a downstream collector, converting each emitted
 * batch of users into checkable states before forwarding it.
 */
package valnerio.tasks

import androidx.paging.PagingData
import androidx.paging.map
import com.zalroria.valnerio.viewmodels.RecommendationConnectionViewModelImpl
import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.presentation.general.models.State
import kotlinx.coroutines.flow.FlowCollector

class SearchStateCollector(
  private val collector: FlowCollector<PagingData<State>>,
  private val viewModel: RecommendationConnectionViewModelImpl,
) : FlowCollector<PagingData<User>> {
  override suspend fun emit(value: PagingData<User>) {
    // PagingData.map applies the mapper lazily as items load, and a new mapping function is built
    // for each emission.
    collector.emit(value.map(MapToCheckableListFunction(viewModel)::invoke))
  }
}
