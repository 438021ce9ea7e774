/*
 * Passes a caller-built Intent through unchanged and turns the finished activity's result into a
 * list of Uris. The companion packs the request options into a Bundle with createBundle: mode,
 * media types, minimum and maximum item counts, and accepted formats. The receiving side reads
 * them back into Params with obtainParams, so both sides rely on the same private keys.
 */
package com.fenriro.sdk.core.domain

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.os.bundleOf
import com.fenriro.sdk.core.SupportedMediaResourceType
import com.fenriro.sdk.core.media.MediaType

class ProvideMediaContentContract : ActivityResultContract<Intent, List<Uri>?>() {
    companion object {
        const val EXTRA_MEDIA_CONTENT_REQUEST = "EXTRA_MEDIA_CONTENT_REQUEST"

        const val EXTRA_MEDIA_CONTENT_RESULT = "EXTRA_MEDIA_CONTENT_RESULT"

        const val DEFAULT_MIN_ITEMS_COUNT = 1

        private const val EXTRA_MEDIA_DATA_MAX_COUNT = "EXTRA_MEDIA_DATA_MAX_COUNT"
        private const val EXTRA_MEDIA_DATA_MIN_COUNT = "EXTRA_MEDIA_DATA_MIN_COUNT"

        private const val EXTRA_MEDIA_REQUEST_MODE = "EXTRA_MEDIA_REQUEST_MODE"
        private const val EXTRA_MEDIA_TYPE = "EXTRA_MEDIA_TYPE"
        private const val EXTRA_MEDIA_SUPPORTED_FORMATS = "EXTRA_MEDIA_SUPPORTED_FORMATS"


        /**
         * The defaults ask for exactly one item of any MediaType in any picture or video format.
         * supportedFormats goes in as a Set and comes back from obtainParams as a List.
         */
        fun createBundle(
            mode: OpenGalleryMode,
            types: List<MediaType> = MediaType.values().toList(),
            maxCount: Int = 1,
            minCount: Int = DEFAULT_MIN_ITEMS_COUNT,
            supportedFormats: Set<String> = SupportedMediaResourceType.PICTURE.supportedFormats + SupportedMediaResourceType.VIDEO.supportedFormats
        ): Bundle {
            return bundleOf(
                EXTRA_MEDIA_REQUEST_MODE to mode,
                EXTRA_MEDIA_TYPE to types,
                EXTRA_MEDIA_DATA_MAX_COUNT to maxCount,
                EXTRA_MEDIA_DATA_MIN_COUNT to minCount,
                EXTRA_MEDIA_SUPPORTED_FORMATS to supportedFormats
            )
        }

        fun obtainParams(bundle: Bundle): Params {
            val minCount = bundle.getInt(EXTRA_MEDIA_DATA_MIN_COUNT, DEFAULT_MIN_ITEMS_COUNT)
            val maxCount = bundle.getInt(EXTRA_MEDIA_DATA_MAX_COUNT, 1)
            // Missing counts fall back to a minimum of 1 and a maximum of 1. A bundle holding a
            // maximum of 3 and a minimum of 5 fails here with IllegalArgumentException, before any
            // other key is read.
            require(maxCount >= minCount) { "Wrong params on media request. maxCount must be more or equal to minCount" }
            // The mode has no fallback, and its cast throws if the key is absent. Missing types or
            // formats become empty lists instead.
            return Params(
                mode = bundle.getSerializable(EXTRA_MEDIA_REQUEST_MODE) as OpenGalleryMode,
                types = bundle.getSerializable(EXTRA_MEDIA_TYPE) as? List<MediaType>
                    ?: emptyList(),
                maxCount = maxCount,
                minCount = minCount,
                supportedFormats = (bundle.getSerializable(EXTRA_MEDIA_SUPPORTED_FORMATS) as? Collection<String>)?.toList()
                    ?: emptyList()
            )
        }
    }

    data class Params(
        val mode: OpenGalleryMode,
        val types: List<MediaType>,
        val maxCount: Int,
        val minCount: Int,
        val supportedFormats: List<String>
    )

    /**
     * The Intent given to launch is used as-is, so the caller must set the target and the
     * createBundle extras.
     */
    override fun createIntent(context: Context, input: Intent): Intent {
        return input
    }

    /**
     * Returns null on any result code other than RESULT_OK, on a null intent, or when the Uri list
     * extra is missing.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): List<Uri>? {
        return if (resultCode == Activity.RESULT_OK && intent != null) {
            intent.getParcelableArrayListExtra<Uri>(EXTRA_MEDIA_CONTENT_RESULT)?.toList()
        } else {
            null
        }
    }
}
