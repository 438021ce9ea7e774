/*
 * Embed kinds, each tied to the lowercase string that identifies it.
 */
package app.ui.model

enum class EmbedType2(val embedType: String) {
    USER("user"),
    TAG("tag"),
    COMMUNITY("community"),
    UNKNOWN("unknown"),
}
