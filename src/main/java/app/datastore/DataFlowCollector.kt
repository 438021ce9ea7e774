package app.datastore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.emitAll

internal class DataFlowCollector<T>(
    private val store: SingleProcessDataStore<T>
) {
    suspend operator fun invoke(downstream: FlowCollector<T>) {
        // A store without data yet queues an update carrying the observed state, so that state can
        // move on while the flow below waits for a different one.
        val initialState = store.data.value
        if (initialState !is Data) {
            store.messageActor.offer(SingleProcessDataStore.Message.Update(initialState))
        }
        // The state seen at subscription is skipped until it changes, unless it already holds data or a final error.
        val unwrapped = object : Flow<T> {
            override suspend fun collect(collector: FlowCollector<T>) {
                store.data
                    .dropWhile { initialState !is Data && initialState !is FinalException && it === initialState }
                    .collect(ValueUnwrapper(collector))
            }
        }
        downstream.emitAll(unwrapped)
    }
}
