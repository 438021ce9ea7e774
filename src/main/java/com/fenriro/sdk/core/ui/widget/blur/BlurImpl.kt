package com.fenriro.sdk.core.ui.widget.blur

import android.renderscript.RenderScript

/**
 * [IBlur] over the RenderScript context that `veui.di.BlurDefinition` makes for it.
 */
class BlurImpl(private val renderScript: RenderScript) : IBlur
