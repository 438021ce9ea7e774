package app.textfield

/**
 * The value of a text field and its error message (null when the value is valid), as the screens'
 * ui states keep it; text, errorMessage and errorText are the names some callers read them by.
 */
data class InputField(val value: String = "", val error: String? = null) : java.io.Serializable {
    val text: String get() = value
    val errorMessage: String? get() = error
    val errorText: String? get() = error
}
