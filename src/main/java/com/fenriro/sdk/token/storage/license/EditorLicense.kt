/*
 * Holds a parsed editor license as one immutable value: client identity and tier, an optional pair
 * of dates, feature switches, effect ids and service settings.
 */
package com.fenriro.sdk.token.storage.license

import java.util.Date

/**
 * Being a data class, equality and copy cover all eighteen properties, with postProcessingEffects
 * compared as a set.
 */
data class EditorLicense(
    val clientId: String,
    val clientType: ClientType,
    val collectAnalytics: Boolean,
    val timeBombInfo: TimeBombInfo?,
    val supportsFaceAR: Boolean,
    val maxFaces: Int,
    val postProcessingEffects: Set<Long>,
    val arCloudUrl: String?,
    val supportsPip: Boolean,
    val isPlatformSupported: Boolean,
    val giphyApiKey: String,
    val supportsFHD: Boolean,
    val supportsBgSeparation: Boolean,
    val supportsAudioBrowser: Boolean,
    val supportsPixelateEffects: Boolean,
    val supportsVeSdk: Boolean,
    val supportsPlaybackApi: Boolean,
    val supportsExportApi: Boolean,
) {

    enum class ClientType {TRIAL, COMMERCIAL, ENTERPRISE}

    /**
     * Two instants; the license holds null instead when absent.
     */
    data class TimeBombInfo(val begin: Date, val end: Date)
}
