package com.fenriro.sdk.veui.data

/**
 * Raised when a file the editor writes does not fit on the device.
 */
class NoSpaceLeftException : Exception("No space left on the device")
