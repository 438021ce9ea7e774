/*
 * Holds a transformed description with its mentions and hashtags maps.
 */
package embed

data class EmbedResult(
    val transformedDesc : String,
    val mentions : LinkedHashMap<String,String>,
    val hashtags : LinkedHashMap<String,String>
)
