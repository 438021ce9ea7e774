/*
 * Implements Emitter over one MutableSharedFlow, exposing it read-only so values can only be
 * pushed through emit.
 */
package flow

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.channels.BufferOverflow

class SharedEmitter<T> : Emitter<T> {
  /**
   * Replay of one gives each new collector the latest value, and with no extra buffer DROP_OLDEST
   * keeps emit from suspending.
   */
  private val sharedFlow: MutableSharedFlow<T> = MutableSharedFlow(
    replay = 1,
    extraBufferCapacity = 0,
    onBufferOverflow = BufferOverflow.DROP_OLDEST,
  )

  override val flow: SharedFlow<T> = sharedFlow.asSharedFlow()

  override suspend fun emit(value: T) {
    sharedFlow.emit(value)
  }
}
