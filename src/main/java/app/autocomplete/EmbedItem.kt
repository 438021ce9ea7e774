/*
 * Describes one embedded item in text by its position, kind, id and title, and folds a fixed
 * length into its hash.
 */
package app.autocomplete

data class EmbedItem(
    val location: Int,
    val type: EmbedType2,
    val id: String,
    val title: String,
) {
    /**
     * Always 1 and declared outside the constructor, so the generated equals and copy ignore it.
     */
    val length: Int = 1

    // length is part of the hash, in field order
    override fun hashCode(): Int {
        var result = location * 31 + length
        result = result * 31 + type.hashCode()
        result = result * 31 + id.hashCode()
        return result * 31 + title.hashCode()
    }

    override fun toString(): String {
        return "EmbededItem(location=$location, length=$length, type=$type, id=$id, title=$title)"
    }
}
