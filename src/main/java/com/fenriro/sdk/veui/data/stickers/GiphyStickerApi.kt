/*
 * Declares the Retrofit calls for Giphy sticker search, trending and raw file download, with paths
 * resolved against the client's base URL.
 */
package com.fenriro.sdk.veui.data.stickers

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

internal interface GiphyStickerApi {
	@GET("search")
	suspend fun search(
		@Query("q") query: String,
		@Query("offset") offset: Int,
		@Query("limit") limit: Int = DEFAULT_LIMIT
	): StickerResponse

	@GET("trending")
	suspend fun getTrending(
		@Query("offset") offset: Int,
		@Query("limit") limit: Int = DEFAULT_LIMIT
	): StickerResponse


    /**
     * The entire URL for the sticker resource, passed via the @Url annotation.
     */
    @GET
    suspend fun downloadStickerFile(
		@Url fileUrl: String
	): ResponseBody

	companion object {
		/**
		 * Page size used when callers pass no limit; offset gives the paging position.
		 */
		const val DEFAULT_LIMIT = 50
	}
}
