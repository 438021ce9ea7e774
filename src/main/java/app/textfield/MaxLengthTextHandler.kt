package app.textfield

import androidx.compose.runtime.MutableState
class MaxLengthTextHandler(
    val maxLength: Int,
    val textState: MutableState<String>,
    val onValueChange: (String) -> Unit
) : (String) -> Unit {
    /**
     * A rejected value updates neither textState nor onValueChange, so the field keeps its
     * previous text. Only -1 lifts the limit, and a length equal to maxLength is still accepted.
     */
    override fun invoke(it: String) {
        // A max length of -1 means the text is not limited.
        if (maxLength == -1 || it.length <= maxLength) {
            textState.value = it
            onValueChange(it)
        }
    }
}
