/*
 * Turns a Scarlet Stream into a cold Flow, so each collection subscribes anew through
 * FlowStreamAdaptCoroutine. The nested factory supplies this adapter for Flow types.
 */
package network.websocket.adapter

import com.tinder.scarlet.Stream
import com.tinder.scarlet.StreamAdapter
import com.tinder.scarlet.utils.getRawType
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class FlowStreamAdapter<T : Any> : StreamAdapter<T, Flow<T>> {
    override fun adapt(stream: Stream<T>): Flow<T> = flow {
        FlowStreamAdaptCoroutine(stream).collectTo(this)
    }

    /**
     * A Factory that returns a new FlowStreamAdapter for Flow types.
     */
    object FlowStreamAdapterFactory : StreamAdapter.Factory {
        override fun create(type: Type): StreamAdapter<Any, Any> {
            // Compares only the raw type, so a Flow with any element type passes.
            if (type.getRawType() != Flow::class.java) {
                throw IllegalArgumentException("type $type is not supported")
            }

            return FlowStreamAdapter<Any>()
        }
    }
}
