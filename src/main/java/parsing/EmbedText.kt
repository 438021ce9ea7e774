package parsing

import com.zalroria.coto.domain.models.post.Embed
import com.zalroria.coto.domain.models.post.EmbedType
import embed.EmbedResult

/**
 * Puts each embed's text back into a post or comment text: the span an embed holds (one object
 * replacement character, shown as a space) becomes "@title" for a user or community and "#title"
 * for a tag; the mentions and hashtags map that text to the embed's id, in text order.
 */
fun String.toEmbedResult(embeds: List<Embed>): EmbedResult {
    val mentions = LinkedHashMap<String, String>()
    val hashtags = LinkedHashMap<String, String>()
    val text = StringBuilder()
    var position = 0
    for (embed in embeds.sortedBy { it.location }) {
        val start = embed.location.coerceIn(position, length)
        val end = (embed.location + embed.length).coerceIn(start, length)
        val label = embed.getMentionOrTag()
        text.append(this, position, start).append(label)
        if (embed.type == EmbedType.TAG.embedType) hashtags[label] = embed.id
        else if (label.isNotEmpty()) mentions[label] = embed.id
        position = end
    }
    text.append(this, position, length)
    return EmbedResult(text.toString(), mentions, hashtags)
}
