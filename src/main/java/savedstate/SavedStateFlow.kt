package savedstate

import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * A state flow that starts from the value saved under key (else initialValue) and, while scope
 * lives, writes each new value back under key when the handle can hold its type.
 */
fun <T> SavedStateHandle.savedStateFlow(scope: CoroutineScope, key: String, initialValue: T): MutableStateFlow<T> {
    val flow = MutableStateFlow(get<T>(key) ?: initialValue)
    flow.onEach { value -> if (SavedStateHandle.validateValue(value)) set(key, value) }.launchIn(scope)
    return flow
}
