package com.fenriro.sdk.export.data

/**
 * An interface that is responsible for publishing of the exported video.
 */
interface PublishManager {
    /**
     * Publish the exported video.
     *
     * @param video exported video which expected to be published
     */
    suspend fun publish(video: ExportedVideo)
}
