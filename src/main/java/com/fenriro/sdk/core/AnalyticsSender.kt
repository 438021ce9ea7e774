package com.fenriro.sdk.core

/**
 * Receives analytics events as plain string key-value pairs.
 */
interface AnalyticsSender {
    /**
     * Send an analytic event.
     */
    fun send(key: String, value: String)
}
