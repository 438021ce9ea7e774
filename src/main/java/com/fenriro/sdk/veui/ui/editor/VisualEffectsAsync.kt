package com.fenriro.sdk.veui.ui.editor

import com.fenriro.sdk.core.effects.Effect
import com.fenriro.sdk.core.ext.buildResourceUri

/** Maps the visual effect providers to editor effects; run inside an async block */
internal fun EditorViewModel.loadVisualEffects(): List<Effect> =
    editorEffects.visual.map {
        // The provider itself is kept as drawable; only type differs from the time loader.
        Effect(
            name = context.getString(it.nameRes),
            type = 2001,
            previewImage = context.buildResourceUri(it.iconRes),
            previewColor = it.colorRes,
            drawable = it
        )
    }
