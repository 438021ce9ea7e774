/*
 * Pairs each internal gradient with a start and an end color resource ID. @ColorRes lets lint flag
 * callers that pass other resource types.
 */
package com.fenriro.sdk.veui.domain

import androidx.annotation.ColorRes
import com.fenriro.sdk.veui.R

internal enum class Gradient(
    @ColorRes val startColorRes: Int,
    @ColorRes val endColorRes: Int,
) {
    ORANGE(
        startColorRes = R.color.interaction_on_video_orange_dark,
        endColorRes = R.color.interaction_on_video_orange_light,
    ),
    /**
     * ORANGE and BLACK start from the dark shade and end on the light one.
     */
    BLACK(
        startColorRes = R.color.interaction_on_video_black_dark,
        endColorRes = R.color.interaction_on_video_black_light,
    ),
    /**
     * BLUE, PURPLE and PINK reverse that order: they start light and end dark.
     */
    BLUE(
        startColorRes = R.color.interaction_on_video_blue_light,
        endColorRes = R.color.interaction_on_video_blue_dark,
    ),
    PURPLE(
        startColorRes = R.color.interaction_on_video_purple_light,
        endColorRes = R.color.interaction_on_video_purple_dark,
    ),
    PINK(
        startColorRes = R.color.interaction_on_video_pink_light,
        endColorRes = R.color.interaction_on_video_pink_dark,
    ),
    /**
     * Both ends use the same color, so this pair has no color change along its length.
     */
    WHITE(
        startColorRes = R.color.white,
        endColorRes = R.color.white,
    )
}
