package com.fenriro.sdk.core.data

import android.net.Uri

/**
 * Gives the uri of the media last added to the device media store, or null.
 */
interface LastMediaResourceProvider {
    fun getLastResourceUri(): Uri?
}
