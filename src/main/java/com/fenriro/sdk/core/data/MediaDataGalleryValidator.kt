/*
 * Decides how a gallery media uri validates.
 */
package com.fenriro.sdk.core.data

import android.net.Uri

interface MediaDataGalleryValidator {

    fun getValidationResult(uri: Uri) : MediaValidationResultType
}
