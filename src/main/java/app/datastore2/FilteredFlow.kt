/*
 * Passes on only the preference snapshots from the source flow that contain the given key, and
 * drops the rest without emitting anything in their place.
 */
package app.datastore2

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilteredFlow(
    private val source: Flow<Preferences>,
    private val key: Preferences.Key<*>
) : Flow<Preferences> {
    override suspend fun collect(collector: FlowCollector<Preferences>) {
        source.collect { value ->
            if (value.contains(key)) {
                collector.emit(value)
            }
        }
    }
}
