/*
 * Builds the settings for one export from the edited effects, ranges, music and video volume. The
 * export directory URI is turned into a File and created if absent before anything else is built.
 * The effects gain a bottom-right watermark, the file name comes from the name helper, and the
 * other inputs pass straight into the builder.
 */
package com.fenriro.sdk.export.data

import android.net.Uri
import com.fenriro.sdk.core.ext.toPx
import com.fenriro.sdk.core.media.MediaFileNameHelper
import com.fenriro.sdk.ve.domain.VideoRangeList
import com.fenriro.sdk.ve.effects.Effects
import com.fenriro.sdk.ve.effects.music.MusicEffect
import com.fenriro.sdk.ve.effects.watermark.WatermarkAlignment
import com.fenriro.sdk.ve.effects.watermark.WatermarkBuilder
import com.fenriro.sdk.ve.ext.withWatermark
import androidx.core.net.toFile

class SimpleExportParamsProvider(
    private val exportDir: Uri,
    private val mediaFileNameHelper: MediaFileNameHelper,
    private val watermarkBuilder: WatermarkBuilder
) :
    ExportParamsProvider {
    override fun provideExportParams(
        effects: Effects,
        videoRangeList: VideoRangeList,
        musicEffects: List<MusicEffect>,
        videoVolume: Float
    ): List<ExportParams> {
        // toFile throws unless the URI has the file scheme, so a content URI cannot be passed as
        // the export directory.
        val outputFolder = exportDir.toFile()
        checkNotNull(outputFolder)
        outputFolder.mkdirs()

        val params = ExportParams
            .Builder()
            .effects(
                effects.withWatermark(
                    watermarkBuilder, WatermarkAlignment.BottomRight(marginBottomPx = 16.toPx)
                )
            )
            .fileName(
                mediaFileNameHelper.generateExportName()
            )
            .debugEnabled(true)
            .videoRangeList(videoRangeList)
            .destDir(outputFolder)
            .musicEffects(musicEffects)
            .volumeVideo(videoVolume)
            .build()

        return listOf(params)
    }
}
