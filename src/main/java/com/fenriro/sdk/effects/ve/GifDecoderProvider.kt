package com.fenriro.sdk.effects.ve

import android.net.Uri

/**
 * Makes a decoder for the GIF at a uri.
 */
interface GifDecoderProvider {
    fun provide(uri: Uri): GifDecoder
}
