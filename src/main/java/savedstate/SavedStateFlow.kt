package savedstate

import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * A state flow kept under [key] in this handle: it starts from the saved value (else
 * [initialValue]) and each new value is written back, so it survives process death.
 */
fun <T> SavedStateHandle.savedStateFlow(scope: CoroutineScope, key: String, initialValue: T): MutableStateFlow<T> {
    val flow = MutableStateFlow(get<T>(key) ?: initialValue)
    scope.launch { flow.collect { set(key, it) } }
    return flow
}
