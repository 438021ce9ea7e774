package result

/**
 * Sealed, so an exhaustive when over it must handle every case. Empty2 is a later page being
 * loaded (Success is the first), Refreshing a reload of the list from its first page.
 */
sealed interface ScreenOutcome {
    object Idle : ScreenOutcome
    object Loading : ScreenOutcome
    object Success : ScreenOutcome
    data class Failure(val throwable: Throwable) : ScreenOutcome
    object Empty   : ScreenOutcome
    object Cancelled : ScreenOutcome
    object Empty2 : ScreenOutcome
    object Refreshing : ScreenOutcome
}
