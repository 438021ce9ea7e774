/*
 * Stores the codec configuration in SharedPreferences under its enum name, defaulting to the
 * injected value, and at construction copies it into the global CodecConfiguration.configuration.
 */
package com.fenriro.sdk.export.data

import android.content.SharedPreferences
import com.fenriro.sdk.core.ext.get
import com.fenriro.sdk.core.ext.put
import com.fenriro.sdk.core.media.CodecConfiguration

class ExportSettingsProvider(
    private val sharedPrefs: SharedPreferences,
    private val defaultCodecConfig: CodecConfiguration,
) {
    var codecConfiguration: CodecConfiguration
        get() = sharedPrefs.get(KEY_CODEC_CONFIG, defaultCodecConfig.name)
            .let(CodecConfiguration::valueOf)
        set(value) {
            sharedPrefs.put(KEY_CODEC_CONFIG, value.name)
        }

    init {
        CodecConfiguration.configuration = codecConfiguration
    }

    /**
     * Checks the global value, which the setter does not update; true for anything but HEVC.
     */
    fun isEncoderFallback() = CodecConfiguration.configuration != CodecConfiguration.HEVC

    companion object {
        const val KEY_CODEC_CONFIG = "KEY_CODEC_CONFIG"
    }
}
