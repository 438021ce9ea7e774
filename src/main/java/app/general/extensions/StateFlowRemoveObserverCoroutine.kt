/*
 * Detaches the observer from the LiveData on the main dispatcher, as LiveData requires. It ignores
 * both the collector and the completion cause, so it runs the same way on success, error or
 * cancellation.
 */
package app.general.extensions

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class StateFlowRemoveObserverCoroutine(
    private val liveData: MutableLiveData<Any?>,
    private val observer: Observer<Any?>
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>, cause: Throwable?) {
        withContext(Dispatchers.Main.immediate) {
            liveData.removeObserver(observer)
        }
    }
}
