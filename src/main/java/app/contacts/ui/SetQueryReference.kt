/*
 * Replaces the view model's search query with the given text, so the previous query is dropped,
 * and logs the new value.
 */
package app.contacts.ui

import com.zalroria.valnerio.viewmodels.RecommendationConnectionViewModelImpl
import kotlinx.coroutines.flow.update
import timber.log.Timber

class SetQueryReference(private val receiver: RecommendationConnectionViewModelImpl) : (String) -> Unit {
    override fun invoke(p1: String) {
        Timber.i("setQuery: $p1")
        receiver.searchQuery.update {
            p1
        }
    }
}
