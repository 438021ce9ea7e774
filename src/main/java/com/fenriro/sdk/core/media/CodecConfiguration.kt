/*
 * Holds the app-wide choice of usable codec types, starting at HEVC. switchToFallback steps HEVC
 * down to AVC_PROFILES once and returns true. From any other state it changes nothing and returns
 * false, so it never reaches BASELINE.
 */
package com.fenriro.sdk.core.media

enum class CodecConfiguration {
    HEVC,
    AVC_PROFILES,
    BASELINE;

    fun getAvailableTypes(): Array<CodecType> {
        return when (this) {
            HEVC -> {
                CodecType.values()
            }
            AVC_PROFILES -> {
                // Every CodecType except H265_MAIN, in declaration order.
                CodecType.values().toList().minus(CodecType.H265_MAIN).toTypedArray()
            }
            BASELINE -> {
                arrayOf(CodecType.H264_BASELINE_FALLBACK)
            }
        }
    }

    companion object {

        @JvmStatic
        var configuration: CodecConfiguration = HEVC

        @JvmStatic
        fun switchToFallback(): Boolean {
            return when (configuration) {
                HEVC -> {
                    configuration = AVC_PROFILES
                    true
                }
                else -> false
            }
        }
    }
}
