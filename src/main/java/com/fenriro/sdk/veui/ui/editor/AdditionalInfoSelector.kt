/*
 * Exposes the effect params' nullable additionalInfo as a read-only extension property.
 */
package com.fenriro.sdk.veui.ui.editor

import com.fenriro.sdk.veui.domain.SerializableTimedEffectParams

internal val SerializableTimedEffectParams.additionalInfoSelector: String?
    get() = additionalInfo
