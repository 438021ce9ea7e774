/*
 * Function object that writes each VideoRecordEvent it receives into the given MutableState,
 * replacing the previous event.
 */
package app.camera

import androidx.compose.runtime.MutableState
import androidx.camera.video.VideoRecordEvent

internal class ValueStateSetter(
val state : MutableState<VideoRecordEvent>) : (VideoRecordEvent) -> Unit {
	
	override fun invoke(it : VideoRecordEvent) {
		state.value = it
	}
	
}
