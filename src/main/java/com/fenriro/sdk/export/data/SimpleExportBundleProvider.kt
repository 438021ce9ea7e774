package com.fenriro.sdk.export.data

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import com.fenriro.sdk.core.CoroutineDispatcherProvider
import com.fenriro.sdk.ve.data.VideoInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * A simple implementation of [ExportBundleProvider]. The input data is put into the bundle
 * under "export_input", while "export_output" is left empty.
 */
class SimpleExportBundleProvider :
    ExportBundleProvider {

    private val scope: CoroutineScope = CoroutineScope(CoroutineDispatcherProvider.IO)

    /**
     * videosInfo is not used; the result depends only on inputData, which may be null, and is
     * computed asynchronously on the IO scope above.
     */
    override fun createBundleAsync(
        inputData: Parcelable?,
        videosInfo: List<VideoInfo>
    ): Deferred<Bundle> = scope.async {
        bundleOf(
            Pair("export_input", inputData),
            Pair("export_output", null)
        )
    }
}
