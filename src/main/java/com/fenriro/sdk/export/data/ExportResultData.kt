package com.fenriro.sdk.export.data

import com.fenriro.sdk.ve.data.VideoInfo

/**
 * Export result data
 *
 * @property result [Result]<[Any]>
 * @property info [VideoInfo]
 */
data class ExportResultData(
    val result: Result<ExportedVideo>,
    val info: VideoInfo,
)
