/*
 * Contract for pushing values in and observing them as a SharedFlow.
 */
package flow

import kotlinx.coroutines.flow.SharedFlow

interface Emitter<T> {
  suspend fun emit(value: T)

  val flow: SharedFlow<T>
}
