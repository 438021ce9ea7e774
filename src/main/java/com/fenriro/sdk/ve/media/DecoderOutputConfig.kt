package com.fenriro.sdk.ve.media

/**
 * Use this base class to configure your video decoder output
 */
sealed class DecoderOutputConfig
