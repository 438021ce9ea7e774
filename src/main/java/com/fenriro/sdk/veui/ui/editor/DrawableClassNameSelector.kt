/*
 * Reads the non-null drawableClassName from the effect params through an internal extension
 * property.
 */
package com.fenriro.sdk.veui.ui.editor

import com.fenriro.sdk.veui.domain.SerializableTimedEffectParams

internal val SerializableTimedEffectParams.drawableClassNameSelector: String
    /** Serializable effect field selectors */
    get() = drawableClassName
