/*
 * Holds one autocomplete suggestion with an id, and prints as its text alone.
 */
package app.autocomplete

data class AutoCompleteSuggestion(
    val id: String = "",
    val suggestion: String = ""
) {
    override fun toString(): String {
        return "$suggestion"
    }
}
