package com.fenriro.sdk.export.data

import android.net.Uri

/**
 * Preview of a exported video
 */
data class ExportedPreview(val imageUri: Uri)
