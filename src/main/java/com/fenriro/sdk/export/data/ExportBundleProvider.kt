package com.fenriro.sdk.export.data

import android.os.Bundle
import android.os.Parcelable
import com.fenriro.sdk.ve.data.VideoInfo
import kotlinx.coroutines.Deferred

/**
 * Builder of analytics data.
 */
interface ExportBundleProvider {
    /**
     * Create Bundle with data needed for analytics.
     * @param inputData data used for launching export flow.
     * @param videosInfo information about videos used in the editing session.
     */
    fun createBundleAsync(inputData: Parcelable?, videosInfo: List<VideoInfo>): Deferred<Bundle>

    /**
     * Keys used in creation of analytics event data.
     */
    object Keys {
        /**
         * Input information about export configuration.
         */
        const val EXTRA_EXPORT_INPUT_INFO = "export_input"

        /**
         * Output analytics data.
         */
        const val EXTRA_EXPORT_OUTPUT_INFO = "export_output"

        /**
         * Session specific analytics data.
         */
        const val EXTRA_EXPORT_ANALYTICS_DATA = "analytics"

        /**
         * Effects applied to the video.
         */
        const val EXTRA_EXPORT_EFFECTS = "post_processing_effects"

        /**
         * Camera effects.
         */
        const val EXTRA_CAMERA_EFFECTS = "camera_effects"

        /**
         * Sources used in the exported video.
         */
        const val EXTRA_EXPORT_VIDEO_SOURCES = "video_sources"

        /**
         * Count of sources used in the exported video.
         */
        const val EXTRA_EXPORT_VIDEO_COUNT = "video_count"

        /**
         * Duration of all sources used in the exported video.
         */
        const val EXTRA_EXPORT_VIDEO_DURATION = "video_duration"

        /**
         * Resolutions of exported video.
         */
        const val EXTRA_EXPORT_RESOLUTIONS = "video_resolutions"

        // Extra fields for video info
        const val EXTRA_VIDEO_TYPE = "type"
        // These strings are written into the Bundle as-is. Renaming any of them breaks readers
        // that look up existing analytics data by key.
        const val EXTRA_VIDEO_TITLE = "title"
        // These keys are camelCase, unlike the snake_case section keys above, so consumers must
        // match this exact spelling.
        const val EXTRA_VIDEO_START = "startTime"
        const val EXTRA_VIDEO_END = "endTime"
        // This is one video's duration. EXTRA_EXPORT_VIDEO_DURATION instead covers all sources
        // together.
        const val EXTRA_VIDEO_DURATION = "duration"
    }
}
