/*
 * Builds ObjectEffectCoordinatesParams for an effect of a given pixel size, centering it on the
 * video along any axis whose coordinate is left as the sentinel. JvmName fixes the name of the
 * Java class that holds this top-level function.
 */
@file:JvmName("ObjectEffectCoordinatesParamsKt")

package com.fenriro.sdk.veui.domain

import android.util.Size

/**
 * Returns coordinates params for object effect.
 * Finds center of video screen for [x] and [y] params if they are absent.
 */
fun getCenterEffectCoordinatesParams(
    x: Float = ObjectEffectCoordinatesParams.UNSPECIFIED_COORDINATE,
    y: Float = ObjectEffectCoordinatesParams.UNSPECIFIED_COORDINATE,
    effectWidth: Int,
    effectHeight: Int,
    videoSize: Size,
    scale: Float = ObjectEffectCoordinatesParams.SCALE_FACTOR_DEFAULT,
    rotation: Float = ObjectEffectCoordinatesParams.ROTATION_DEFAULT,
): ObjectEffectCoordinatesParams {

    // Centering uses float math, so an odd difference keeps its half: a 1921-wide video with a
    // 200-wide effect gives (1921 - 200) / 2 = 860.5. An effect wider than the video gives a
    // negative x.
    val effectX =
        if (x == ObjectEffectCoordinatesParams.UNSPECIFIED_COORDINATE) (videoSize.width.toFloat() - effectWidth) / 2
        else x
    // The same rule applies vertically: a 1080-high video and a 100-high effect give y = 490. An
    // explicit -1 cannot be told apart from the default and is also centered.
    val effectY =
        if (y == ObjectEffectCoordinatesParams.UNSPECIFIED_COORDINATE) (videoSize.height.toFloat() - effectHeight) / 2
        else y

    return ObjectEffectCoordinatesParams(
        x = effectX,
        y = effectY,
        width = effectWidth.toFloat(),
        height = effectHeight.toFloat(),
        scale = scale,
        rotation = rotation
    )
}
