/*
 * Holds the trimmer's aspect, transitions and drafts flag as state flows, starting from the given
 * aspect, an empty list and false.
 */
package com.fenriro.sdk.veui.session

import com.fenriro.sdk.veui.data.aspect.AspectSettings
import kotlinx.coroutines.flow.MutableStateFlow

class VideoTrimmerSession(
    initialAspectSettings: AspectSettings
) {
    val aspect = MutableStateFlow(initialAspectSettings)
    val transitions = MutableStateFlow(emptyList<String>())
    val isDraftsMode = MutableStateFlow(false)
}
