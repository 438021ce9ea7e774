/*
 * Bottom-sheet UI state whose defaults describe a hidden sheet with empty text.
 */
package app.sharing.state

data class BottomSheetData(
    val showBottomSheet: Boolean = false,
    val url: String = "",
    val title: String = ""
)
