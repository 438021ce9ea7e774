package app.login

sealed class UiState2{
    object Empty2 : UiState2()
    class Progress(val count: Int = 6): UiState2()
    object Loading : UiState2()
    /**
     * Both fields default to 0 and "" rather than null.
     */
    class Error(val code : Int? = 0, val message: String? = ""): UiState2()

    class Checked(val enabled: Boolean): UiState2()
}
