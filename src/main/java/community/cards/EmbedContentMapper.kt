/*
 * Converts an EmbedUiState into a navigation EmbedContent by copying its fields across, reducing
 * the type to its embedType value.
 */
package community.cards

import app.ui.model.EmbedUiState
import com.zalroria.coto.presentation.navigation.models.EmbedContent
import javax.inject.Inject

class EmbedContentMapper @Inject constructor() {
    companion object {
        fun toEmbedContent(param: EmbedUiState): EmbedContent {
            // Arguments are positional, so this order must match the parameter order of
            // EmbedContent's constructor.
            return EmbedContent(
                param.id,
                param.location,
                param.length,
                param.type.embedType,
                param.title
            )
        }
    }
}
