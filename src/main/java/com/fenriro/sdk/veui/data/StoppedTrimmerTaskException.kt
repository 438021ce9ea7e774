package com.fenriro.sdk.veui.data

/**
 * Raised when a trimming task is stopped before it finishes.
 */
class StoppedTrimmerTaskException : Exception("Trimmer task was stopped")
