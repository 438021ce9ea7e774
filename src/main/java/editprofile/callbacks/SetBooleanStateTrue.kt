package editprofile.callbacks

import androidx.compose.runtime.MutableState
/**
 * Sets a mutable boolean to `true`.
 */
class SetBooleanStateTrue(private val flagState: MutableState<Boolean>) : () -> Unit {
    /**
     * Always writes true; this callback never clears the flag.
     */
    override fun invoke() { flagState.value = true }
}
