/*
 * Turns the store's state stream into plain values: a Data state forwards its value to the wrapped
 * collector, read and final errors are rethrown, and an uninitialized state raises
 * IllegalStateException, each throw ending collection. The suppressions let it name DataStore's
 * internal state classes.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.datastore

import androidx.datastore.core.Data
import androidx.datastore.core.Final
import androidx.datastore.core.ReadException
import androidx.datastore.core.State as StoreState
import androidx.datastore.core.UnInitialized
import kotlinx.coroutines.flow.FlowCollector

internal class ValueUnwrapper<T>(
    private val downstream: FlowCollector<T>
) : FlowCollector<StoreState<T>> {
    override suspend fun emit(value: StoreState<T>) {
        when (value) {
            is ReadException -> throw value.readException
            is Final -> throw value.finalException
            is UnInitialized -> throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
            is Data -> downstream.emit(value.value)
        }
    }
}
