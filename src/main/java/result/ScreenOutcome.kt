package result

/**
 * Sealed, so an exhaustive when over it must handle all six cases.
 */
sealed interface ScreenOutcome {
    object Idle : ScreenOutcome
    object Loading : ScreenOutcome
    object Success : ScreenOutcome
    data class Error(val throwable: Throwable) : ScreenOutcome
    object Empty   : ScreenOutcome
    object Cancelled : ScreenOutcome
}
