/*
 * Implements StickerLoader over GiphyStickerApi, turning search or trending responses into
 * StickerBundle values and saving sticker files to disk. Each network call maps failures to loader
 * errors: the missing-network exception becomes NoDataSourceConnection, other I/O errors become
 * DataSourceUnavailable and HTTP error statuses become NotFound.
 */
package com.fenriro.sdk.veui.data.stickers

import com.fenriro.sdk.core.exception.VideoEditorNetworkUnavailableException
import com.fenriro.sdk.veui.data.StickerLoader
import com.fenriro.sdk.veui.data.StickerLoadingException
import com.fenriro.sdk.veui.domain.Sticker
import com.fenriro.sdk.veui.domain.StickerBundle
import com.fenriro.sdk.veui.domain.StickerPaginationResult
import okhttp3.ResponseBody
import retrofit2.HttpException
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

internal class GiphyStickerLoader(private val apiGiphy: GiphyStickerApi) : StickerLoader {

	private fun <T> performApiCall(call: () -> T): T =
		try {
			call()
		} catch (e: VideoEditorNetworkUnavailableException) {
			throw StickerLoadingException.NoDataSourceConnection
		} catch (e: IOException) {
			throw StickerLoadingException.DataSourceUnavailable
		} catch (e: HttpException) {
			throw StickerLoadingException.NotFound
		}

	private fun StickerResponse.toEditorData(): StickerBundle {
		// Stickers that lack a preview or original image URL are dropped, so a bundle can hold
		// fewer items than the page returned.
		val stickers = data.mapNotNull { it.toEditorSticker() }
		// Pagination stays null when the response carries none.
		val pagination = pagination?.toEditorStickerPagination()

		return StickerBundle(stickers, pagination)
	}

	/**
	 * Returns null as soon as either image URL is null, and the early return skips building the
	 * Sticker.
	 */
	private fun StickerGifDTO.toEditorSticker(): Sticker? = Sticker(
		id = id,
		previewUrl = images.preview?.url ?: return null,
		originalUrl = images.original?.url ?: return null,
		title = title
	)

	private fun StickerPaginationDTO.toEditorStickerPagination() = StickerPaginationResult(
		offset = offset,
		totalCount = totalCount,
		count = returnedCount
	)

	override suspend fun loadStickerFile(
		destinationFile: File,
		url: String,
	) {
		val responseBody: ResponseBody = try {
			// The url is requested as given rather than resolved against the base path.
			apiGiphy.downloadStickerFile(url)
		} catch (e: VideoEditorNetworkUnavailableException) {
			throw StickerLoadingException.NoDataSourceConnection
		} catch (e: IOException) {
			throw StickerLoadingException.DataSourceUnavailable
		} catch (e: HttpException) {
			throw StickerLoadingException.NotFound
		}

		// Failures while writing the file are reported to the caller as DataSourceUnavailable
		runCatching {
			// The whole body is read into memory before writing, and an existing file at
			// destinationFile is overwritten.
			FileOutputStream(destinationFile).use { output ->
				ByteArrayInputStream(responseBody.bytes()).copyTo(output)
			}
		}.onFailure { throw StickerLoadingException.DataSourceUnavailable }
	}

	override suspend fun loadStickers(query: String, offset: Int): StickerBundle =
		try {
			// An empty query requests trending stickers; any other text, even whitespace, runs a
			// search.
			if (query.isEmpty())
				apiGiphy.getTrending(offset = offset)
			else
				apiGiphy.search(query, offset = offset)
		} catch (e: VideoEditorNetworkUnavailableException) {
			throw StickerLoadingException.NoDataSourceConnection
		} catch (e: IOException) {
			throw StickerLoadingException.DataSourceUnavailable
		} catch (e: HttpException) {
			throw StickerLoadingException.NotFound
		}.toEditorData()

}
