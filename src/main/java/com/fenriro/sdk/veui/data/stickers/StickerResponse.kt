/*
 * Wraps one page of stickers: the list of entries plus an optional pagination block.
 */
package com.fenriro.sdk.veui.data.stickers

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class StickerResponse(
    val data: List<StickerGifDTO>,
    val pagination: StickerPaginationDTO?
)
