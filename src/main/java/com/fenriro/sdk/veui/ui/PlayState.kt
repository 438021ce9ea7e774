package com.fenriro.sdk.veui.ui

import androidx.annotation.AttrRes
import com.fenriro.sdk.veui.R

/**
 * State to be displayed on play button related to current playback state.
 *
 * @param iconAttrResId optional icon for the button according to this play state.
 */
enum class PlayState(@AttrRes val iconAttrResId: Int? = null) {
    PAUSED(R.attr.trimmer_icon_play),
    PLAYING(R.attr.trimmer_icon_pause),
    PLAYING_ALONG_WITH_EFFECT(R.attr.trimmer_icon_pause_with_effect),
    /**
     * Has no icon; iconAttrResId defaults to null, so icon lookups must handle null.
     */
    USER_TRACKING_TIMELINE
}
