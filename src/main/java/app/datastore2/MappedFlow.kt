/*
 * Turns each snapshot let through by the filtered source into the string stored under its key,
 * emitting one string per snapshot.
 */
package app.datastore2

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedFlow(
    private val source: FilteredFlow,
    private val key: Preferences.Key<String>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect { value ->
            val mapped = value[key]!!
            collector.emit(mapped)
        }
    }
}
