/*
 * Filters text-field input: it rejects values over maxLength, can strip non-digits, stores the
 * result in valueState and reports the stored value through onValueChange.
 */
package app.textfield

import androidx.compose.runtime.MutableState
class DigitsOnlyFilter(
    val maxLength: Int,
    val valueState: MutableState<String>,
    val digitsOnly: Boolean,
    val onValueChange: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(value: String) {
        // A max length of -1 means no limit; longer input is ignored.
        val filtered = if (maxLength == -1 || value.length <= maxLength) value else return

        // The length check sees the raw input, so with maxLength 4, "12a3" passes and becomes
        // "123", while "12a34" is dropped entirely. Character.isDigit also accepts non-ASCII
        // Unicode digits.
        val digitsOnlyValue = if (digitsOnly) {
            buildString {
                for (c in filtered) {
                    if (Character.isDigit(c)) append(c)
                }
            }
        } else {
            filtered
        }

        valueState.value = digitsOnlyValue
        // The callback gets the value read back from valueState, which is the filtered text just
        // stored.
        onValueChange.invoke(valueState.value)
    }
}
