/*
 * Holds one voice recording's id, millisecond start and stop positions, and file path.
 */
package com.fenriro.sdk.veui.domain

import android.os.ParcelUuid

internal data class VoiceRecord(
    val id: ParcelUuid,
    val startPositionMs: Long,
    val stopPositionMs: Long,
    val voiceRecordingFilepath: String
)
