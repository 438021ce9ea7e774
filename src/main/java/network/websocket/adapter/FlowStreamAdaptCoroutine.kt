package network.websocket.adapter

import com.tinder.scarlet.Stream
import kotlinx.coroutines.channels.consume
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.reactive.openSubscription

class FlowStreamAdaptCoroutine<T : Any>(private val stream: Stream<T>) {
    suspend fun collectTo(collector: FlowCollector<T>) {
        // Subscribes with a request of one element; the subscription is cancelled once collection ends
        val channel = stream.openSubscription()

        // Also cancels the subscription when emit throws or the collector is cancelled, not only
        // when the stream completes.
        channel.consume {
            for (event in this) {
                collector.emit(event)
            }
        }
    }
}
