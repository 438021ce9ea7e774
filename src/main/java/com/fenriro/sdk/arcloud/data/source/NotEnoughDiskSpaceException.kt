package com.fenriro.sdk.arcloud.data.source

/**
 * Raised when a downloaded effect does not fit on the device.
 */
class NotEnoughDiskSpaceException : Exception("Not enough disk space")
