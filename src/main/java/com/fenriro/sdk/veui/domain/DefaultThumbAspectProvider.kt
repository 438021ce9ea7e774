/*
 * Supplies a fixed thumbnail aspect ratio of 1.25 on every call.
 */
package com.fenriro.sdk.veui.domain

import com.fenriro.sdk.core.AspectRatio

class DefaultThumbAspectProvider : ThumbAspectProvider {
    override fun provide(): ThumbAspect = ThumbAspect.Fixed(AspectRatio(1.25))
}
