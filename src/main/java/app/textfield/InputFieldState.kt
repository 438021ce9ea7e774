package app.textfield

/**
 * A text field's content and its validation error (null when the content is valid), as the screens'
 * states hold it.
 */
data class InputField(
    val value: String = "",
    val error: String? = null,
)
