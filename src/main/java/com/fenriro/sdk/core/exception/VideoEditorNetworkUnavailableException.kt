package com.fenriro.sdk.core.exception

/**
 * Raised when the editor needs the network and there is none.
 */
class VideoEditorNetworkUnavailableException : Exception("Network is unavailable")
