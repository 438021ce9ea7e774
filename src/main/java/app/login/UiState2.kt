package app.login

import androidx.compose.ui.focus.FocusDirection

sealed class UiState2{
    object Empty2 : UiState2()
    /**
     * A focus move; count numbers the direction as FocusDirection does (1 Next, 2 Previous, 3 Left,
     * 4 Right, 5 Up, 6 Down).
     */
    class Progress(val count: Int = 6): UiState2() {
        val direction: FocusDirection get() = focusDirections.getOrElse(count - 1) { FocusDirection.Next }
    }
    object Loading : UiState2()
    /**
     * Both fields default to 0 and "" rather than null.
     */
    class Error(val code : Int? = 0, val message: String? = ""): UiState2()

    class Checked(val enabled: Boolean): UiState2()
}

private val focusDirections = listOf(
    FocusDirection.Next, FocusDirection.Previous, FocusDirection.Left, FocusDirection.Right, FocusDirection.Up, FocusDirection.Down,
)
