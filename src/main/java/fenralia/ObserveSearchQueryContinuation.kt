package fenralia

import com.zalroria.coto.feature.search.category.presentation.viewmodel.BrowseCategoriesViewModelImpl
import kotlinx.coroutines.flow.debounce
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

// Debounces the typed query and starts a search for each settled value.
internal suspend fun BrowseCategoriesViewModelImpl.observeSearchQuery() = searchQuery
        .debounce(500L)
        .collect {
            // Each settled query gets its own coroutine, so collecting goes on while a search
            // runs.
            this@observeSearchQuery.viewModelScope.launch(dispatcherProvider.main) {
                search(it)
            }
        }
