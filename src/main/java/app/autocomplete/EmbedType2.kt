/*
 * Kinds of embedded item, each paired with a lowercase string value.
 */
package app.autocomplete

enum class EmbedType2(val value: String) {
    USER("user"),
    COMMUNITY("community"),
    TAG("tag")
}
