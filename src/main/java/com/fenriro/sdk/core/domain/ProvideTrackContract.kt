/*
 * Launches a caller-built Intent for picking a track and returns the chosen TrackData.
 * createBundle stores the wanted TrackType, the previously provided track and a minimum duration
 * in milliseconds. obtainParams reads them back into Params on the receiving side.
 */
package com.fenriro.sdk.core.domain

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.os.bundleOf
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.core.data.TrackType

class ProvideTrackContract : ActivityResultContract<Intent, TrackData?>() {

    companion object {

        private const val EXTRA_TRACK_TYPE = "EXTRA_TRACK_TYPE"

        private const val EXTRA_LAST_PROVIDED_TRACK = "EXTRA_LAST_PROVIDED_TRACK"

        private const val EXTRA_MIN_TRACK_DURATION_MS = "EXTRA_MIN_TRACK_DURATION_MS"

        const val EXTRA_RESULT_TRACK_DATA = "EXTRA_RESULT_TRACK_DATA"

        /**
         * A null lastProvidedTrackData is stored as a null entry and reads back as null.
         */
        fun createBundle(
            type: TrackType = TrackType.ALL,
            lastProvidedTrackData: TrackData? = null,
            minDuration: Long = 0L
        ): Bundle {
            return bundleOf(
                EXTRA_TRACK_TYPE to type,
                EXTRA_LAST_PROVIDED_TRACK to lastProvidedTrackData,
                EXTRA_MIN_TRACK_DURATION_MS to minDuration,
            )
        }

        /**
         * A missing type, or one that is not a TrackType, becomes TRACK rather than the ALL that
         * createBundle defaults to. A missing duration reads as 0.
         */
        fun obtainParams(bundle: Bundle): Params {
            return Params(
                type = bundle.getSerializable(EXTRA_TRACK_TYPE) as? TrackType ?: TrackType.TRACK,
                lastProvidedTrackData = bundle.getParcelable(EXTRA_LAST_PROVIDED_TRACK),
                minDuration = bundle.getLong(EXTRA_MIN_TRACK_DURATION_MS, 0L)
            )
        }
    }

    data class Params(
        val type: TrackType,
        val lastProvidedTrackData: TrackData?,
        val minDuration: Long,
    )

    override fun createIntent(context: Context, input: Intent): Intent {
        return input
    }

    /**
     * The safe cast yields null when the intent is null or its extra is not a TrackData, even when
     * the result code is RESULT_OK.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): TrackData? {
        return if (resultCode == Activity.RESULT_OK) {
            intent?.getParcelableExtra<Parcelable?>(EXTRA_RESULT_TRACK_DATA) as? TrackData
        } else {
            null
        }
    }
}
