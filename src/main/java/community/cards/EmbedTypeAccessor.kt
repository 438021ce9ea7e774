package community.cards

import app.ui.model.EmbedType

/**
 * Exposes embedType as an extension-style function wherever an EmbedType.() -> String is expected.
 */
val EmbedTypeAccessor: EmbedType.() -> String = EmbedType::embedType
