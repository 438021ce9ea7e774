package network.websocket.adapter

import com.tinder.scarlet.Stream
import kotlinx.coroutines.channels.consume
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.produceIn
import kotlinx.coroutines.reactive.asFlow

class FlowStreamAdaptCoroutine<T : Any>(private val stream: Stream<T>) {
    suspend fun collectTo(collector: FlowCollector<T>) {
        // Subscribes through the stream's flow, in this coroutine; the subscription is cancelled once collection ends
        val channel = stream.asFlow().produceIn(CoroutineScope(currentCoroutineContext()))

        // Also cancels the subscription when emit throws or the collector is cancelled, not only
        // when the stream completes.
        channel.consume {
            for (event in this) {
                collector.emit(event)
            }
        }
    }
}
