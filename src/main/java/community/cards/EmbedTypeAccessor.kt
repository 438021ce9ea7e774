/*
 * Exposes the embedType property of EmbedType as a function value returning String.
 */
package community.cards

import com.zalroria.coto.domain.models.post.EmbedType

val EmbedTypeAccessor: EmbedType.() -> String = EmbedType::embedType
