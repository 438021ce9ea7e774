package com.fenriro.sdk.cameraui.domain

/**
 * Raised when a photo taken with the camera does not fit on the device.
 */
class TakePhotoNoSpaceException : Exception("No space left to save the photo")
