package embed

import com.zalroria.coto.domain.models.post.Embed
import app.util.DividerHelper

/**
 * Orders embeds only by location, delegating the comparison to DividerHelper.
 */
class EmbedLocationComparator : Comparator<Embed> {
    override fun compare(o1: Embed, o2: Embed): Int {
        return DividerHelper.compareValues(o1.location,o2.location)
    }
}
