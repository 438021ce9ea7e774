/*
 * Copies each LiveData change into the StateFlow unless it equals the current value.
 */
package app.general.extensions

import androidx.lifecycle.Observer
import kotlinx.coroutines.flow.MutableStateFlow

class StateFlowObserver(private val stateFlow: MutableStateFlow<Any?>) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (value != stateFlow.value) stateFlow.value = value
    }
}
