package com.fenriro.sdk.veui.data

/**
 * Raised when the interest suggestions for an interaction can't be loaded.
 */
class InterestLoadingException : Exception("Interests could not be loaded")
