package com.fenriro.sdk.veui.domain

/**
 * This class represents sticker data.
 *
 * @param stickers list of stickers.
 * @param pagination contains information to consumer for paginated results.
 */
data class StickerBundle(
    val stickers: List<Sticker>,
    val pagination: StickerPaginationResult?
)
