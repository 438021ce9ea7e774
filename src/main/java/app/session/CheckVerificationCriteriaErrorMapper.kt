/*
 * Wraps any throwable in a new Exception and is visible throughout the module.
 */
package app.session

internal val CheckVerificationCriteriaErrorMapper: (Throwable) -> Exception = { Exception(it) }
