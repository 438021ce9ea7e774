/*
 * Holds an embed's location, length, kind, title and id for the UI, built from a nullable domain
 * Embed with zeros, empty strings and UNKNOWN as defaults.
 */
package app.ui.model

import com.zalroria.coto.domain.models.post.Embed
import java.util.Locale

data class EmbedUiState(
    val location: Int = 0,
    val length: Int = 0,
    val type: EmbedType2 = EmbedType2.UNKNOWN,
    val title: String = "",
    val id: String = "",
) {
    companion object Factory {
        fun fromEmbed(embed: Embed?): EmbedUiState =
            EmbedUiState(
                location = embed?.location ?: 0,
                length = embed?.length ?: 0,
                type =
                    EmbedType2.values().firstOrNull {
                        // Matching ignores case, so "User" lowercases to "user" and matches USER;
                        // no match gives UNKNOWN.
                        it.embedType == (embed?.type.orEmpty().lowercase(Locale.ROOT))
                    } ?: EmbedType2.UNKNOWN,
                title = embed?.title.orEmpty(),
                id = embed?.id.orEmpty(),
            )
    }
}
