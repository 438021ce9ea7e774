/*
 * Sets the LiveData value on the main dispatcher, running inline when already there. It skips
 * values equal to the current one.
 */
package app.general.extensions

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StateFlowInitCoroutine(private val liveData: MutableLiveData<Any?>) {
    suspend operator fun invoke(value: Any?) {
        withContext(Dispatchers.Main.immediate) {
            if (liveData.value != value) liveData.value = value
        }
    }
}
