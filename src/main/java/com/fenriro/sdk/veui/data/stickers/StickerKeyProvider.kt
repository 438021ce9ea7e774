package com.fenriro.sdk.veui.data.stickers

import com.fenriro.sdk.token.storage.license.EditorLicense
import com.fenriro.sdk.veui.data.EditorConfig

internal class StickerKeyProvider(
    editorConfig: EditorConfig,
    editorLicense: EditorLicense
) {
    // Trial clients configured with the "trial" key use the Giphy key from the license
    val stickerKey = if (
        editorLicense.clientType == EditorLicense.ClientType.TRIAL &&
        editorConfig.stickersApiKey == "trial"
    ) {
        editorLicense.giphyApiKey
    } else {
        // Otherwise the configured key passes through unchanged. The choice is fixed once, at
        // construction.
        editorConfig.stickersApiKey
    }
}
