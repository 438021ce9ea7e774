/*
 * Groups the content types and limits for creating a post. default() builds a preset from the
 * companion constants, and two accessors read nested values so callers need not walk Image, Video
 * or GiphyToken themselves.
 */
package com.zalroria.coto.apis.main.domain.models

data class CreatePostConfig(
    val allowedTypes: List<PostContentType>,
    val image: Image,
    val video: Video,
    val giphyToken: GiphyToken,
) {
    companion object {
        private const val MAX_DURATION_IN_MS = 120000
        private const val MAX_IMAGE_SIZE_IN_KB = 30720

        /**
         * Builds a config that allows only video and image posts, capped by the companion's size
         * and duration constants.
         */
        fun default(): CreatePostConfig {
            return CreatePostConfig(
                allowedTypes = listOf(
                    PostContentType.VIDEO,
                    PostContentType.IMAGE
                ),
                image = Image(
                    maxImageSizeInKB = MAX_IMAGE_SIZE_IN_KB
                ),
                video = Video(
                    maxDurationMs = MAX_DURATION_IN_MS,
                ),
                giphyToken = GiphyToken(
                    android = ""
                )
            )
        }
    }

    fun stickersAPIKey(): String = giphyToken.android

    /**
     * Widens the Int millisecond limit to Long, so 120000 becomes 120000L.
     */
    fun videoDuration(): Long = video.maxDurationMs.toLong()
}
