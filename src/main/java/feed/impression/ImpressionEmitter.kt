/*
 * Logs each scroll impression and emits it to a shared flow. The flow replays the latest event to
 * each new collector.
 */
package feed.impression

import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import timber.log.Timber

class ImpressionEmitter @Inject constructor() {


    val events = MutableSharedFlow<ScrollEvent>(replay = 1)

    suspend fun onImpression(scrollEvent: ScrollEvent) {
        Timber.i("onItemImpression")
        events.emit(scrollEvent)

    }
}
