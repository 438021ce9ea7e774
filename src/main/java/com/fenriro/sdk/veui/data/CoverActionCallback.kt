package com.fenriro.sdk.veui.data

import android.net.Uri
import com.fenriro.sdk.core.ui.GalleryPermissionRequestHandler

/**
 * What the cover screen reports to its host: the chosen cover, or that it was left.
 */
interface CoverActionCallback : GalleryPermissionRequestHandler {
    fun onCoverNext(coverUri: Uri)

    fun onCoverCancel()
}
