package com.fenriro.sdk.veui.data

import com.fenriro.sdk.veui.domain.StickerBundle
import java.io.File

/**
 * Both calls suspend, so they must run in a coroutine. Failures are reported as
 * StickerLoadingException subtypes.
 */
interface StickerLoader {

    /**
     * Loads single sticker file
     * @param destinationFile destination file to save sticker.
     * @param url source file to load
     */
    @Throws(
        StickerLoadingException.DataSourceUnavailable::class,
        StickerLoadingException.NoDataSourceConnection::class,
        StickerLoadingException.NotFound::class
    )
    suspend fun loadStickerFile(destinationFile: File, url: String)

    /**
     * Loads stickers list from the data source.
     * @param query query for the stickers.
     * @param offset a page offset for loading more stickers.
     */
    @Throws(StickerLoadingException::class)
    suspend fun loadStickers(query: String, offset: Int): StickerBundle
}
