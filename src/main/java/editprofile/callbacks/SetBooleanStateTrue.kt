package editprofile.callbacks

import androidx.compose.runtime.MutableState as k1_2
/**
 * Sets a mutable boolean to `true`.
 */
class SetBooleanStateTrue(private val flagState: k1_2<Boolean>) : () -> Unit {
    /**
     * Always writes true; this callback never clears the flag.
     */
    override fun invoke() { flagState.value = true }
}
