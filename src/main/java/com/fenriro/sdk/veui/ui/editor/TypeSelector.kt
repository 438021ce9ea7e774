/*
 * Exposes the effect params' integer type through a read-only extension property.
 */
package com.fenriro.sdk.veui.ui.editor

import com.fenriro.sdk.veui.domain.SerializableTimedEffectParams

internal val SerializableTimedEffectParams.typeSelector: Int
    get() = type
