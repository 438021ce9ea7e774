package app.datastore

import kotlinx.coroutines.flow.FlowCollector

internal class ValueUnwrapper<T>(
    private val downstream: FlowCollector<T>
) : FlowCollector<State<T>> {
    /**
     * Only Data reaches downstream. Read and final errors end collection by throwing, and
     * Initializing is never expected to get this far.
     */
    override suspend fun emit(value: State<T>) {
        when (value) {
            is ReadException -> throw value.readException
            is FinalException -> throw value.finalException
            is Initializing -> throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542".toString())
            is Data -> downstream.emit(value.value)
        }
    }
}
