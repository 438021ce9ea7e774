package com.fenriro.sdk.export.data

import android.net.Uri
import android.os.Parcelable
import android.util.Size
import com.fenriro.sdk.core.AspectRatio
import com.fenriro.sdk.core.VideoResolution
import com.fenriro.sdk.ve.domain.VideoRangeList
import com.fenriro.sdk.ve.effects.Effects
import com.fenriro.sdk.ve.effects.music.MusicEffect

/**
 * Export parameters
 *
 * @property videoRanges [VideoRangeList]
 * @property effects [Effects]
 * @property musicEffects [List]<[MusicEffect]>
 * @property videoVolume [Float]
 * @property coverUri [Uri]
 * @property coverFrameSize [Size]
 * @property aspect [AspectRatio]
 * @property videoResolution [VideoResolution.Exact]?
 * @property additionalExportData [Parcelable]
 * @property doOnStart [Function0]<[Unit]>?
 */
data class ExportTaskParams(
    val videoRanges: VideoRangeList,
    val effects: Effects,
    val musicEffects: List<MusicEffect>,
    val videoVolume: Float,
    var coverUri: Uri = Uri.EMPTY,
    val coverFrameSize: Size,
    val aspect: AspectRatio,
    val videoResolution: VideoResolution.Exact? = null,
    var additionalExportData: Parcelable? = null,
    var doOnStart: (() -> Unit)? = null,
)
