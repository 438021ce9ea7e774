package embed

import com.zalroria.coto.domain.models.post.Embed

/**
 * Orders embeds only by location.
 */
class EmbedLocationComparator : Comparator<Embed> {
    override fun compare(o1: Embed, o2: Embed): Int {
        return compareValues(o1.location,o2.location)
    }
}
