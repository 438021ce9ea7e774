/*
 * Value-change handler that stores and forwards text of at most maxLength characters. With
 * maxLength 5, "hello" passes, and "hello!" is silently dropped, keeping the previous text.
 */
package app.textfield

import androidx.compose.runtime.MutableState

internal class MaxLengthFilter(
    private val maxLength: Int,
    private val textState: MutableState<String>,
    private val onValueChange: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(text: String) {
        if (text.length <= maxLength) {
            textState.value = text
            onValueChange(text)
        }
    }
}
