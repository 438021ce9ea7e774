package com.fenriro.sdk.effects.ve

/**
 * Video Editor Effect.
 *
 * @property clazz Effect class type.
 * @property resourceIdentifier resource identifier used to find the effect's resources.
 */
data class VideoEffect<T>(
    val clazz:              Class<T>,
    val resourceIdentifier: String,
)
