package app.camera

import androidx.compose.runtime.MutableState
import videoencoder.i1_2

internal class ValueStateSetter(
val state : MutableState<i1_2>) : (i1_2) -> Unit {
	
	/**
	 * Writing the state notifies every composable that reads it.
	 */
	override fun invoke(it : i1_2) {
		state.value = it
	}
	
}
