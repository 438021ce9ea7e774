package com.fenriro.sdk.veui.ui.editor

import com.fenriro.sdk.core.effects.Effect
import com.fenriro.sdk.core.ext.buildResourceUri

/** Maps the time effect providers to editor effects; run inside an async block */
internal fun EditorViewModel.loadTimeEffects(): List<Effect> =
    editorEffects.time.map {
        // The provider itself is kept as drawable; only type differs from the visual loader.
        Effect(
            name = context.getString(it.nameRes),
            type = 2002,
            previewImage = context.buildResourceUri(it.iconRes),
            previewColor = it.colorRes,
            drawable = it
        )
    }
