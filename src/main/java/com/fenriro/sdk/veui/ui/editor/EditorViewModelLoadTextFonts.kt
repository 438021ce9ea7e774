package com.fenriro.sdk.veui.ui.editor

import com.fenriro.sdk.core.CoroutineDispatcherProvider
import kotlinx.coroutines.withContext

/**
 * Reads the text fonts on the IO dispatcher and publishes them.
 */
internal suspend fun EditorViewModel.loadTextFontsData() {
    val fonts = withContext(CoroutineDispatcherProvider.IO) {
        typefaceProvider.textOnVideoTypefaceResources
    }
    // setValue needs the main thread, so only the read moves to IO.
    textFontsData.value = fonts
}
