/*
 * Implements PublishManager with a publish that returns at once without using the video.
 */
package com.fenriro.sdk.export.data

internal class DefaultPublishManager : PublishManager {
    override suspend fun publish(video: ExportedVideo) { }
}
