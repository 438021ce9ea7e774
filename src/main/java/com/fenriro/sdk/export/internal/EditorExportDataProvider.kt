/*
 * Turns an export request into per-output export parameters, runs the exports in the background
 * and builds a cover preview. requestExportAsync asks exportParamsProvider for a list of
 * ExportParams. For each one it picks the effect stack by license state, resolves the output
 * resolution and pixel size, and rescales rect-based visual effects when the requested video
 * resolution differs. It then hands the adjusted list to exportAsync, which calls exportManager
 * once per item, in order, and pairs each result with timing and source details.
 * requestPreviewAsync either reuses the given cover URI or extracts and saves a frame from the
 * first range.
 */
package com.fenriro.sdk.export.internal

import android.content.Context
import android.net.Uri
import android.os.SystemClock
import android.util.Size
import com.fenriro.sdk.core.CoroutineDispatcherProvider
import com.fenriro.sdk.core.HardwareClassProvider
import com.fenriro.sdk.core.MediaSizeResolver
import com.fenriro.sdk.core.VideoResolution
import com.fenriro.sdk.core.data.FileMetadataRetriever
import com.fenriro.sdk.core.ext.getTitle
import com.fenriro.sdk.core.ext.toPx
import com.fenriro.sdk.export.data.ExportParams
import com.fenriro.sdk.export.data.ExportParamsProvider
import com.fenriro.sdk.export.data.ExportResultData
import com.fenriro.sdk.export.data.ExportTaskParams
import com.fenriro.sdk.export.data.ExportedPreview
import com.fenriro.sdk.export.data.ProgressListener
import com.fenriro.sdk.token.storage.license.EditorLicenseManager
import com.fenriro.sdk.ve.data.ImageSaverHelper
import com.fenriro.sdk.ve.data.VideoInfo
import com.fenriro.sdk.ve.effects.Effects
import com.fenriro.sdk.ve.effects.watermark.BitmapWatermarkBuilder
import com.fenriro.sdk.ve.effects.watermark.ExpiredTokenWatermarkProvider
import com.fenriro.sdk.ve.effects.watermark.WatermarkAlignment
import com.fenriro.sdk.ve.ext.VideoEditorLicenceUtils
import com.fenriro.sdk.ve.ext.withWatermark
import com.fenriro.sdk.ve.ext.DurationHelper
import com.fenriro.sdk.ve.media.VideoDecoderFactory
import com.fenriro.sdk.ve.processing.CoverFrameExtractor
import com.fenriro.sdk.ve.render.IMaskRendererFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import java.util.Locale
import java.util.concurrent.TimeUnit

internal class EditorExportDataProvider(
    private val context: Context,
    private val imageSaverHelper: ImageSaverHelper,
    private val previewOffsetMs: Long,
    private val exportManager: ExportManager,
    private val maskRendererFactory: IMaskRendererFactory,
    private val videoDecoderFactory: VideoDecoderFactory,
    private val exportParamsProvider: ExportParamsProvider,
    private val mediaSizeResolver: MediaSizeResolver,
    private val hardwareClassProvider: HardwareClassProvider,
) : ExportDataProvider {

    /**
     * The scope defaults to the main dispatcher, but both async builders below override it with
     * IO, so export and frame extraction run off the main thread.
     */
    private val scope = CoroutineScope(CoroutineDispatcherProvider.main)

    private fun exportAsync(
        params: List<ExportParams>,
        progressListener: ProgressListener
    ): Deferred<List<ExportResultData>> = scope.async(CoroutineDispatcherProvider.IO) {
        // Items are exported one after another inside the same coroutine, so the returned Deferred
        // completes only after the last export, and a failed export still yields an entry holding
        // its result.
        params.map { p ->
            val startExportMs = SystemClock.elapsedRealtimeNanos()
            val result = exportManager.export(context, p, progressListener)
            // Built from the same ranges so each range's local play bounds can be mapped onto the
            // joined timeline.
            val durationHelper = DurationHelper().apply {
                setVideoRanges(p.videoRangeList.data)
            }
            // exportedVideoDurationMs falls back to 0 when the export failed; startMs and endMs
            // take the range's playFromMs and playToMs, truncated with toInt, and shift them by
            // the range index into whole-timeline positions.
            val exportInfo = VideoInfo(
                exportTaskDurationMs = SystemClock.elapsedRealtimeNanos().minus(startExportMs).let { nanos ->
                    TimeUnit.NANOSECONDS.toMillis(nanos)
                },
                exportedVideoDurationMs = result.getOrNull()?.durationMs ?: 0L,
                size = p.size,
                aspectRatio = p.aspectRatio.aspect,
                effects = p.effects,
                musicEffects = p.musicEffects,
                sources = p.videoRangeList.data.mapIndexed { index, range ->
                    VideoInfo.VideoInfoRange(
                        title = range.sourceUri.getTitle(context),
                        type = range.type.name.lowercase(Locale.ENGLISH),
                        duration = range.durationMs,
                        startMs = durationHelper.getTotalPositionFromWindowPosition(index, range.playFromMs.toInt()),
                        endMs = durationHelper.getTotalPositionFromWindowPosition(index, range.playToMs.toInt())
                    )
                }
            )
            val exportedVideo = ExportResultData(
                result = result,
                info = exportInfo
            )
            exportedVideo
        }
    }

    @Suppress("RemoveExplicitTypeArguments")
    override fun requestExportAsync(
        params: ExportTaskParams,
        progressListener: ProgressListener
    ): Deferred<List<ExportResultData>> {
        // Produces one ExportParams per output to render, and every entry is rebuilt below with
        // its own resolution, size and effects.
        val providedExportParams = exportParamsProvider.provideExportParams(
            effects = params.effects,
            videoRangeList = params.videoRanges,
            musicEffects = params.musicEffects,
            videoVolume = params.videoVolume
        )
        val modifiedExportParams = providedExportParams.map { exportParams ->
            val effectsStack: Effects = if (!EditorLicenseManager.isTokenExpired() && VideoEditorLicenceUtils.isSupportsExportApi ) {
                exportParams.effects
            } else {
                // when the token has expired or the export API is not supported we should apply watermark to visual effects
                exportParams.effects
                    .removeByType(5)
                    .withWatermark(
                        BitmapWatermarkBuilder(
                            ExpiredTokenWatermarkProvider(context)
                        ),
                        WatermarkAlignment.BottomRight(
                            marginBottomPx = 16.toPx
                        )
                    )
            }

            // Yields the resolution passed on to the export together with the output pixel size,
            // which goes into the copy and is also the basis for effect scaling.
            val (resolution: VideoResolution, size: Size) = when (val resolution = exportParams.resolution) {
                is VideoResolution.Original -> {
                    // Stays 0x0 if no metadata can be read for the source.
                    var size = Size(0, 0)
                    // Only the first range's source is inspected, so an empty range list throws
                    // here; use closes the retriever after reading.
                    FileMetadataRetriever.getForUri(
                        context, exportParams.videoRangeList.data.first().sourceUri
                    )
                        ?.use {
                            val rotationDegrees = it.videoRotationDegrees
                            // Quarter-turn rotations swap the stored dimensions, e.g. a 1920x1080
                            // stream tagged 90 degrees gives Size(1080, 1920).
                            size = if (rotationDegrees == 90 || rotationDegrees == 270) {
                                Size(it.height, it.width)
                            } else {
                                Size(it.width, it.height)
                            }
                        }

                    // Original is passed on as is, while the other two branches go through
                    // resolveResolution.
                    resolution to size
                }
                is VideoResolution.Optimal -> {
                    // Optimal is replaced by the resolution reported for the device's hardware
                    // class before resolving.
                    val videoResolution =
                        hardwareClassProvider.provideHardwareClass().optimalResolution
                    val resolvedResolution = mediaSizeResolver.resolveResolution(videoResolution)
                    val size = mediaSizeResolver.resolveSize(
                        videoResolution,
                        params.aspect
                    )
                    resolvedResolution to size
                }
                is VideoResolution.Exact -> {
                    val resolvedResolution = mediaSizeResolver.resolveResolution(resolution)
                    val size = mediaSizeResolver.resolveSize(
                        resolution,
                        params.aspect
                    )
                    resolvedResolution to size
                }
            }

            // Equality is checked against the resolution before resolving, so a match leaves the
            // effects unscaled.
            val effects = when (val exportedVideoResolution = params.videoResolution) {
                null -> effectsStack
                exportParams.resolution -> effectsStack
                else -> {
                    // Int divided by Float gives a fractional factor, e.g. a width of 1080 over a
                    // reference size of 720 gives 1.5.
                    val resolutionScale = size.width / exportedVideoResolution.size.toFloat()
                    // A snapshot is taken because the stack is cleared before being refilled;
                    // re-adding keeps the original order while matching effects are scaled in
                    // place.
                    val effects = effectsStack.visualStack.toList()
                    effectsStack.visualStack.clear()
                    effects.forEach { visualTimedEffect ->
                        val type = visualTimedEffect.drawable.type
                        // only these drawable types carry rect params that depend on the output size
                        if (type == 7
                            || type == 2
                            || type == 6
                        ) {
                            visualTimedEffect.scaleRectParams(resolutionScale)
                        }
                        effectsStack.visualStack.add(visualTimedEffect)
                    }
                    // The same stack object is returned after being mutated; in the licensed
                    // branch above that object is exportParams.effects itself, so it is changed
                    // too.
                    effectsStack
                }
            }

            // aspectRatio always comes from the task params, overriding whatever the provider set.
            exportParams.copy(
                resolution = resolution,
                aspectRatio = params.aspect,
                effects = effects,
                size = size
            )
        }
        return exportAsync(modifiedExportParams, progressListener)
    }

    override fun requestPreviewAsync(params: ExportTaskParams): Deferred<Result<ExportedPreview>> {
        return scope.async(CoroutineDispatcherProvider.IO) {
            // An empty cover URI means no cover was chosen, so one is extracted from the first
            // range at previewOffsetMs, using the task's effects and cover frame size.
            val exportedPreview: ExportedPreview? = if (params.coverUri == Uri.EMPTY) {
                params.videoRanges.data.firstOrNull()?.let { videoRange ->
                    val coverBitmap = CoverFrameExtractor.extractBitmap(
                        context,
                        maskRendererFactory,
                        videoDecoderFactory,
                        videoRange.sourceUri,
                        params.effects,
                        previewOffsetMs,
                        params.coverFrameSize,
                        videoRange.drawParams
                    )

                    // A null bitmap or a failed save leaves the preview null.
                    val coverFrameUri = coverBitmap?.let { bitmap ->
                        imageSaverHelper.saveCoverPicture(bitmap)
                    }
                    coverFrameUri?.let { ExportedPreview(it) }
                }
            } else {
                ExportedPreview(params.coverUri)
            }
            // Null here covers no ranges, no extracted frame or no saved file, and all of them are
            // reported as the same failure.
            exportedPreview?.let {
                Result.success(it)
            }
                ?: Result.failure(IllegalStateException("Could not load preview for export!"))
        }
    }

    override fun requestStopExport() {
        // Only the export manager is told to stop; this call does not cancel the Deferred returned
        // by requestExportAsync.
        exportManager.stopExport()
    }
}
