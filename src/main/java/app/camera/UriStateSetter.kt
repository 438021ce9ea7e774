/*
 * Function object that writes each Uri it receives into the given MutableState.
 */
package app.camera

import android.net.Uri
import androidx.compose.runtime.MutableState

internal class UriStateSetter(
val state : MutableState<Uri>) : (Uri) -> Unit {
	
	override fun invoke(it : Uri) {
		state.value = it
	}
	
}
