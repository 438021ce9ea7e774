/*
 * Copies an EmbedDto into an Embed. A null location or length becomes 0 and a null string becomes
 * empty.
 */
package app.post.mapper

import com.zalroria.coto.data.models.post.EmbedDto
import com.zalroria.coto.domain.models.post.Embed
import javax.inject.Inject

class EmbedMapper @Inject constructor() {
    fun map(param: EmbedDto) =

           Embed(
            location = param.location ?: 0,
            length = param.length ?: 0,
            type = param.type.orEmpty(),
            title = param.title.orEmpty(),
            id = param.id.orEmpty(),
        )
}
