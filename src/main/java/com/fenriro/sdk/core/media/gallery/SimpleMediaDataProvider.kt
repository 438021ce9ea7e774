/*
 * Contract for listing gallery entries and for turning a single URI into one.
 */
package com.fenriro.sdk.core.media.gallery

import android.net.Uri

interface SimpleMediaDataProvider {

    fun loadSimpleGalleryResources(): List<SimpleGalleryResource>

    fun convertToSimpleGalleryResource(uri: Uri): SimpleGalleryResource

}
