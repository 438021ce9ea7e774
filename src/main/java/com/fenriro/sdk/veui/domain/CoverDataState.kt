/*
 * Represents the state of a cover load: success carrying its Uri, in progress, stopped, or failed.
 */
package com.fenriro.sdk.veui.domain

import android.net.Uri

sealed class CoverDataState {
    data class Success(val uri: Uri) : CoverDataState()
    object Progress: CoverDataState()
    object Stopped: CoverDataState()
    object Failed : CoverDataState()
}
