/*
 * Models username validation results as invalid with a code and message, valid, or none.
 */
package username.validation

sealed class ValidationState {
    class Invalid(
        val errorCode: Int = 0,
        val errorMessage: String = ""
    ) : ValidationState()

    class Valid(val valid: Boolean = false) : ValidationState()
    object None : ValidationState()
}
