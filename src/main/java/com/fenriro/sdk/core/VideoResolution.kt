package com.fenriro.sdk.core

/**
 * Describes resolution configurations for Camera/Editor modules.
 */
sealed interface VideoResolution {

    /**
     * Represents request to use the same resolution as original.
     */
    object Original : VideoResolution

    /**
     * Represents request to apply optimal resolution.
     */
    object Optimal : VideoResolution

    /**
     * Exact resolutions with their bitrates.
     */
    enum class Exact(val size: Int, val bitrateBps: Int) : VideoResolution {

        /**
         * 320x240
         *
         * bitrate - 1.024 Mbps
         */
        VGA240(240, 1_024_000),

        /**
         * 480x360
         *
         * bitrate - 1.2288 Mbps
         */
        VGA360(360, 1_228_800),

        /**
         * 640x480
         *
         * bitrate - 2.048 Mbps
         */
        VGA480(480, 2_048_000),

        /**
         * 960x540
         *
         * bitrate - 2.4576 Mbps
         */
        QHD540(540, 2_457_600),

        /**
         * 1280x720
         *
         * bitrate - 4.096 Mbps
         */
        HD(720, 4_096_000),

        /**
         * 1920x1080
         *
         * bitrate - 6.5536 Mbps
         */
        FHD(1080, 6_553_600),

        /**
         * 2560x1440
         *
         * bitrate - 10.48576 Mbps
         */
        QHD(1440, 10_485_760),

        /**
         * 3840x2160
         *
         * bitrate - 20.97152 Mbps
         */
        UHD(2160, 20_971_520)
    }
}
