package com.fenriro.sdk.export.data

import android.net.Uri
import android.util.Size
import com.fenriro.sdk.core.AspectRatio
import com.fenriro.sdk.core.VideoResolution
import com.fenriro.sdk.ve.domain.VideoRangeList
import com.fenriro.sdk.ve.effects.Effects
import com.fenriro.sdk.ve.effects.music.MusicEffect
import com.fenriro.sdk.ve.processing.GifMaker
import java.io.File

/**
 * Describe export parameters
 *
 * @property extraAudioFile ext. audio track for composition Video + Music.
 *
 */
data class ExportParams(

    val resolution: VideoResolution,

    val aspectRatio: AspectRatio,

    val effects: Effects,

    val videoRangeList: VideoRangeList,

    val debugEnabled: Boolean,

    val destDir: File,

    val fileExt: String = ".mp4",

    val fileName: String,

    /**
     * Volume of the audio from a video, in range [0f..1f]
     */
    val volumeVideo: Float,

    /**
     * Music Effects
     */
    val musicEffects: List<MusicEffect>,


    /**
     * Extra audio file, [Uri.EMPTY] when not set.
     */
    val extraAudioFile: Uri,

    /**
     * Parameters of the interactive preview (optional).
     */
    val interactivePreviewParams: GifMaker.Params?,

    /**
     * Size of the result video.
     */
    val size: Size,
) {
    /**
     * Mutable, chainable builder. Each setter returns this. Unset optional fields keep these
     * defaults: Optimal resolution, full video volume, no music, Uri.EMPTY, and a 0x0 size.
     */
    data class Builder(
        private var resolution: VideoResolution = VideoResolution.Optimal,
        private var debugEnabled: Boolean = false,
        private var effects: Effects? = null,
        private var videoRangeList: VideoRangeList? = null,
        private var fileName: String? = null,
        private var destDir: File? = null,
        private var volumeVideo: Float = 1f,
        private var musicEffects: List<MusicEffect> = emptyList(),
        private var extraAudioFile: Uri = Uri.EMPTY,
        private var interactivePreviewParams: GifMaker.Params? = null,
        private var size: Size = Size(0, 0)
    ) {
        /**
         * Set the resolution for result file
         *
         * @see VideoResolution
         */
        fun videoResolution(resolution: VideoResolution): Builder {
            this.resolution = resolution
            return this
        }

        /**
         * Enables debug mode for export.
         */
        fun debugEnabled(debugEnabled: Boolean): Builder {
            this.debugEnabled = debugEnabled
            return this
        }

        /**
         * Set preconfigured effects for export.
         */
        fun effects(effects: Effects): Builder {
            this.effects = effects
            return this
        }

        /**
         * Set the list of video ranges for export.
         */
        fun videoRangeList(videoRangeList: VideoRangeList): Builder {
            this.videoRangeList = videoRangeList
            return this
        }

        /**
         * Set name of result file.
         */
        fun fileName(fileName: String): Builder {
            this.fileName = fileName
            return this
        }

        /**
         * Set destination folder for result file.
         */
        fun destDir(destDir: File): Builder {
            this.destDir = destDir
            return this
        }

        /**
         * Set volume for audio from User Video.
         *
         * Range [0f..1f]
         */
        fun volumeVideo(volumeAudio: Float): Builder {
            // Out-of-range volumes are clamped rather than rejected, so 1.5f is stored as 1f and
            // -0.2f as 0f.
            this.volumeVideo = minOf(1f, maxOf(0f, volumeAudio))
            return this
        }

        /**
         * Mix music with video.
         */
        fun musicEffects(musicEffects: List<MusicEffect>): Builder {
            this.musicEffects = musicEffects
            return this
        }

        /**
         * Uri.EMPTY means no extra audio file, so passing it clears a previously set track.
         */
        fun extraAudioFile(extraAudioTrack: Uri): Builder {
            this.extraAudioFile = extraAudioTrack
            return this
        }

        /**
         * Set parameters of the interactive preview.
         */
        fun interactivePreview(params: GifMaker.Params): Builder {
            // If this is never called, interactivePreviewParams stays null.
            this.interactivePreviewParams = params
            return this
        }

        /**
         * Get ExportParams; throws if effects, video ranges, file name or destination folder is not set
         */
        fun build(): ExportParams {
            val resolution = resolution
            // There is no setter for aspect ratio, so every built instance carries
            // AspectRatio(0.0).
            val aspectRatio = AspectRatio(0.0)
            val debugEnabled = debugEnabled
            // These four fields are checked in this order. The first unset one throws
            // IllegalArgumentException with its message, and the later ones are not checked.
            val effects = requireNotNull(effects) { "'effects' must be set!" }
            val videoRangeList = requireNotNull(videoRangeList) { "'videoRanges' must be set!" }
            val fileName = requireNotNull(fileName) { "'fileName' must be set!" }
            val destDir = requireNotNull(destDir) { "'destDir' must be set!" }
            val volumeVideo = volumeVideo
            val musicEffects = musicEffects
            val extraAudioTrack = extraAudioFile
            val interactivePreviewParams = interactivePreviewParams
            val size = size

            // fileExt is not passed here, so built params always get the ".mp4" default.
            return ExportParams(
                resolution = resolution,
                aspectRatio = aspectRatio,
                effects = effects,
                videoRangeList = videoRangeList,
                debugEnabled = debugEnabled,
                destDir = destDir,
                fileName = fileName,
                volumeVideo = volumeVideo,
                musicEffects = musicEffects,
                extraAudioFile = extraAudioTrack,
                interactivePreviewParams = interactivePreviewParams,
                size = size
            )
        }

        /**
         * Choose results video file size
         */
        fun size(size: Size) : Builder {
            // No dimension check is made here. If this setter is never called, the size stays 0x0.
            this.size = size
            return this
        }
    }

}
