package com.fenriro.sdk.veui.ui.sharing

import android.net.Uri

/**
 * action becomes the intent action. dataUri is shared as video/mp4 with read access.
 */
class SharingData(
    val action: String,
    val dataUri: Uri,
    val appId: String? = null
)
