/*
 * Carries autocomplete input: the typed string, raw text and embedded items.
 */
package app.autocomplete

data class AutoCompleteRequestModel(
    val inputString: String = "",
    val rawString: String = "",
    val embedList: List<EmbedItem> = listOf(),
)
