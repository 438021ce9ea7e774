package com.fenriro.sdk.veui.ui.loading

/**
 * Raised when the picked videos could not be imported.
 */
class VideoImportException : Exception("Video import failed")
