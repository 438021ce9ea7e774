package com.fenriro.sdk.audiobrowser.data

/**
 * Provider of the configuration of the browser.
 */
interface AudioBrowserConfigProvider {
    /**
     * Mutable, so the configuration can be changed after the provider exists.
     */
    var config: AudioBrowserConfig
}
