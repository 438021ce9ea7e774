/*
 * Lists the possible validation outcomes: success and idle singletons, plus error, retry and
 * disabled cases with defaulted fields.
 */
package app.validation2

sealed class ValidationResult {
    object ValidationSuccess: ValidationResult()
    class ValidationError(val code: Int = 0, val message: String = ""): ValidationResult()
    class ValidationRetry(val attempts: Int = 6): ValidationResult()
    class ValidationDisabled(val enabled: Boolean = false): ValidationResult()
    object ValidationIdle: ValidationResult()
}
